package oracle.adf.view.rich.component.rich.data;

import javax.faces.component.UIComponentBase;

import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;

/**
 * Stand-in for the ADF Faces table component: a plain component over a collection model (its
 * value), with the selected row keys, the current row key and row data of the model, a summary,
 * and selection listeners that broadcast reaches.
 */
public class RichTable extends UIComponentBase {
    private Object value;
    private RowKeySet selectedRowKeys = new RowKeySetImpl();
    private String summary;

    @Override
    public String getFamily() {
        return "oracle.adf.Table";
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
        selectedRowKeys.setCollectionModel(getModel());
    }

    public RowKeySet getSelectedRowKeys() {
        return selectedRowKeys;
    }

    public void setSelectedRowKeys(RowKeySet selectedRowKeys) {
        selectedRowKeys.setCollectionModel(getModel());
        this.selectedRowKeys = selectedRowKeys;
    }

    public int getRowCount() {
        return getModel() == null ? -1 : getModel().getRowCount();
    }

    public Object getRowKey() {
        return getModel() == null ? null : getModel().getRowKey();
    }

    public void setRowKey(Object rowKey) {
        getModel().setRowKey(rowKey);
    }

    public Object getRowData() {
        return getModel() == null ? null : getModel().getRowData();
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void addSelectionListener(SelectionListener listener) {
        addFacesListener(listener);
    }

    private CollectionModel getModel() {
        return value instanceof CollectionModel ? (CollectionModel) value : null;
    }
}
