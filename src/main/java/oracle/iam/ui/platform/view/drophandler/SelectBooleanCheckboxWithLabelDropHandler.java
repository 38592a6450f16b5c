/*
 * Drop handler that places a boolean attribute as a select-boolean-checkbox. The widget's top
 * element is marked immediate and autoSubmit. postProcessing replaces the attribute's
 * page-definition binding with an attributeValues binding whose value list holds "true" and
 * "false". Failures in setting the checkbox attributes are logged, and the fragment is still
 * returned.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.iam.ui.platform.utils.form.FormDOMUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SelectBooleanCheckboxWithLabelDropHandler extends BaseDataComposerDropHandler {

    /**
     * Private logger of this class; the base class logger is private and not reachable here.
     */
    private static ADFLogger logger = LoggerUtils.createLogger();

    public String getName() {
        return "ADF Select Boolean Checkbox";
    }

    public DataFlavor[] getAcceptableFlavors() {
        return ACCEPTABLE_FLAVORS;
    }

    public String getIcon() {
        return "/adf/webcenter/new_qualifier.png";
    }

    /**
     * Widget key looked up in the available-widget map; a page offering no such widget makes the
     * drop fail in createDocFrag.
     */
    private static final String WIDGET_NAME = "select_boolean_checkbox_defaulting_adf_faces";

    @Override
    public String getWidgetName() {
        return WIDGET_NAME;
    }

    public static final DataFlavor SELECT_BOOLEAN_CHECKBOX_WITH_LABEL_ADF_FACES_FLAVOR =
        new DataFlavor("application/" + WIDGET_NAME, WIDGET_NAME);

    private static final DataFlavor[] ACCEPTABLE_FLAVORS =
        { SELECT_BOOLEAN_CHECKBOX_WITH_LABEL_ADF_FACES_FLAVOR };


    @Override
    protected DocumentFragment createDocFrag(String attrName, Widget widget) {
        DocumentFragment docFrag = super.createDocFrag(attrName, widget);
        try {
            // Assumes the fragment's first child is the checkbox element; a cast failure is only
            // logged and the fragment is returned without the two attributes.
            Element comp = (Element)docFrag.getFirstChild();
            // With immediate and autoSubmit both "true", toggling the checkbox submits it at once.
            comp.setAttribute("immediate", "true");
            comp.setAttribute("autoSubmit", "true");
        } catch (Exception e) {
            logger.warning("Error setting inputDate converter.", e);
        }

        return docFrag;
    }

    @Override
    protected void postProcessing(String attrName, Page page, PageDefinition pageDef) {
        //Replace the attribute's binding in the pagedef with an attributeValues binding 
        //holding a true/false value list.
        //get the node from pagedef
        Node childNode = FormDOMUtil.getNodeFromPageDefBindingsElement(attrName, pageDef);
        //remove the list node from pagedef
        Node parentNode = childNode.getParentNode();
        // The node is detached before its IterBinding is read; the detached node still carries its
        // attributes.
        parentNode.removeChild(childNode);
        //get the iterator binding name
        String iteratorBindingName = FormDOMUtil.getAttributeValueFromNode(childNode, "IterBinding");

        //get the bindings node
        Element bindingsElement = FormDOMUtil.getBindingsElementFromPageDef(pageDef);

        //create new attributeValues element
        Element attrValElem =
            pageDef.getOwnerDocument().createElementNS(ADF_UI_MODEL_NAMESPACE, "attributeValues");
        // The replacement reuses the attribute name as its id, so the widget's references to that
        // binding id still match.
        attrValElem.setAttribute("id", attrName);
        attrValElem.setAttribute("IterBinding", iteratorBindingName);

        //create new Child elements
        Element attrNameChildElem = pageDef.getOwnerDocument().createElement("AttrNames");
        Element valueElem = pageDef.getOwnerDocument().createElement("Item");
        // For attribute "Active" the result is attributeValues id="Active" with AttrNames/Item
        // Value="Active", followed by a ValueList holding Items "true" and "false" in that order.
        valueElem.setAttribute("Value", attrName);
        attrNameChildElem.appendChild(valueElem);
        attrValElem.appendChild(attrNameChildElem);

        Element valListChildElem = pageDef.getOwnerDocument().createElement("ValueList");
        Element valuListItemElem1 = pageDef.getOwnerDocument().createElement("Item");
        // List order is true then false, so "true" is the first value-list entry.
        valuListItemElem1.setAttribute("Value", "true");
        Element valuListItemElem2 = pageDef.getOwnerDocument().createElement("Item");
        valuListItemElem2.setAttribute("Value", "false");
        valListChildElem.appendChild(valuListItemElem1);
        valListChildElem.appendChild(valuListItemElem2);
        attrValElem.appendChild(valListChildElem);

        // Appended as the last child of the bindings element, not at the removed node's position.
        bindingsElement.appendChild(attrValElem);
    }
}
