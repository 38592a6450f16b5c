/*
 * Drop handler that places a multi-valued attribute as an input list of values. It rejects
 * attributes that are not multi-valued, searchable and of LOV control type. For accepted
 * attributes it swaps the generated widget for an MVA input LOV element taken from a template.
 * postProcessing then replaces the attribute's page-definition binding with a listOfValues binding
 * that points at a LOV named after the attribute.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;

import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.iam.ui.platform.utils.form.FormDOMUtil;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MVAInputLOVWithLabelDropHandler extends BaseDataComposerDropHandler {

    public String getName() {
        return "Multi-valued Input List of Values w/ Label";
    }

    public DataFlavor[] getAcceptableFlavors() {
        return ACCEPTABLE_FLAVORS;
    }

    public String getIcon() {
        return "/adf/webcenter/new_qualifier.png";
    }

    /**
     * Uses the same input-text widget key as the multi-valued input text handler; the widget
     * fragment built from it is replaced in createDocFrag.
     */
    private static final String WIDGET_NAME = "inputtext_with_label_adf_faces";

    @Override
    public String getWidgetName() {
        return WIDGET_NAME;
    }

    /**
     * MIME type "application/inputtext_with_label_adf_faces", the same flavor the multi-valued
     * input text handler declares.
     */
    public static final DataFlavor MVA_INPUTLOV_WITH_LABEL_ADF_FACES_FLAVOR =
        new DataFlavor("application/" + WIDGET_NAME, WIDGET_NAME);

    private static final DataFlavor[] ACCEPTABLE_FLAVORS = { MVA_INPUTLOV_WITH_LABEL_ADF_FACES_FLAVOR };


    @Override
    protected DocumentFragment createDocFrag(String attrName, Widget widget) {
        
      // Thrown exceptions propagate to handleDrop, which logs them, so a non-multi-valued
      // attribute leaves the page unchanged.
      if (!isDroppedAttributeMultiValued())
      {
        throw new RuntimeException("This attribute " + attrName + " is not multi-valued. Add this as a non -MVA field e.g. ADF Input List of Values.");
      }
      
      // Both flags are required: searchablePicklist must be "Y" and CONTROLTYPE must be
      // "input_text_lov".
      if (!(isDroppedAttributeSearchable() && isDroppedAttributeLOVType())) {
          throw new RuntimeException("Input LOV is not supported for this attribute, please make this attribute searchable in order to drop this as an input LOV");
      }
        
        DocumentFragment docFrag = super.createDocFrag(attrName, widget); 
        //replace the widget fragment with the MVA template element
        Element mvaElement = FormDOMUtil.getMVAInputLOVElementFromTemplate(attrName);
 
        Document doc = mvaElement.getOwnerDocument(); 
        
        // The new fragment is created from the template element's own document, so the element can
        // be appended without importing it into another document.
        docFrag = doc.createDocumentFragment();
        docFrag.appendChild(mvaElement);
        Element firstComp = (Element)docFrag.getFirstChild();

        // The template element and its direct element children get generated ids where theirs are
        // blank.
        addUniqueIdToElementTree(firstComp);
        
        return docFrag;
    }

    /**
     * Replaces the attribute's existing binding with a listOfValues binding that keeps the same id
     * and iterator. For attribute "Roles" the new element has id "Roles", StaticList "false" and
     * Uses "LOV_For_Roles".
     */
    @Override
    protected void postProcessing(String attributeName, Page page, PageDefinition pageDef) {
        //get the node from pagedef
        Node childNode = FormDOMUtil.getNodeFromPageDefBindingsElement(attributeName, pageDef);
        //remove the list node from pagedef
        Node parentNode = childNode.getParentNode();
        // The old node is detached first but still holds its attributes, so its IterBinding value
        // can be read afterwards.
        parentNode.removeChild(childNode);

        String iteratorBindingName = FormDOMUtil.getAttributeValueFromNode(childNode, "IterBinding");
        Element bindingsElement = FormDOMUtil.getBindingsElementFromPageDef(pageDef);
        //create new listOfValues element
        Element attrValElem =
            pageDef.getOwnerDocument().createElementNS(ADF_UI_MODEL_NAMESPACE, "listOfValues");
        attrValElem.setAttribute("id", attributeName);
        attrValElem.setAttribute("IterBinding", iteratorBindingName);
        attrValElem.setAttribute("StaticList", "false");
        //add reference to the LOV definition
        attrValElem.setAttribute("Uses", "LOV_For_"+attributeName);
        // The new binding is appended at the end of the bindings element rather than at the
        // removed node's position.
        bindingsElement.appendChild(attrValElem);
    }
}
