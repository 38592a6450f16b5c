package oracle.jbo.uicli.binding;

import oracle.jbo.Row;

/**
 * Stand-in for the binding layer's tree node binding: the node of one row in a table model.
 */
public class JUCtrlHierNodeBinding {
    private final Row row;

    public JUCtrlHierNodeBinding(Row row) {
        this.row = row;
    }

    public Row getRow() {
        return row;
    }

    public Object getAttribute(String name) {
        return row.getAttribute(name);
    }
}
