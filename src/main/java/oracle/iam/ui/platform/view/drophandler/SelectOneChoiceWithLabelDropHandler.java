/*
 * Drop handler that places an attribute as a model-driven select-one-choice. After the widget is
 * created, postProcessing searches the page definition for the attribute's binding. If that
 * binding has no Uses reference, it links the binding to a LOV named LOV_For_ plus the attribute
 * id. createDocFrag is inherited unchanged.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;

import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SelectOneChoiceWithLabelDropHandler extends BaseDataComposerDropHandler {

   public String getName()
   {
       return "ADF Select One Choice";
   } 

   public DataFlavor[] getAcceptableFlavors()
   {      
       return ACCEPTABLE_FLAVORS;        
   }

   public String getIcon()
   {
       return "/adf/webcenter/new_qualifier.png";  
   }
   
   /**
    * Widget key for the model-driven select-one menu in the available-widget map.
    */
   private static final String WIDGET_NAME = "model_driven_select_one_menu_adf_faces";

   @Override
   public String getWidgetName()
   {
       return WIDGET_NAME;
   }
   
   public static final DataFlavor SELECT_ONE_CHOICE_WITH_LABEL_ADF_FACES_FLAVOR = new DataFlavor("application/" + WIDGET_NAME, WIDGET_NAME);
   
   private static final DataFlavor[] ACCEPTABLE_FLAVORS =
          { SELECT_ONE_CHOICE_WITH_LABEL_ADF_FACES_FLAVOR };


   @Override
   protected void postProcessing(String attrName, Page page, PageDefinition pageDef)
   {
       // Walks from the node pageDef.findChild returns for "list" through all of its following
       // siblings, so any matching element after it is checked, not only list elements.
       for (Node listNodes = pageDef.findChild("list"); listNodes != null; listNodes = listNodes.getNextSibling()) {
            if (listNodes.getNodeType() == Node.ELEMENT_NODE) {
               Element elem = (Element)listNodes;
               String id = elem.getAttribute("id");
               // getAttribute returns an empty string for elements without an id, so equals is
               // called on a non-null value and those elements simply fail to match.
               if (id.equals(attrName)) {
                 String uses = elem.getAttribute("Uses");
                 // An existing Uses value is kept; only a missing or empty one is set, for example
                 // to "LOV_For_Country" for attribute "Country".
                 if (uses == null || uses.length() == 0) {
                    elem.setAttribute("Uses", "LOV_For_"+id);
                 }
               }
            }
          }
      }
}
