package oracle.iam.ui.common.model.syscat.view;

/**
 * Additional metadata of the attributes of the system catalog's view objects, each read as an
 * attribute property.
 */
public enum AdditionalMetaData {

    /** Whether the attribute holds several values */
    MULTI_VALUED("multiValued");

    private final String key;

    AdditionalMetaData(String key) {
        this.key = key;
    }

    /**
     * The name of the attribute property holding this metadata.
     */
    public String getKey() {
        return key;
    }
}
