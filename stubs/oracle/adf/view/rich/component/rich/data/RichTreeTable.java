package oracle.adf.view.rich.component.rich.data;

/**
 * Stand-in for the ADF Faces tree table component: here a table whose rows are the tree's nodes.
 */
public class RichTreeTable extends RichTable {
}
