/*
 * Supplies shared helpers for ADF Faces managed beans that back search tables and task flow
 * regions. Table helpers read a RichTable's selected row keys, resolve each key against the row
 * set iterator behind the table's hierarchy binding, and turn matching rows into ids,
 * AttributeBean pairs, raw attribute arrays or Row objects, optionally filtered on a status
 * attribute. Subclasses supply the table through getSearchTable and the attribute names through
 * getIdField, getNameField and getStatusField; all four return null here, so the select-all
 * helpers and the row readers have nothing to work on until they are overridden. The other methods
 * wrap the current FacesContext: EL resolution, operation bindings, iterator reads, partial
 * rendering, client scripts, resource bundle text and contextual events that launch, mark or
 * remove task flows.
 */
package oracle.iam.ui.platform.view.backing;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.binding.BindingContainer;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Instances hold only the cached host URL and the bundle name; all other state is read from the
 * table components and bindings of the current request.
 */
public class BaseMB {

    /**
     * One logger is shared by every subclass instance; each trace call is guarded by isLoggable,
     * so its message string is only built when TRACE is enabled.
     */
    protected static ADFLogger logger =
        LoggerUtils.createLogger();

    /**
     * Scheme plus host and port, filled on the first getHostPort call and reused for the life of
     * this bean instance, even if later requests arrive through another host name.
     */
    private String httpUrl;

    /**
     * Task flow reference in document-path#flow-id form, available to subclasses.
     */
    protected static final String EMPTY_TF =
        "/WEB-INF/oracle/iam/ui/common/tfs/empty-tf.xml#empty-tf";

    /**
     * Base name handed to FacesUtils.getBundleValue by getUIBundleValue; it is not final, so a
     * subclass can assign its own bundle.
     */
    protected String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";


