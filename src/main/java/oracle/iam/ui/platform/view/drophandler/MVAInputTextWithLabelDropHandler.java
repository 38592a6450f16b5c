/*
 * Drop handler that places a multi-valued attribute as an input text built from a template.
 * createDocFrag rejects attributes that are not flagged multi-valued and then returns the MVA
 * input text template element with ids assigned. The page definition is left as the drop created
 * it, so postProcessing does nothing.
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

public class MVAInputTextWithLabelDropHandler extends BaseDataComposerDropHandler {

    public String getName() {
        return "Multi-valued Input Text w/ Label";
    }

    public DataFlavor[] getAcceptableFlavors() {
        return ACCEPTABLE_FLAVORS;
    }

    public String getIcon() {
        return "/adf/webcenter/new_qualifier.png";
    }

    private static final String WIDGET_NAME = "inputtext_with_label_adf_faces";

    @Override
    public String getWidgetName() {
        return WIDGET_NAME;
    }

    public static final DataFlavor MVA_INPUTTEXT_WITH_LABEL_ADF_FACES_FLAVOR =
        new DataFlavor("application/" + WIDGET_NAME, WIDGET_NAME);

    private static final DataFlavor[] ACCEPTABLE_FLAVORS = { MVA_INPUTTEXT_WITH_LABEL_ADF_FACES_FLAVOR };


    @Override
    protected DocumentFragment createDocFrag(String attrName, Widget widget) {
        // The multi-valued flag must be "Y" or "true"; otherwise the exception reaches handleDrop,
        // which logs it and inserts nothing.
        if (!isDroppedAttributeMultiValued())
        {
          throw new RuntimeException("This attribute " + attrName + " is not multi-valued. Add this as a non -MVA field e.g. ADF Input Text or ADF Input List of Values.");
        }
        // The base call still builds the widget fragment and assigns its id before the template
        // element replaces it.
        DocumentFragment docFrag = super.createDocFrag(attrName, widget); 
        //replace the widget fragment with the MVA template element
        Element mvaElement = FormDOMUtil.getMVAInputTextElementFromTemplate(attrName);
 
        Document doc = mvaElement.getOwnerDocument(); 
        
        // The fragment comes from the template element's own document, so appending the element
        // needs no import.
        docFrag = doc.createDocumentFragment();
        docFrag.appendChild(mvaElement);
        Element firstComp = (Element)docFrag.getFirstChild();

        // Assigns ids to the template element and its direct element children that lack one.
        addUniqueIdToElementTree(firstComp);
        
        return docFrag;
    }

    /**
     * Intentionally empty: the binding created for the widget is kept unchanged.
     */
    @Override
    protected void postProcessing(String attributeName, Page page, PageDefinition pageDef) {}
}
