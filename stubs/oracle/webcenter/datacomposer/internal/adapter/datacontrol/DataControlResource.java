package oracle.webcenter.datacomposer.internal.adapter.datacontrol;

import oracle.webcenter.datacomposer.datacontrol.drophandler.DCResourceDef;

/**
 * Stand-in for the data composer's resource catalog entry of a data control item, the data a
 * drop carries.
 */
public class DataControlResource {

    private final String dataControlId;
    private final String metadataFile;
    private final DCResourceDef resourceDef;

    /**
     * An item of the data control; a null metadata file marks a design-time data control.
     */
    public DataControlResource(String dataControlId, String metadataFile, DCResourceDef resourceDef) {
        this.dataControlId = dataControlId;
        this.metadataFile = metadataFile;
        this.resourceDef = resourceDef;
    }

    public DCResourceDef getDCResourceDefinition() {
        return resourceDef;
    }

    public String getDataControlId() {
        return dataControlId;
    }

    /**
     * The name of the item's definition.
     */
    public String getName() {
        return resourceDef.getDefinition().getName();
    }

    public String getDCResourceMetadataFile() {
        return metadataFile;
    }
}
