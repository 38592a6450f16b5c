package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the business-components row set iterator: the fetched rows, all in one range, and
 * the index of the current row (-1 for none).
 */
public class RowSetIterator {
    private final List<Row> rows;
    private int currentIndex;

    public RowSetIterator(List<Row> rows) {
        this.rows = new ArrayList<Row>(rows);
        this.currentIndex = rows.isEmpty() ? -1 : 0;
    }

    public Row getCurrentRow() {
        return getRowAtRangeIndex(currentIndex);
    }

    public int getCurrentRowIndex() {
        return currentIndex;
    }

    public void setCurrentRowAtRangeIndex(int index) {
        currentIndex = index;
    }

    public Row getRowAtRangeIndex(int index) {
        return index >= 0 && index < rows.size() ? rows.get(index) : null;
    }

    public int getRowCount() {
        return rows.size();
    }

    /**
     * Equals getRowCount here; the runtime counts only rows fetched so far.
     */
    public int getFetchedRowCount() {
        return rows.size();
    }

    public Row first() {
        currentIndex = rows.isEmpty() ? -1 : 0;
        return getCurrentRow();
    }

    public boolean hasNext() {
        return currentIndex + 1 < rows.size();
    }

    public Row next() {
        if (hasNext()) {
            currentIndex++;
            return getCurrentRow();
        }
        return null;
    }

    /**
     * A negative maxRows finds nothing here, unlike the runtime, where -1 returns all matches.
     */
    public Row[] findByKey(Key key, int maxRows) {
        List<Row> found = new ArrayList<Row>();
        for (Row row : rows) {
            if (found.size() < maxRows && row.getKey().equals(key)) {
                found.add(row);
            }
        }
        return found.toArray(new Row[found.size()]);
    }
}
