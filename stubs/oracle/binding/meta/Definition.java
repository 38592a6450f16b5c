package oracle.binding.meta;

/**
 * Stand-in for the ADF binding metadata definition: a named item of a data control.
 */
public interface Definition {

    String getName();

    /**
     * The definition that holds this one, or null.
     */
    Definition getDefinitionParent();
}
