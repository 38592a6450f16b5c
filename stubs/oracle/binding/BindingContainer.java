package oracle.binding;

/**
 * Stand-in for the binding layer's binding container: bindings by name.
 */
public interface BindingContainer {
    Object get(Object name);
}
