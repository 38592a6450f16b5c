/*
 * Exercises the table and iterator helpers that UsersBean inherits from BaseMB against a users
 * table of four rows. The fourth row has its own row key but repeats the id and name of the first.
 * Each test starts a ConsoleHost request, binds the rows under UsersIterator and Users, and shows
 * them in a RichTable whose summary is Users. The select helper adds row keys to the table's
 * selection, and that selection keeps growing until it is cleared. The request is ended after
 * every test so that the faces context is released.
 */
package oracle.iam.ui.platform.view.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import host.ConsoleHost;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.TableRowSelectionHandler;
import oracle.jbo.Key;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TableHelpersTest {
    private ConsoleHost host;
    private List<Row> rows;
    private DCIteratorBinding iterator;
    private RichTable table;
    private UsersBean bean;

    @Before
    public void showUsersTable() {
        host = new ConsoleHost("jdoe").startRequest();
        // Row keys and usr_key ids are kept apart so that row 4 can share id 1 and name alice with
        // row 1, which lets the tests tell id-based merging from results built on row keys.
        rows = Arrays.asList(row("1", "1", "alice", "Active"), row("2", "2", "bob", "Disabled"),
                             row("3", "3", "carol", "Active"), row("4", "1", "alice", "Active"));
        iterator = new DCIteratorBinding(rows);
        FacesCtrlHierBinding users = new FacesCtrlHierBinding(iterator);
        host.getBindings().put("UsersIterator", iterator);
        host.getBindings().put("Users", users);
        table = new RichTable();
        table.setValue(users.getCollectionModel());
        // The summary is the table name that getSingleSelectedValue puts in its error message.
        table.setSummary("Users");
        bean = new UsersBean(table);
    }

    @After
    public void endRequest() {
        host.endRequest();
    }

    @Test
    public void selectedRowsGiveIdsBeansAndAttributesWithDuplicatesMerged() {
        select("1", "3", "4");
        // Rows 1 and 4 give equal AttributeBean values, so three selected rows give two beans.
        assertEquals(new HashSet<Object>(Arrays.asList(new AttributeBean("1", "alice"), new AttributeBean("3", "carol"))),
                     new HashSet<Object>(bean.getSelectedTableData(table)));
        // These are row keys, not ids, so row 4 shows here as 4.
        assertEquals(Arrays.asList("1", "3", "4"), bean.getSelectedRowKeys(table));
        // All three selected rows are Active; their ids 1, 3 and 1 collapse to the set {1, 3}.
        assertEquals(new HashSet<Object>(Arrays.asList("1", "3")),
                     new HashSet<Object>(bean.getSelectedRowKeysForStatus(table, "Active")));
        // With attribute names given, all three selected rows come back, the repeated id included.
        assertEquals(3, bean.getSelectedTableData(table, null, false, new String[] { "name" }).size());
        // With null attribute names, the first selected row gives its id and its name.
        assertEquals(Arrays.asList("1", "alice"), Arrays.asList(bean.getSelectedTableRowData(table, null)));

        // select only adds keys, so the earlier selection is cleared first.
        table.getSelectedRowKeys().clear();
        select("1", "2");
        assertFalse("only the first selected row is checked", bean.checkSelectedStatus(table, "Disabled"));
        assertTrue(bean.checkSelectedStatus(table, "Active"));
    }

    @Test
    public void currentRowOfTheTableWinsOverTheSelection() {
        select("1", "2");
        // A row key set on the table takes the place of the two selected rows in every helper
        // below.
        table.setRowKey(Collections.singletonList(new Key("3")));
        assertEquals(Collections.singletonList(new AttributeBean("3", "carol")), bean.getSelectedTableData(table));
        // Carol is Active, so filtering the current row on Disabled leaves nothing.
        assertTrue(bean.getSelectedTableDataForStatus(table, "Disabled").isEmpty());
        assertEquals(Collections.singletonList(rows.get(2)), bean.getSelectedTableRow(table));
        assertEquals(Arrays.asList("carol", "Active"),
                     Arrays.asList(bean.getSelectedTableRowData(table, new String[] { "name", "status" })));
        // The helper gives null only once both the current row key and the selection are cleared.
        table.setRowKey(null);
        table.getSelectedRowKeys().clear();
        assertNull(bean.getSelectedTableRowData(table, null));
    }

    @Test
    public void singleSelectedValueNeedsOneResolvableRow() {
        // Nothing is selected yet, which gives an empty string rather than an exception.
        assertEquals("", bean.getSingleSelectedValue("usr_key", table));
        select("2");
        // The one-argument form reads the id field, usr_key, of row 2.
        assertEquals("2", bean.getSingleSelectedValue(table));
        table.getSelectedRowKeys().clear();
        // Key 9 matches no row, so the selection cannot be resolved, and the message names the id
        // field and the table summary.
        table.getSelectedRowKeys().add(Collections.singletonList(new Key("9")));
        assertEquals("Could not find usr_key in table Users", assertThrows(OIMRuntimeException.class,
                () -> bean.getSingleSelectedValue("usr_key", table)).getMessage());
    }

    @Test
    public void selectAllAndDeselectAllBroadcastTheChange() {
        List<SelectionEvent> events = new ArrayList<SelectionEvent>();
        // Collects every selection event the table broadcasts.
        table.addSelectionListener(events::add);
        // With an empty selection only select all is offered.
        assertFalse(bean.isSelectAllDisabled());
        assertTrue(bean.isDeselectAllDisabled());

        bean.selectAllRows(null);
        assertEquals(1, events.size());
        // Select all announces all four rows as added, in a single event.
        assertEquals(4, events.get(0).getAddedSet().size());
        assertTrue(events.get(0).getRemovedSet().isEmpty());
        assertTrue(bean.isSelectAllDisabled());
        assertFalse(bean.isDeselectAllDisabled());
        // The table is registered as a partial target so that it is drawn again.
        assertSame(table, AdfFacesContext.getCurrentInstance().getPartialTargets().get(0));

        bean.deselectAllRows(null);
        assertEquals(2, events.size());
        assertEquals(4, events.get(1).getRemovedSet().size());
        assertEquals(0, table.getSelectedRowKeys().size());
        // A bean without a table reports select all as disabled.
        assertTrue(new UsersBean(null).isSelectAllDisabled());
    }

    @Test
    public void iteratorHelpersReadTheBindingsAndKeepTheCurrentRow() {
        // Row 3 (carol) is made current so the test can check that listing all rows leaves it in
        // place.
        iterator.getRowSetIterator().setCurrentRowAtRangeIndex(2);
        assertEquals(rows, bean.getAllRows("UsersIterator"));
        assertTrue(bean.isIteratorHasRows("UsersIterator"));
        assertEquals(2, iterator.getRowSetIterator().getCurrentRowIndex());
        assertEquals("carol", bean.getAttValueFromIterator("UsersIterator", "name"));
        assertSame(rows.get(2), bean.getCurrentRowFromIterator("UsersIterator"));
        // An iterator name missing from the bindings gives null here, while getAllRows on the same
        // name throws below.
        assertNull(bean.getCurrentRowFromIterator("GroupsIterator"));
        assertEquals(4, bean.getEstimatedRowCount("UsersIterator"));
        // An empty iterator name gives a count of zero.
        assertEquals(0, bean.getEstimatedRowCount(""));

        host.getBindings().put("EmptyIterator", new DCIteratorBinding(new ArrayList<Row>()));
        assertFalse(bean.isIteratorHasRows("EmptyIterator"));
        // An iterator without rows has no current row, so the attribute value is null.
        assertNull(bean.getAttValueFromIterator("EmptyIterator", "name"));
        assertThrows(RuntimeException.class, () -> bean.getAllRows("GroupsIterator"));
    }

    @Test
    public void treeTableGivesTheSelectedNodesRows() {
        RichTreeTable tree = new RichTreeTable();
        // The tree shares the table's collection model, so its selected keys 2 and 4 resolve to
        // the rows at list index 1 and 3.
        tree.setValue(table.getValue());
        tree.setSelectedRowKeys(new RowKeySetImpl());
        tree.getSelectedRowKeys().add(Collections.singletonList(new Key("2")));
        tree.getSelectedRowKeys().add(Collections.singletonList(new Key("4")));
        assertEquals(Arrays.asList(rows.get(1), rows.get(3)), bean.getSelectedTreeTableRow(tree));
        // The tree's row key is left unset after the rows are read.
        assertNull(tree.getRowKey());
    }

    @Test
    public void rowSelectionHandlerMakesTheRowCurrentAndCapturesItsValues() {
        // Watches the Users binding and captures the name attribute of the selected row.
        TableRowSelectionHandler handler = new TableRowSelectionHandler("Users", Arrays.asList("name"));
        table.addSelectionListener(handler::selectionListener);
        RowKeySetImpl before = new RowKeySetImpl();
        select("2");
        // The event goes from an empty key set to the selection that holds row 2.
        table.broadcast(new SelectionEvent(before, table.getSelectedRowKeys(), table));
        assertSame(rows.get(1), iterator.getCurrentRow());
        assertEquals("bob", handler.getCurrentRowValue().get("name"));
        handler.resetSelection();
        // After the reset, the captured map no longer holds a name.
        assertNull(handler.getCurrentRowValue().get("name"));
    }

    /**
     * Each key is wrapped as a one-element list of Key, the row key shape used for this flat
     * table.
     */
    private void select(String... keys) {
        for (String key : keys) {
            table.getSelectedRowKeys().add(Collections.singletonList(new Key(key)));
        }
    }

    private static Row row(String key, String id, String name, String status) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("usr_key", id);
        attributes.put("name", name);
        attributes.put("status", status);
        return new Row(new Key(key), attributes);
    }

    /**
     * Supplies the table and the three attribute names that BaseMB's helpers read: usr_key is the
     * id, name the display name, and status the value the status checks match.
     */
    private static class UsersBean extends BaseMB {
        private final RichTable table;

        UsersBean(RichTable table) {
            this.table = table;
        }

        @Override
        protected RichTable getSearchTable() {
            return table;
        }

        @Override
        public String getIdField() {
            return "usr_key";
        }

        @Override
        public String getNameField() {
            return "name";
        }

        @Override
        public String getStatusField() {
            return "status";
        }
    }
}
