package oracle.binding;

import java.util.Map;

/**
 * Stand-in for the binding layer's operation binding: an operation with named parameters.
 */
public interface OperationBinding {
    Map getParamsMap();

    Object execute();
}
