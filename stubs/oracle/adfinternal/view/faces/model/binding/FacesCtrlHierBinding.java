package oracle.adfinternal.view.faces.model.binding;

import java.util.Collections;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.binding.ControlBinding;
import oracle.jbo.RowSetIterator;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.CollectionModel;

/**
 * Stand-in for the ADF Faces tree binding behind a table: its collection model lists the rows of
 * the iterator, each under a row key that is a list of the row's Key.
 */
public class FacesCtrlHierBinding implements ControlBinding {
    private final DCIteratorBinding iteratorBinding;
    private final FacesModel collectionModel = new FacesModel();

    public FacesCtrlHierBinding(DCIteratorBinding iteratorBinding) {
        this.iteratorBinding = iteratorBinding;
    }

    public DCIteratorBinding getIteratorBinding() {
        return iteratorBinding;
    }

    public FacesModel getCollectionModel() {
        return collectionModel;
    }

    /**
     * The table model: rows by index and by row key; the row data is the row's node binding.
     */
    public class FacesModel extends CollectionModel {
        private int rowIndex = -1;

        public FacesCtrlHierBinding getBinding() {
            return FacesCtrlHierBinding.this;
        }

        /**
         * Makes the first newly selected row the iterator's current row.
         */
        public void makeCurrent(SelectionEvent event) {
            for (Object rowKey : event.getAddedSet()) {
                int index = indexOf(rowKey);
                if (index >= 0) {
                    rows().setCurrentRowAtRangeIndex(index);
                    return;
                }
            }
        }

        @Override
        public Object getRowKey() {
            return isRowAvailable() ? Collections.singletonList(rows().getRowAtRangeIndex(rowIndex).getKey()) : null;
        }

        @Override
        public void setRowKey(Object rowKey) {
            rowIndex = indexOf(rowKey);
        }

        @Override
        public boolean isRowAvailable() {
            return rows().getRowAtRangeIndex(rowIndex) != null;
        }

        @Override
        public int getRowCount() {
            return rows().getRowCount();
        }

        @Override
        public Object getRowData() {
            return isRowAvailable() ? new JUCtrlHierNodeBinding(rows().getRowAtRangeIndex(rowIndex)) : null;
        }

        @Override
        public int getRowIndex() {
            return rowIndex;
        }

        @Override
        public void setRowIndex(int rowIndex) {
            this.rowIndex = rowIndex;
        }

        @Override
        public Object getWrappedData() {
            return iteratorBinding;
        }

        /**
         * In this stub the wrapped data can't be replaced, since setting it always throws, whereas
         * a JSF DataModel's setWrappedData takes the new data to wrap.
         */
        @Override
        public void setWrappedData(Object data) {
            throw new UnsupportedOperationException();
        }

        private RowSetIterator rows() {
            return iteratorBinding.getRowSetIterator();
        }

        private int indexOf(Object rowKey) {
            for (int i = 0; i < getRowCount(); i++) {
                if (Collections.singletonList(rows().getRowAtRangeIndex(i).getKey()).equals(rowKey)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