    /**
     * Builds the base URL once from the current request as scheme, "://" and the raw Host header,
     * which carries a port only if the client sent one; without a Host header it joins server name
     * and port, so even a default port appears explicitly.
     */
    protected String getHostPort() {
        if (httpUrl == null) {
            // Must run inside a Faces request, because the external request is cast to a servlet
            // request.
            HttpServletRequest req =
                (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
            String protocol = req.getScheme();
            String hostPort = req.getHeader("host");

            if (hostPort != null) {
                httpUrl = protocol + "://" + hostPort;
            } else {
                String serverName = req.getServerName();
                String port = Integer.toString(req.getServerPort());
                httpUrl = protocol + "://" + serverName + ":" + port;
            }
        }
        if (httpUrl == null) {
            httpUrl = "";
        }
        return httpUrl;
    }

    /**
     * A null table counts as nothing selected; any non-empty key set gives true.
     */
    protected boolean isRowSelected(RichTable searchTable) {
        if (searchTable == null) {
            return false;
        }
        RowKeySet rowKeySet = searchTable.getSelectedRowKeys();
        boolean retVal = false;
        if (rowKeySet != null && rowKeySet.size() > 0) {
            retVal = true;
        }
        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB", "isRowSelected",
                        "isRowSelected :" + retVal);
        }
        return retVal;
    }

    /**
     * Empties the selection through RowKeySet.removeAll and queues the table for partial refresh.
     */
    protected void removeSelectedRowKey(RichTable searchTable) {
        if (searchTable != null) {
            RowKeySet rowSet = searchTable.getSelectedRowKeys();
            if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB",
                            "removeSelectedRowKey", "removing keys :" + rowSet);
            }
            if (rowSet != null) {
                rowSet.removeAll();
            }
            // Without this partial target the browser would keep showing the old highlight until a
            // full page render.
            AdfFacesContext.getCurrentInstance().addPartialTarget(searchTable);
        }
    }


    /**
     * over ride this method to add more logic got 'clear selected keys '
     * 
     * @param searchTable
     */
    protected void resetSelectedRowKey(RichTable searchTable) {
        // Same steps as removeSelectedRowKey, but the set is emptied with clear(); subclasses
        // override this hook to add their own clearing steps.
        if (searchTable != null) {
            RowKeySet rowSet = searchTable.getSelectedRowKeys();
            if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB",
                            "resetSelectedRowKey", "clearing keys :" + rowSet);
            }
            if (rowSet != null) {
                rowSet.clear();
            }
            AdfFacesContext.getCurrentInstance().addPartialTarget(searchTable);
        }
    }

    /**
     * Returns the table's row count, clamped to zero because UIData reports -1 when the count is
     * not known yet.
     */
    protected int getTotalRowCount(RichTable searchTable) {
        if (searchTable == null) {
            return 0;
        }
        int count = searchTable.getRowCount();
        if (count < 0) {
            count = 0;
        }

        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB", "getTotalRowCount",
                        "Row count :" + count);
        }
        return count;
    }

    /**
     * Reads estimatedRowCount from the named iterator binding through EL: "myIterator" becomes
     * #{bindings.myIterator.estimatedRowCount}. A null or empty name, a null result or a
     * non-positive count gives 0, and a count above Integer.MAX_VALUE is narrowed by intValue and
     * wraps.
     */
    @SuppressWarnings("unchecked")
    protected int getEstimatedRowCount(String voIterator) {
        int rowCount = 0;
        if (voIterator == null || voIterator.equals("")) {
            return rowCount;
        }
        // The result is cast to Long, so the binding must expose the count as a Long.
        Long icount =
            (Long)FacesUtils.getValueFromELExpression("#{bindings." + voIterator + ".estimatedRowCount}");
        if (icount != null && icount > 0) {
            rowCount = icount.intValue();
            if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB",
                            "getEstimatedRowCount", "Estimated row count :" + rowCount);
            }
            return rowCount;
        }
        return rowCount;
    }

    /**
     * Counts selected key paths, not rows read from the model: three highlighted rows give 3, and
     * a missing table or key set gives 0.
     */
    protected int getSelectedRowCount(RichTable searchTable) {
        if (searchTable == null) {
            return 0;
        }
        RowKeySet rowSet = searchTable.getSelectedRowKeys();
        int count = 0;
        if (rowSet != null) {
            count = rowSet.getSize();
        }

        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB",
                        "getSelectedRowCount", "Selected row count :" + count);
        }
        return count;
    }


    /**
     * Counts distinct id values of selected rows whose status equals status; because
     * getSelectedTableData collects into a set, two rows with the same id count once, and when the
     * table is stamped on a current row only that row is checked.
     */
    protected int getSelectedRowCountForStatus(RichTable searchTable, Object status) {
        List selectedList = getSelectedRowKeysForStatus(searchTable, status);
        int count = selectedList.size();
        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB",
                        "getSelectedRowCountForStatus",
                        "Selected row count :" + count + " for status:" + status);
        }
        return count;
    }


    /**
     * Returns, for each selected key path, the first attribute value of its first Key without
     * touching the model: key paths [Key(101)] and [Key(205)] give [101, 205] in the key set's
     * iteration order. Composite keys contribute only their leading attribute.
     */
    protected List getSelectedRowKeys(RichTable searchTable) {
        List<Object> retList = new ArrayList<Object>();
        RowKeySet rowKeySet = null;
        if (searchTable != null) {
            rowKeySet = searchTable.getSelectedRowKeys();
        }
        // A null or empty selection returns the empty list, never null.
        if (rowKeySet == null || rowKeySet.getSize() <= 0) {
            return retList;
        }
        if (rowKeySet != null) {
            Iterator rowIt = rowKeySet.iterator();

            while (rowIt.hasNext()) {
                Collection keys = (Collection)rowIt.next();
                Iterator keyIt = keys.iterator();
                if (keyIt.hasNext()) {
                    Key key = (Key)keyIt.next();
                    retList.add(key.getAttributeValues()[0]);
                }
            }
        }
        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, "oracle.iam.ui.platform.view.backing.BaseMB",
                        "getSelectedRowKeys", "Selected row keys :" + rowKeySet);
        }
        return retList;
    }


    /**
     * onlyKeys makes the result hold raw id values of rows passing the status filter.
     */
    protected List getSelectedRowKeysForStatus(RichTable table, Object status) {
        return getSelectedTableData(table, status, true, false, null);
    }

    /**
     * addBreak limits the scan to the first selected key path, so this reports whether the current
     * row, or else the first selected row, has the given status.
     */
    protected boolean checkSelectedStatus(RichTable table, Object status) {
        List retList = getSelectedTableData(table, status, true, true, null);
        return !retList.isEmpty();
    }

    /**
     * All selected rows as AttributeBean id/name pairs, with no status filter.
     */
    protected List getSelectedTableData(RichTable table) {
        return getSelectedTableData(table, null, false, false, null);
    }

    protected List getSelectedTableDataForStatus(RichTable table, Object status) {
        return getSelectedTableData(table, status, false, false, null);
    }

    /**
     * Each result element is an Object[] of the listed attributes' values in list order, unless
     * attributeList is null, in which case AttributeBeans are returned.
     */
    protected List getSelectedTableData(RichTable table, Object status, boolean addBreak,
                                        String[] attributeList) {
        return getSelectedTableData(table, status, false, addBreak, attributeList);
    }

    /**
     * Returns the attribute values of the current or first selected row; a null attributeList
     * defaults to the id field followed by the name field, so the array holds {id, name}.
     */
    public Object[] getSelectedTableRowData(RichTable table, String[] attributeList) {
        if (attributeList == null) {
            // id and name values not requested inside attributelist; put them there
            attributeList = new String[2];
            attributeList[0] = getIdField();
            attributeList[1] = getNameField();
        }
        // addBreak is true, so the selection branch stops after the first key path and the list
        // holds at most one array.
        List retList = getSelectedTableData(table, null, false, true, attributeList);
        if (retList != null && !retList.isEmpty()) {
            return (Object[])retList.get(0);
        }
        // could not retrieve data based on selected row key; fall back to the current row data
        JUCtrlHierNodeBinding row = (JUCtrlHierNodeBinding)table.getRowData();
        if (row == null) {
            return null;
        }
        // The array keeps attributeList order, matching the arrays built by getSelectedTableData.
        Object[] selectedRowData = new Object[attributeList.length];
        for (int i = 0; i < attributeList.length; i++) {
            selectedRowData[i] = row.getAttribute(attributeList[i]);
        }
        return selectedRowData;
    }


    /**
     * Core selection reader behind the overloads above. When the table is stamped on a row
     * (getRowData not null) only that row is considered and the method returns at once; otherwise
     * each selected key path is resolved through the RowSetIterator of the table's
     * FacesCtrlHierBinding. Output per row is the id when onlyKeys is set, an Object[] of
     * attributeList values when a list is given, else an AttributeBean of id and name. Results
     * pass through a HashSet, so equal entries collapse and the returned order is not the
     * selection order.
     */
    protected List getSelectedTableData(RichTable table, Object status, boolean onlyKeys,
                                        boolean addBreak, String[] attributeList) {

        Object idValue = null;
        Object nameValue = null;
        AttributeBean aBean = null;
        Object[] rowAttrValue = null;
        Set retList = new HashSet();


        if (table != null) {
            // check for current selected row first
            JUCtrlHierNodeBinding rowNode = (JUCtrlHierNodeBinding)table.getRowData();
            if (rowNode != null) {
                Row row = rowNode.getRow();
                boolean addRow = false;
                // A null status means no filter; otherwise the status attribute must be equal by
                // equals, so an Integer 1 does not match a Long 1.
                if (status != null) {
                    Object statusValue = row.getAttribute(getStatusField());
                    if (status.equals(statusValue)) {
                        addRow = true;
                    }
                } else {
                    addRow = true;
                }

                // A current row that fails the status filter yields an empty list, without falling
                // back to the selected keys.
                if (!addRow) {
                    return new ArrayList(retList);
                }

                // Without an attribute list the name falls back to the id value when getNameField
                // returns null, so id 42 also becomes name 42.
                if (attributeList == null) {
                    idValue = row.getAttribute(getIdField());
                    nameValue = idValue;
                    if (getNameField() != null) {
                        nameValue = row.getAttribute(getNameField());
                    }
                } else {
                    rowAttrValue = new Object[attributeList.length];
                    for (int i = 0; i < attributeList.length; i++) {
                        rowAttrValue[i] = row.getAttribute(attributeList[i]);
                    }
                }

                if (onlyKeys) {
                    retList.add(idValue);
                } else if (attributeList != null) {
                    retList.add(rowAttrValue);
                } else {
                    aBean = new AttributeBean((Serializable)idValue, (Serializable)nameValue);
                    retList.add(aBean);
                }
                return new ArrayList(retList);

            }
        }


        // Selection branch: it needs both the selected keys and the iterator behind the table's
        // model.
        RowKeySet rowSet = null;
        RowSetIterator rsi = null;
        if (table != null) {
            rowSet = table.getSelectedRowKeys();
        }

        // Only a table whose value is a FacesCtrlHierBinding model exposes an iterator; any other
        // model leaves rsi null and an empty list is returned.
        if (table != null && table.getValue() != null &&
            (table.getValue() instanceof FacesCtrlHierBinding.FacesModel)) {
            FacesCtrlHierBinding.FacesModel tree =
                (FacesCtrlHierBinding.FacesModel)table.getValue();
            if (tree.getBinding() != null && tree.getBinding().getIteratorBinding() != null) {
                rsi = tree.getBinding().getIteratorBinding().getRowSetIterator();
            }
        }

        if (rsi == null || rowSet == null || rowSet.getSize() <= 0) {
            return new ArrayList(retList);
        }

        // Each element of the RowKeySet is a collection of Key objects, and the keys of a path are
        // tried in turn until one is found in the row set.
        Iterator rowIt = rowSet.iterator();
        while (rowIt.hasNext()) {
            Collection keys = (Collection)rowIt.next();
            Iterator keyIt = keys.iterator();
            while (keyIt.hasNext()) {
                Key key = (Key)keyIt.next();
                // findByKey with a maximum of 1 returns at most one row; an empty array means the
                // key is not in the iterator's row set, so the next key of the path is tried.
                Row[] rows = rsi.findByKey(key, 1);
                if (rows.length == 0) {
                    continue;
                }
                boolean addRow = false;
                if (status != null) {
                    Object statusValue = rows[0].getAttribute(getStatusField());
                    if (status.equals(statusValue)) {
                        addRow = true;
                    }
                } else {
                    addRow = true;
                }

                if (!addRow) {
                    continue;
                }

                if (attributeList == null) {
                    idValue = rows[0].getAttribute(getIdField());
                    nameValue = idValue;
                    if (getNameField() != null) {
                        nameValue = rows[0].getAttribute(getNameField());
                    }
                } else {
                    rowAttrValue = new Object[attributeList.length];
                    for (int i = 0; i < attributeList.length; i++) {
                        rowAttrValue[i] = rows[0].getAttribute(attributeList[i]);
                    }
                }

                if (onlyKeys) {
                    retList.add(idValue);
                } else if (attributeList != null) {
                    retList.add(rowAttrValue);
                } else {
                    aBean = new AttributeBean((Serializable)idValue, (Serializable)nameValue);
                    retList.add(aBean);
                }

                // Only one row is recorded per key path, even if later keys in that path would
                // also match.
                break;
            }
            // addBreak stops after the first key path whether or not it produced a row, so a first
            // path that failed the status filter gives an empty result.
            if (addBreak) {
                break;
            }
        }


        // A new ArrayList is returned so callers get a mutable List; its order follows the
        // HashSet.
        return new ArrayList(retList);

    }

    /**
     * Uses the subclass's getSearchTable; with the base null table this is always true.
     */
    public boolean isSelectAllDisabled() {
        RichTable searchResultTable = getSearchTable();
        return isSelectAllDisabled(searchResultTable);
    }

    /**
     * Select All is enabled only when the table has rows and not all of them are selected: 10 rows
     * with 10 selected is disabled, 10 with 3 selected is enabled, and an empty table is disabled.
     */
    public boolean isSelectAllDisabled(RichTable searchResultTable) {
        boolean flag = true;
        if (searchResultTable == null) {
            return true;
        }
        if (searchResultTable != null) {
            int rowCount = getSelectedRowCount(searchResultTable);
            int totalCount = getTotalRowCount(searchResultTable);
            if (totalCount != 0 && totalCount != rowCount)
                flag = false;
        }
        return flag;
    }


    public boolean isDeselectAllDisabled() {
        RichTable searchResultTable = getSearchTable();
        return isDeselectAllDisabled(searchResultTable);
    }

    /**
     * Deselect All is enabled only when rows exist and at least one is selected: 10 rows with 0
     * selected is disabled, 10 with 1 selected is enabled.
     */
    public boolean isDeselectAllDisabled(RichTable searchResultTable) {
        boolean flag = true;
        if (searchResultTable == null) {
            return true;
        }
        if (searchResultTable != null) {
            int rowCount = getSelectedRowCount(searchResultTable);
            int totalCount = getTotalRowCount(searchResultTable);
            if (totalCount != 0 && rowCount != 0)
                flag = false;
        }
        return flag;
    }

    /**
     * Selects every row and notifies listeners as if the user had done it; the same RowKeySet
     * instance is changed in place, so the old state has to be copied for the SelectionEvent.
     */
    public void selectAllRows(ActionEvent actionEvent) {
        RichTable searchResultTable = getSearchTable();

        if (searchResultTable == null) {
            return;
        }

        RowKeySet selectionState = searchResultTable.getSelectedRowKeys();
        // The clone must be taken before addAll, otherwise the event's old and new states would
        // hold the same keys.
        RowKeySet oldSelectionState = selectionState.clone();
        if (selectionState != null) {
            selectionState.addAll();
            searchResultTable.setSelectedRowKeys(selectionState);
            selectionState = searchResultTable.getSelectedRowKeys();
            SelectionEvent se =
                new SelectionEvent(oldSelectionState, selectionState, searchResultTable);

            // Broadcasting runs the selection listeners registered on the table immediately,
            // within this request.
            searchResultTable.broadcast(se);
        }
        AdfFacesContext.getCurrentInstance().addPartialTarget(searchResultTable);
    }

    /**
     * Mirror of selectAllRows: clones the old state, removes all keys, broadcasts a SelectionEvent
     * and queues the table for refresh.
     */
    public void deselectAllRows(ActionEvent actionEvent) {
        RichTable searchResultTable = getSearchTable();

        if (searchResultTable == null) {
            return;
        }
        RowKeySet selectionState = searchResultTable.getSelectedRowKeys();
        RowKeySet oldSelectionState = selectionState.clone();
        if (selectionState != null) {
            selectionState.removeAll();
            searchResultTable.setSelectedRowKeys(selectionState);
            selectionState = searchResultTable.getSelectedRowKeys();
            SelectionEvent se =
                new SelectionEvent(oldSelectionState, selectionState, searchResultTable);
            searchResultTable.broadcast(se);
        }
        AdfFacesContext.getCurrentInstance().addPartialTarget(searchResultTable);

    }

    /**
     * Hook returning the table the select and deselect actions work on; null here, which makes
     * both actions return at once and both disabled checks return true.
     */
    protected RichTable getSearchTable() {
        return null;
    }

    /**
     * launch task flow on page
     * 
     * @param id
     * @param taskFlowId
     * @param name
     * @param icon
     */
    protected void launchTaskFlow(String id, String taskFlowId, String name, String icon) {
        // Short form: no description, default help topic, not in a dialog, no parameters.
        launchTaskFlow(id, taskFlowId, name, icon, null, null, false, null);
    }

    protected void launchTaskFlow(String id, String taskFlowId, String name, String icon,
                                  String description, String helpTopicId) {
        launchTaskFlow(id, taskFlowId, name, icon, description, helpTopicId, false, null);
    }

    /**
     * An empty or blank helpTopicId is replaced by "oim_self_home" before the payload is built,
     * then the payload is published through raiseContextualEvent as raiseTaskFlowLaunchEvent.
     */
    protected void launchTaskFlow(String id, String taskFlowId, String name, String icon,
                                  String description, String helpTopicId, boolean inDialog,
                                  Map<String, Object> params) {
        if (helpTopicId == null || helpTopicId.trim().isEmpty()) {
            helpTopicId = "oim_self_home";
        }
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad(id, taskFlowId, name, icon, description,
                                                       helpTopicId, inDialog, params);
        TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);
    }

    /**
     * Builds the payload with the overload that takes a second id argument, passed as null here,
     * and publishes it through raiseEvent rather than raiseContextualEvent; unlike launchTaskFlow,
     * a blank help topic is passed on unchanged.
     */
    protected void raiseTaskFlowLaunchEvent(String id, String taskFlowId, String name, String icon,
                                            String description, String helpTopicId,
                                            boolean inDialog, Map<String, Object> params) {
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad(id, null, taskFlowId, name, icon,
                                                       description, helpTopicId, inDialog, params);
        TaskFlowUtils.raiseEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);
    }

    /**
     * Only id, name, description and params are set; every other payload field is null or false.
     */
    protected void raiseTaskFlowMarkCleanEvent(String id, String name, String description,
                                               Map<String, Object> params) {
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad(id, null, null, name, null, description,
                                                       null, false, params);
        TaskFlowUtils.raiseEvent("raiseTaskFlowMarkCleanEvent", jsonPayLoad);
    }

    /**
     * The current id goes into the first payload slot and newId into the second, the reverse of
     * this method's parameter order.
     */
    protected void raiseTaskFlowInstanceIdChangeEvent(String newId, String id) {
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad(id, newId, null, null, null, null, null,
                                                       false, null);
        TaskFlowUtils.raiseEvent("raiseTaskFlowInstanceIdChangeEvent", jsonPayLoad);
    }

    /**
     * The payload carries only the task flow instance id.
     */
    protected void raiseTaskFlowMarkDirtyEvent(String id) {
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad(id, null, null, null, null, null, null,
                                                       false, null);
        TaskFlowUtils.raiseEvent("raiseTaskFlowMarkDirtyEvent", jsonPayLoad);
    }

    /**
     * The payload carries only the id of the task flow instance to remove.
     */
    protected void raiseTaskFlowRemoveEvent(String id) {
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad(id, null, null, null, null, null, null,
                                                       false, null);
        TaskFlowUtils.raiseEvent("raiseTaskFlowRemoveEvent", jsonPayLoad);
    }

    /**
     * Sends msg as the raw event payload, not wrapped in the JSON built by
     * createContextualEventPayLoad.
     */
    protected void raiseTaskFlowFeedbackEvent(String msg) {
        TaskFlowUtils.raiseEvent("raiseTaskFlowFeedbackEvent", msg);
    }

    /**
     * Wraps tf and params in a payload under a fixed instance id, so every call addresses the same
     * id.
     */
    protected void raiseTaskFlowFeedbackEvent(String tf, Map<String, Object> params) {
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad("_xfd_0", null, tf, null, null, null, null,
                                                       false, params);
        TaskFlowUtils.raiseEvent("raiseTaskFlowFeedbackEvent", jsonPayLoad);
    }

    /**
     * Returns the table's current row if it is stamped on one, else the Row for each selected key
     * path found in the binding's iterator; a null table, a non-binding model or an empty
     * selection gives an empty list. Unlike getSelectedTableData this keeps selection order and
     * does no status filtering or de-duplication.
     */
    protected List<Row> getSelectedTableRow(RichTable table) {
        List<Row> retVal = new ArrayList<Row>();

        if (table == null) {
            return retVal;
        }

        JUCtrlHierNodeBinding rowNode = (JUCtrlHierNodeBinding)table.getRowData();
        if (rowNode != null) {
            retVal.add(rowNode.getRow());
            return retVal;
        }

        RowKeySet rowSet = null;
        RowSetIterator rsi = null;
        if (table != null) {
            rowSet = table.getSelectedRowKeys();
        }

        if (table != null && table.getValue() != null &&
            (table.getValue() instanceof FacesCtrlHierBinding.FacesModel)) {
            FacesCtrlHierBinding.FacesModel tree =
                (FacesCtrlHierBinding.FacesModel)table.getValue();
            if (tree.getBinding() != null && tree.getBinding().getIteratorBinding() != null) {
                rsi = tree.getBinding().getIteratorBinding().getRowSetIterator();
            }
        }

        if (rsi == null || rowSet == null || rowSet.getSize() <= 0) {
            return retVal;
        }

        Iterator rowIt = rowSet.iterator();
        while (rowIt.hasNext()) {
            Collection keys = (Collection)rowIt.next();
            Iterator keyIt = keys.iterator();
            while (keyIt.hasNext()) {
                Key key = (Key)keyIt.next();
                // At most one match per key; keys missing from the row set are skipped.
                Row[] rows = rsi.findByKey(key, 1);

                if (rows.length == 0) {
                    continue;
                }
                retVal.add(rows[0]);
                // Stops at the first key in this path that resolves, so each path adds at most one
                // row.
                break;
            }
        }
        return retVal;
    }

    /**
     * during the search if rich tree table( ctrl hierarchy binding) is used 
     * getSelectedTableRow( RichTable table) will return invalid key
     * 
     * @param treeTable
     * @return rows of the selected nodes
     */
    protected List<Row> getSelectedTreeTableRow(RichTreeTable treeTable) {
        List<Row> nodes = new ArrayList<Row>();

        if (treeTable != null) {
            // The tree table's row currency is saved, moved to each selected key to read its node,
            // and restored in finally, so the table is left on its earlier row even if a lookup
            // throws.
            Object oldRowKey = treeTable.getRowKey();
            try {
                RowKeySet selectedRowKeySet = treeTable.getSelectedRowKeys();
                if (selectedRowKeySet != null) {
                    for (Object selectedRowKey : selectedRowKeySet) {
                        // setRowKey positions the table so that getRowData returns that node; keys
                        // with no node data are skipped.
                        treeTable.setRowKey(selectedRowKey);
                        JUCtrlHierNodeBinding node =
                            (JUCtrlHierNodeBinding)treeTable.getRowData();
                        if (node != null) {
                            nodes.add(node.getRow());
                        }
                    }
                }
            } finally {
                treeTable.setRowKey(oldRowKey);
            }
        }
        return nodes;
    }


    /**
     * gets all rows from an iterator.
     * 
     * @param iteratorName
     * @return List<Row>
     */
    protected List<Row> getAllRows(String iteratorName) {

        // An iterator name not found in the bindings raises a RuntimeException instead of
        // returning an empty list.
        DCIteratorBinding iterator = FacesUtils.findIterator(iteratorName);
        if (iterator == null) {
            throw new RuntimeException("Unknown Iterator");
        }
        List<Row> rows = new ArrayList<Row>();


        RowSetIterator rsi = iterator.getRowSetIterator();

        // The current row index is saved and restored at the end so the walk does not leave the
        // iterator on another row.
        int curIndex = rsi.getCurrentRowIndex();
        rsi.setCurrentRowAtRangeIndex(0);
        // The fetched count is taken before iterating and bounds the loop below.
        int fetchedRowCount = rsi.getFetchedRowCount();
        Row r = rsi.first();
        if (r != null) {
            rows.add(r);
        }

        // first() already supplied one row, so at most fetchedRowCount - 1 more are read: with 5
        // fetched rows the result holds 5, and with 0 fetched the loop does not run.
        for (int count = 0; rsi.hasNext() && count < fetchedRowCount - 1; count++) {
            rows.add(rsi.next());
        }
        rsi.setCurrentRowAtRangeIndex(curIndex);

        return rows;
    }

    /**
     * Reads one attribute of the iterator's current row; null when there is no current row, an
     * exception when the iterator name is unknown.
     */
    protected Object getAttValueFromIterator(String iteratorName, String attributeName) {

        DCIteratorBinding iterator = FacesUtils.findIterator(iteratorName);
        if (iterator == null) {
            throw new RuntimeException("Unknown Iterator");
        }

        Row row = iterator.getCurrentRow();
        if (row != null) {
            return row.getAttribute(attributeName);
        }

        return null;

    }

    /**
     * Partial render component - can be used by sub classes to not need to worry about context.
     * 
     * @param uic
     */
    protected void partialRender(UIComponent uic) {
        // Null components are ignored, so callers need not check.
        if (uic != null) {
            AdfFacesContext.getCurrentInstance().addPartialTarget(uic);
        }
    }


    /**
     * executes an operation binding defined in bindings section
     * 
     * @param operationName
     * @param params
     * @return result of the operation, or null if no operation name is given
     */
    @SuppressWarnings("unchecked")
    protected Object execOpBinding(String operationName, Map params) {
        if (operationName != null) {

            return FacesUtils.executeOperationBindingFromActionListener(operationName, params);
        }
        return null;
    }

    /**
     * Runs the named operation with a null parameter map.
     */
    protected Object execOpBinding(String operationName) {
        return execOpBinding(operationName, null);
    }

    /**
     * Looks the iterator up in the page bindings by name; an unknown name or a missing current row
     * gives null, while a binding of another type fails the cast.
     */
    public Row getCurrentRowFromIterator(String iteratorName) {
        BindingContainer bindings = getBindings();
        DCIteratorBinding iterator = (DCIteratorBinding)bindings.get(iteratorName);
        Row row = null;
        if (iterator != null) {
            row = iterator.getCurrentRow();
        }
        return row;
    }

    /**
     * Resolves #{bindings}, the page's binding container; static so code without an instance can
     * use it.
     */
    public static DCBindingContainer getBindings() {
        return FacesUtils.getContextObject("#{bindings}", DCBindingContainer.class);
    }


    protected Object getAttributeFromValueChangeEvent(String attributeName,
                                                      ValueChangeEvent valueChangeEvent) {
        // Reads a value set on the event's component; a missing value is reported through an
        // exception rather than returned as null.
        Object obj = valueChangeEvent.getComponent().getAttributes().get(attributeName);
        if (obj == null) {
            throw new RuntimeException("Attribute " + attributeName +
                                       " not found, please make sure attribute is passed to component using af:clientAttribute tag");
        }
        return obj;
    }


    /**
     * Returns the id of the single selected row as a string, or an empty string when zero or
     * several keys are selected; keyName only appears in the error text. If exactly one key is
     * selected but no AttributeBean comes back, an OIMRuntimeException is thrown.
     */
    protected String getSingleSelectedValue(String keyName, RichTable table) {
        // is a single selection based record operation
        String keyValue = "";
        if (getSelectedRowCount(table) == 1) {
            List<AttributeBean> obj = getSelectedTableData(table);
            if (obj == null || obj.size() != 1) {
                throw new OIMRuntimeException("Could not find " + keyName + " in table " +
                                              table.getSummary());
            }
            AttributeBean attrBean = obj.get(0);
            // The bean's key holds the row's id value, so it must be non-null for toString to
            // succeed.
            keyValue = attrBean.getKey().toString();
        }
        return keyValue;
    }


    /**
     * Same as the keyName overload, but the error message names getIdField.
     */
    protected String getSingleSelectedValue(RichTable table) {
        // is a single selection based record operation
        String keyValue = "";
        if (getSelectedRowCount(table) == 1) {
            List<AttributeBean> obj = getSelectedTableData(table);
            if (obj == null || obj.size() != 1) {
                throw new OIMRuntimeException("Could not find " + this.getIdField() + " in table " +
                                              table.getSummary());
            }
            AttributeBean attrBean = obj.get(0);
            keyValue = attrBean.getKey().toString();
        }
        return keyValue;
    }


    /**
     * With no params the bundle text is returned as is; otherwise MessageFormat fills the
     * placeholders, so "{0} rows deleted" with 3 gives "3 rows deleted". Only the formatted path
     * treats single quotes as escape characters.
     */
    protected String getUIBundleValue(String key, Object... params) {
        String kVal = FacesUtils.getBundleValue(UI_BUNDLE, key);
        return params.length == 0 ? kVal : MessageFormat.format(kVal, params);
    }


    protected void addScript(String script) {
        FacesContext context = FacesContext.getCurrentInstance();
        // The render kit service queues the script to be sent with this response and run by the
        // client.
        ExtendedRenderKitService service =
            (ExtendedRenderKitService)Service.getRenderKitService(context,
                                                                  ExtendedRenderKitService.class);
        service.addScript(context, script);

    }

    /**
     * Tree table version of resetSelectedRowKey: clears all selected keys and queues the tree
     * table for partial refresh.
     */
    protected void resetTreeTableSelectedRowKey(RichTreeTable searchTable) {
        if (searchTable != null) {
            RowKeySet rowSet = searchTable.getSelectedRowKeys();
            if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE,
                            "oracle.iam.ui.platform.view.backing.BaseMB", "resetSelectedRowKey",
                            "clearing keys :" + rowSet);
            }
            if (rowSet != null) {
                rowSet.clear();
            }
            AdfFacesContext.getCurrentInstance().addPartialTarget(searchTable);
        }
    }


    /**
     * Evaluates the expression in the current FacesContext's EL context with Object as the
     * expected type, so the value comes back without conversion.
     */
    protected Object resolveELExpression(String expression) {
        FacesContext fctx = FacesContext.getCurrentInstance();
        Application app = fctx.getApplication();
        ExpressionFactory elFactory = app.getExpressionFactory();
        ELContext elContext = fctx.getELContext();
        ValueExpression valueExp =
            elFactory.createValueExpression(elContext, expression, Object.class);
        return valueExp.getValue(elContext);
    }

    /**
     * over ride this method to add more logic got 'getIdField'
     */
    public String getIdField() {
        // getSelectedTableData reads this attribute for each row's id, so subclasses using the
        // selection helpers must override it.
        return null;
    }

    /**
     * over ride this method to add more logic for 'getNameField'
     */
    public String getNameField() {
        // A null name field makes the name in each AttributeBean equal the id value.
        return null;
    }

    /**
     * over ride this method to add more logic for 'getStatusField'
     */
    public String getStatusField() {
        // Read only when a status filter is passed to getSelectedTableData.
        return null;
    }

    // check if an iterator has rows
    protected boolean isIteratorHasRows(String iteratorName) {
        // Uses the same save-and-restore of the current row index as getAllRows; only the presence
        // of a first row is checked.
        boolean hasRows = false;
        DCIteratorBinding iterator = FacesUtils.findIterator(iteratorName);
        if (iterator == null) {
            throw new RuntimeException("Unknown Iterator");
        }

        RowSetIterator rsi = iterator.getRowSetIterator();
        int curIndex = rsi.getCurrentRowIndex();
        rsi.setCurrentRowAtRangeIndex(0);
        Row r = rsi.first();
        if (r != null) {
            hasRows = true;
        }
        rsi.setCurrentRowAtRangeIndex(curIndex);
        return hasRows;
    }

    /**
     * Launch help - uses the "helpId" attribute of the event component or of its nearest parent that has one.
     * 
     * @param actionEvent
     */
    public void launchHelp(ActionEvent actionEvent) {
        // The helpId attribute is cast to String; starting at the event's component, parents are
        // searched until one has it, and when none has it no event is raised.
        UIComponent component = actionEvent.getComponent();
        String helpid = (String)component.getAttributes().get("helpId");

        while (helpid == null && component.getParent() != null) {
            component = component.getParent();
            helpid = (String)component.getAttributes().get("helpId");
        }

        if (helpid != null) {
            TaskFlowUtils.raiseContextualEvent("raiseHelpTopicLaunchEvent", helpid);
        }
    }
}
