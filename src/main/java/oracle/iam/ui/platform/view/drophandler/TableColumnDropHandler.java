/*
 * Supplies a drop handler that creates read-only table columns: it advertises one data flavor
 * built from the widget name and adjusts the fragment produced by the base class. When a column is
 * dropped, the fragment's first element gets a header label (if one is available),
 * case-insensitive filtering and unique IDs. Post-drop processing is empty.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class TableColumnDropHandler extends BaseDataComposerDropHandler {

	private static ADFLogger      logger = LoggerUtils.createLogger();
	private final static String WIDGET_NAME = "read_only_column_adf_faces";

	public String getName() {
		return "ADF Table Column";
	}

	/**
     * {@inheritDoc}
     */
    public DataFlavor[] getAcceptableFlavors() {
        return ACCEPTABLE_FLAVORS;
    }

	/**
	 * {@inheritDoc}
	 */
	public String getIcon() {
		return "/adf/webcenter/new_qualifier.png";
	}
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getWidgetName() {
		return WIDGET_NAME;
	}	

    /**
     * The acceptable flavor for dragging read only columns
     */
    public static final DataFlavor READ_ONLY_COLUMN_ADF_FACES_FLAVOR =
            new DataFlavor("application/" + WIDGET_NAME, WIDGET_NAME);

	/**
	 * Declared after READ_ONLY_COLUMN_ADF_FACES_FLAVOR because referencing that field from an
	 * earlier initializer would be an illegal forward reference.
	 */
	private final static DataFlavor[] ACCEPTABLE_FLAVORS = { READ_ONLY_COLUMN_ADF_FACES_FLAVOR };

    /**
     * {@inheritDoc}
     */
    @Override
    protected DocumentFragment createDocFrag(String attrName, Widget widget) {
        DocumentFragment docFrag = super.createDocFrag(attrName, widget);
        // Any failure here, such as the first child not being an Element, is only logged, and the
        // fragment is returned with whatever attributes were already set.
        try {
           Element firstComp = (Element) docFrag.getFirstChild();
            String headerText = getDroppedAttributeDisplayLabelEL(attrName);
            // A null label leaves headerText unset on the column.
            if (headerText != null) {
                firstComp.setAttribute("headerText", headerText);
            }
            firstComp.setAttribute("filterFeatures", "caseInsensitive");
            addUniqueIdToElementTree(firstComp);
        } catch (Exception e) {
            logger.warning("Error setting table column attributes.", e);
        }
        return docFrag;
    }
	
	/**
	 * Override this to post process any drop.
	 * 
	 * @param attrName
	 * @param page
	 * @param pageDef
	 */
	@Override
	protected void postProcessing(String attrName, Page page, PageDefinition pageDef) {
	    // The empty body means this handler does no post-drop processing of the page or page
	    // definition.
	    ;  // Do nothing
	}
}
