package oracle.adf.model.binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import oracle.adf.model.events.EventDispatcher;
import oracle.binding.AttributeBinding;
import oracle.binding.BindingContainer;
import oracle.binding.ControlBinding;
import oracle.binding.OperationBinding;

/**
 * Stand-in for the binding layer's page binding container: the page's bindings by name (a map,
 * so EL such as #{bindings.X.estimatedRowCount} resolves), the exceptions its operations left,
 * and the contextual event dispatch of the page.
 */
public class DCBindingContainer extends HashMap<String, Object> implements BindingContainer {
    private static final long serialVersionUID = 1L;

    private final List<Throwable> exceptions = new ArrayList<Throwable>();
    private final EventDispatcher eventDispatcher = new EventDispatcher();

    public List getExceptionsList() {
        return exceptions;
    }

    /**
     * Shows the exception to the user as an error message of the current request.
     */
    public void reportException(Throwable t) {
        FacesContext.getCurrentInstance().addMessage(null,
                new FacesMessage(FacesMessage.SEVERITY_ERROR, t.getMessage(), null));
    }

    public DCIteratorBinding findIteratorBinding(String name) {
        return find(name, DCIteratorBinding.class);
    }

    public ControlBinding getControlBinding(String name) {
        return find(name, ControlBinding.class);
    }

    public OperationBinding getOperationBinding(String name) {
        return find(name, OperationBinding.class);
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    /**
     * Adds an operation binding running the action with its parameters. As the binding layer
     * does, an exception of the action is kept in the exceptions list rather than thrown.
     */
    public OperationBinding addOperation(String name, final Function<Map<String, Object>, Object> action) {
        OperationBinding operation = new OperationBinding() {
            private final Map<String, Object> params = new HashMap<String, Object>();

            public Map getParamsMap() {
                return params;
            }

            public Object execute() {
                try {
                    return action.apply(params);
                } catch (RuntimeException e) {
                    exceptions.add(e);
                    return null;
                }
            }
        };
        put(name, operation);
        return operation;
    }

    /**
     * Adds an attribute binding on one attribute of the named iterator's current row.
     */
    public AttributeBinding addAttributeBinding(String name, final String iteratorName, final String attributeName) {
        AttributeBinding binding = new AttributeBinding() {
            public Object getInputValue() {
                return findIteratorBinding(iteratorName).getCurrentRow().getAttribute(attributeName);
            }

            public void setInputValue(Object value) {
                findIteratorBinding(iteratorName).getCurrentRow().setAttribute(attributeName, value);
            }
        };
        put(name, binding);
        return binding;
    }

    private <T> T find(String name, Class<T> type) {
        Object binding = get(name);
        return type.isInstance(binding) ? type.cast(binding) : null;
    }
}
