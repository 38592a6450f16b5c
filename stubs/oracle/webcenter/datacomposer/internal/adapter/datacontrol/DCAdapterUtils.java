package oracle.webcenter.datacomposer.internal.adapter.datacontrol;

import oracle.adfdt.model.objects.DataControl;

/**
 * Stand-in for the data composer's data control adapter: the design-time and run-time data
 * controls of an id.
 */
public class DCAdapterUtils {

    public static DataControl getDTDataControl(String dataControlId) {
        return new DataControl(dataControlId, false);
    }

    public static DataControl getRTDataControl(String dataControlId) {
        return new DataControl(dataControlId, true);
    }
}
