package oracle.binding.meta;

/**
 * Stand-in for the ADF binding metadata of an attribute, with its named properties.
 */
public interface AttributeDefinition extends Definition {

    /**
     * The property's value, or null when the attribute has none.
     */
    Object getProperty(String name);
}
