package oracle.adfdt.model.objects;

/**
 * Stand-in for a data control of the ADF model, at design time or at run time.
 */
public class DataControl {

    private final String id;
    private final boolean runtime;

    public DataControl(String id, boolean runtime) {
        this.id = id;
        this.runtime = runtime;
    }
}
