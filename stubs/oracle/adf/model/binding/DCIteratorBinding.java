package oracle.adf.model.binding;

import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;

/**
 * Stand-in for the binding layer's iterator binding over a row set.
 */
public class DCIteratorBinding {
    private final RowSetIterator rowSetIterator;

    /**
     * Takes a fixed row list in this stub, while ADF builds iterator bindings over a data control.
     */
    public DCIteratorBinding(List<Row> rows) {
        this.rowSetIterator = new RowSetIterator(rows);
    }

    public RowSetIterator getRowSetIterator() {
        return rowSetIterator;
    }

    public Row getCurrentRow() {
        return rowSetIterator.getCurrentRow();
    }

    public long getEstimatedRowCount() {
        return rowSetIterator.getRowCount();
    }
}
