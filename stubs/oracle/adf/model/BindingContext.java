package oracle.adf.model;

import oracle.binding.BindingContainer;

/**
 * Stand-in for the host's binding context: gives the binding container of the current page.
 */
public class BindingContext {
    private static BindingContext current;

    private final BindingContainer currentBindingsEntry;

    public BindingContext(BindingContainer currentBindingsEntry) {
        this.currentBindingsEntry = currentBindingsEntry;
        current = this;
    }

    public static BindingContext getCurrent() {
        return current;
    }

    public BindingContainer getCurrentBindingsEntry() {
        return currentBindingsEntry;
    }
}
