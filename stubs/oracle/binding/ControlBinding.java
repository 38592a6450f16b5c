package oracle.binding;

/**
 * Stand-in for the binding layer's control binding: a binding that a page control uses.
 */
public interface ControlBinding {
}
