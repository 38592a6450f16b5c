/*
 * Keeps the selection of an ADF table in step with its iterator binding and captures chosen
 * attribute values from the selected rows. On each selection event it first invokes the collection
 * model's makeCurrent through EL. It then replaces the stored selection with RowKey snapshots of
 * the selected rows and finally calls a subclass hook. JSF pages read the first selected row's
 * captured values through the map from getCurrentRowValue.
 */
package oracle.iam.ui.platform.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.iam.ui.platform.view.backing.BaseMB;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.event.SelectionEvent;

/**
 * Manages the selection and make-current of rows in an ADF table, given an iterator binding name of the associated collection element binding. Also
 * captures and exposes the values of chosen attributes from the current row of the table to the JSF execution layer.
 */
public class TableRowSelectionHandler extends BaseMB implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The first entry is treated as the current row by getSelectedRow and by the current-row map.
     */
    private List<RowKey> _selectedRows = new ArrayList<RowKey>();
    private String _iteratorBindingName;
    private String _makeCurrentExpression;

    private List<String> _attributesToCapture = new ArrayList<String>();
    /**
     * This map's get ignores the map's own entries. It looks the key up in the first selected
     * row's captured values at call time, and returns null for non-String keys or when nothing is
     * selected.
     */
    private Map<String, Serializable> _currentRowValue = new HashMap<String, Serializable>() {
        @Override
        public Serializable get(Object o) {
            if (o instanceof String) {
                RowKey currentRow = getSelectedRow();
                if (currentRow != null) {
                    return currentRow.getAttributeValues().get(o);
                }
            }
            return null;
        }
    };

    public TableRowSelectionHandler(String iteratorBindingName, List<String> attributesToCapture) {
        _iteratorBindingName = iteratorBindingName;
        // A null list keeps the empty default, so every RowKey then captures no attributes.
        if (attributesToCapture != null) {
            _attributesToCapture = attributesToCapture;
        }
        // Built once here; for example, iterator name UsersIter gives
        // #{bindings.UsersIter.collectionModel.makeCurrent}.
        _buildMakeCurrentExpression();
    }

    /**
     * makeCurrent runs first, so the binding's current row follows the table before values are
     * captured and before the hook runs.
     */
    public void selectionListener(SelectionEvent evt) {
        _executeMakeCurrent(evt);
        RichTable table = (RichTable) evt.getSource();
        this._selectedRows = _getSelectedTableRowKeys(table);
        // execute the post-selection handler
        this.postSelectionHandler(evt);
    }

    /**
     * After this, getSelectedRow and every current-row lookup return null until the next selection
     * event.
     */
    public void resetSelection() {
        this._selectedRows = new ArrayList<RowKey>();
    }

    public RowKey getSelectedRow() {
        if (this._selectedRows != null && !this._selectedRows.isEmpty()) {
            return this._selectedRows.get(0);
        }
        return null;
    }

    /**
     * Subclass hook, called after the new selection has been captured; it does nothing by default.
     */
    protected void postSelectionHandler(SelectionEvent evt) {
    }

    private List<RowKey> _getSelectedTableRowKeys(RichTable table) {
        List<Row> selectedRows = this.getSelectedTableRow(table);
        List<RowKey> selectedRowKeys = new ArrayList<RowKey>();
        // Each selected row becomes a RowKey that holds the configured attributes' values as read
        // at this moment.
        for (Row row : selectedRows) {
            selectedRowKeys.add(new RowKey(row, this._attributesToCapture));
        }
        return selectedRowKeys;
    }

    private void _buildMakeCurrentExpression() {
        this._makeCurrentExpression = "#{bindings." + this._iteratorBindingName + ".collectionModel.makeCurrent}";
    }

    private void _executeMakeCurrent(SelectionEvent evt) {
        FacesContext context = FacesContext.getCurrentInstance();
        ELContext elContext = context.getELContext();
        ExpressionFactory exprFactory = context.getApplication().getExpressionFactory();

        // The signature has a Void return and a single SelectionEvent parameter, matching the one
        // argument passed to invoke below.
        MethodExpression methodExpression = exprFactory.createMethodExpression(elContext, this._makeCurrentExpression, Void.class, new Class[] {
                SelectionEvent.class } );

        // execute the makeCurrent method binding
        methodExpression.invoke(elContext, new Object[] {
                evt } );
    }

    public List<RowKey> getSelectedRows() {
        return this._selectedRows;
    }

    public Map<String, Serializable> getCurrentRowValue() {
        return this._currentRowValue;
    }

    /**
     * Nested class that captures the values of the attributes we want from the given row of the table.
     */
    public static class RowKey implements Serializable {
        private static final long serialVersionUID = 1L;
        private Map<String, Serializable> _attributeValues = new HashMap<String, Serializable>();

        public RowKey(Row row, List<String> attributesToCapture) {
            if (attributesToCapture == null) {
                return;
            }
            for (String attributeName : attributesToCapture) {
                // An attribute value that is not Serializable makes this cast throw
                // ClassCastException. Null attribute values are stored as null entries.
                this._attributeValues.put(attributeName, (Serializable) row.getAttribute(attributeName));
            }
        }

        public Map<String, Serializable> getAttributeValues() {
            return this._attributeValues;
        }

    }

}
