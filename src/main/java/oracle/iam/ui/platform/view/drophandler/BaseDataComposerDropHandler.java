/*
 * Handles a data-control attribute dropped onto a composer page by turning it into a widget
 * fragment inserted into the drop container. handleDrop reads the transferred DataControlResource
 * and stores its definition in dcResourceDef. It then resolves the data control, loads the
 * design-time page, and asks it for the widgets available for the attribute. It picks the widget
 * named by getWidgetName, builds the fragment through the overridable createDocFrag, and runs the
 * postProcessing hook against the page definition before inserting the fragment. The
 * isDroppedAttribute* and label helpers read dcResourceDef, so they only reflect the dropped
 * attribute once handleDrop has stored it.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.model.bc4j.meta.StructureDefinitionImpl;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.page.editor.customize.ComposerPageResolver;
import oracle.adf.view.page.editor.drophandler.DropEvent;
import oracle.adf.view.page.editor.drophandler.DropHandler;
import oracle.adf.view.rich.dt.DtAtRtContext;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.adfinternal.view.page.editor.context.ComposerContextImpl;
import oracle.adfinternal.view.page.editor.resourcecatalog.drophandler.DTRTUtil;
import oracle.adfinternal.view.page.editor.utils.ComponentUtils;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.Definition;
import oracle.iam.ui.common.model.syscat.view.AdditionalMetaData;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.webcenter.datacomposer.datacontrol.drophandler.DCResourceDef;
import oracle.webcenter.datacomposer.internal.adapter.datacontrol.DCAdapterUtils;
import oracle.webcenter.datacomposer.internal.adapter.datacontrol.DataControlResource;
import oracle.webcenter.datacomposer.internal.utils.Utility;

import org.apache.myfaces.trinidad.change.AddChildDocumentChange;
import org.apache.myfaces.trinidad.change.ChangeManager;
import org.apache.myfaces.trinidad.change.DocumentChange;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class BaseDataComposerDropHandler extends DropHandler {

    /**
     * Shared by every handler of this base class; subclasses that need logging declare their own.
     */
    private static ADFLogger logger = LoggerUtils.createLogger();
    /**
     * Set in handleDrop before createDocFrag and postProcessing run, so subclass checks in those
     * methods see the attribute being dropped; while null, every property lookup yields null and
     * each isDroppedAttribute* check yields false.
     */
    private DCResourceDef dcResourceDef;

    /**
     * Namespace subclasses use when creating binding elements in the page definition document.
     */
    static String ADF_UI_MODEL_NAMESPACE = "http://xmlns.oracle.com/adfm/uimodel";
    static String ADF_UI_VIEW_NAMESPACE =  "http://xmlns.oracle.com/adf/faces/rich";
    
    /** Attribute name template for UI Label EL */
    static String ATTRIBUTE_NAME_LABEL_TEMPLATE = "#{bindings.$VONAME.hints.$ATTRNAME.label}";



    /**
     * Key looked up in the map from Page.getAvailableWidgets; a key the map lacks gives a null
     * widget, so createDocFrag fails and handleDrop only logs the error.
     */
    public abstract String getWidgetName();


    /**
     * Hook method to add custom post processing 
     *
     * @param attributeName
     * @param page
     * @param pageDef
     */
    protected abstract void postProcessing(String attributeName, 
                                           Page page, 
                                           PageDefinition pageDef);

    /**
     * Returns true whether or not anything was inserted; every failure is logged instead of
     * reported to the caller.
     */
    public boolean handleDrop(DropEvent dropEvent) {
        try {
            Transferable tr = dropEvent.getTransferable();
            DataFlavor[] df = tr.getTransferDataFlavors();
            // Only the first offered flavor is read; an empty flavor array throws here and is
            // caught by the outer handler.
            Object data = tr.getTransferData(df[0]);
            if (data instanceof DataControlResource) {
                DataControlResource dcResource = (DataControlResource)data;
                dcResource.getDCResourceDefinition();

                try {
                    String dcId = dcResource.getDataControlId();
                    String accsName = dcResource.getName();
                    // Must precede createDocFrag, because subclass overrides check multi-valued,
                    // searchable and LOV flags through the stored definition.
                    setDcResourceDef(dcResource.getDCResourceDefinition());
                    String dcxFilePath = dcResource.getDCResourceMetadataFile();
                    DataControl dataControl = null;
                    // A resource without a metadata file path resolves to the design-time data
                    // control; one with a path resolves to the run-time data control.
                    if (dcxFilePath == null) {
                        dataControl = DCAdapterUtils.getDTDataControl(dcId);
                    } else {
                        //run time
                        dataControl = DCAdapterUtils.getRTDataControl(dcId);
                    }
                    String pagePath = ComposerPageResolver.getPhysicalPagePath(dropEvent.getContainer());
                    //Find DT JSF page for current page
                    //convert the page path to a JSF Page:
                    Page page = Utility.getPageObject(pagePath);
                    //get design time page definition for current page
                    PageDefinition pageDef = page.getDesignTimePageDefinition();
                    DtAtRtContext dtctx = page.getContext();
                    // Binds the design-time page definition to the page context, so the widget
                    // lookup and postProcessing work on the same page definition object.
                    dtctx.setPageDefinition(pageDef);

                    //get available widgets for the dropped attribute
                    Map widgetmap =
                        page.getAvailableWidgets(dataControl, dcResource.getDCResourceDefinition().getDefinition());
                    //Set widget name
                    Widget newWidget = (Widget)widgetmap.get(getWidgetName());
                    // create document fragment using widget
                    DocumentFragment docFrag = createDocFrag(accsName, newWidget);
                    // Runs after the widget fragment is created; subclasses look up the
                    // attribute's binding in pageDef here and rewrite it.
                    postProcessing(accsName, page, pageDef);

                    DTRTUtil dtrtUtil = new DTRTUtil();
                    // Index 0 places the new fragment as the container's first child.
                    dtrtUtil.makeViewPageChanges(docFrag, dropEvent.getContainer(), 0);
                } catch (Exception e) {
                    // Exceptions thrown by subclass createDocFrag guards land here, so a rejected
                    // attribute aborts the drop with only a log entry.
                    logger.severe(e);
                } 
            }
        } catch (Exception e) {
            logger.severe(e);
        }
        return true;
    }

    /**
     * Builds the fragment from the widget and gives its top element an id if it lacks one;
     * subclasses call this and then adjust or replace the result.
     */
    protected DocumentFragment createDocFrag(String attrName, Widget newWidget) {
        DocumentFragment docFrag = newWidget.create();
        addUniqueID(docFrag);

        logger.info("Created widget for " + attrName + ", docFrag: " + docFrag);

        return docFrag;
    }

    /**
     * Logs the sorted keys of the widget map for a resource, for example "For this data control
     * resource,3 available widgets are: [...]", which lists the values getWidgetName may return.
     */
    private void printAvailableWidgetsForDataControlResource(DropEvent dropEvent,
                                                             DataControlResource dcResource) {
        DataControl dataControl = getDataControlForDataControlResource(dcResource);
        Page dtPage = getDtPageForDropEvent(dropEvent);
        Map<String, Widget> widgetmap =
            (Map<String, Widget>)dtPage.getAvailableWidgets(dataControl,
                                                            dcResource.getDCResourceDefinition().getDefinition());
        List widgetKeys = new ArrayList(widgetmap.keySet());
        Collections.sort(widgetKeys);
        logger.info("For this data control resource," + widgetKeys.size() + 
                    " available widgets are: " + widgetKeys);
    }


    /**
     * Repeats the page lookup in handleDrop: resolves the physical page path of the drop
     * container, loads the page and binds its design-time page definition to the page context
     * before returning it.
     */
    protected Page getDtPageForDropEvent(DropEvent dropEvent) {
        String pagePath = ComposerPageResolver.getPhysicalPagePath(dropEvent.getContainer());
        //Find DT JSF page for current page
        //convert the page path to a JSF Page:
        Page page = Utility.getPageObject(pagePath);
        //get design time page definition for current page
        PageDefinition pageDef = page.getDesignTimePageDefinition();
        DtAtRtContext dtctx = page.getContext();
        dtctx.setPageDefinition(pageDef);
        
        return page;
    }

    /**
     * Same design-time versus run-time choice as in handleDrop: a null metadata file path selects
     * the design-time data control.
     */
    protected DataControl getDataControlForDataControlResource(DataControlResource dcResource) {
        String dcId = dcResource.getDataControlId();
        String dcxFilePath = dcResource.getDCResourceMetadataFile();
        DataControl dataControl = null;
        if (dcxFilePath == null) {
            dataControl = DCAdapterUtils.getDTDataControl(dcId);
        } else {
            //run time
            dataControl = DCAdapterUtils.getRTDataControl(dcId);
        }
        return dataControl;
    }

    /** Adds the document fragment to the drop container through the change manager
     * and refreshes the container.
     * @param  docFrag fragment to add
     * @param  dropEvent drop event holding the target container
     */
    protected void makeViewPageChangesWithDocFrag(DocumentFragment docFrag, DropEvent dropEvent) {
        // Ids are assigned before the change is recorded, so the stored document change already
        // carries them.
        docFrag.getOwnerDocument();


        addUniqueID(docFrag);

        UIComponent container = dropEvent.getContainer();
        try {

            // Stays null when the container has no children or the child id cannot be read; the
            // change then uses the constructor without an insert-before id.
            String insertBeforeId = null;
            try
            {
                if(container.getChildCount() > 0) {
                    // Inserting before the current first child makes the new fragment appear at
                    // the top of the container.
                    insertBeforeId = container.getChildren().get(0).getId();
                }
            } catch (Exception e) {

            }
            logger.info("Adding docFrag to page: " + docFrag);
            DocumentChange change = null;
            if (insertBeforeId != null) {
                change = new AddChildDocumentChange(insertBeforeId, docFrag);
            } else {
                change = new AddChildDocumentChange(docFrag);
            }


            // The change manager records the fragment as a document change on the container for
            // the current faces context.
            ChangeManager changeManager = RequestContext.getCurrentInstance().getChangeManager();
            changeManager.addDocumentChange(FacesContext.getCurrentInstance(), container, change);
            logger.info("Added docFrag to page using ChangeManager. Now adding partial target to refresh container using PPR");
            // Adds the container as a partial page rendering target, so the browser refreshes it
            // and shows the added fragment.
            ComposerContextImpl.getCurrentImpl().addPartialTarget(container);
        } catch (Exception e) {
            logger.severe(e);
        } 
    }

    /**
     * Only the fragment's first child is given an id, and it is cast to Element, so a fragment
     * whose first node is text or a comment fails with a cast error; deeper elements are left as
     * they are.
     */
    protected static void addUniqueID(DocumentFragment df) {
        Element firstComp = (Element)df.getFirstChild();
        String id = firstComp.getAttribute("id");
        // DOM getAttribute returns an empty string for a missing attribute, so the emptiness test
        // also covers an absent id; blank ids such as "  " are replaced too.
        if (id == null || id.trim().isEmpty()) {
            id = generateUniqueId();
            try {
                firstComp.setAttribute("id", id);
            } catch (Exception exp) {
                logger.warning("Error setting id attributes ", exp);
            }
        }

    }
    
    protected static String generateUniqueId()
    {
        // Ids carry the "dtrt_dc_" prefix followed by whatever ComponentUtils appends to keep them
        // unique.
        return ComponentUtils.generateUniqeId("dtrt_dc_");
    }

    /**
     * Gives the element, and each direct element child without an id, a generated id;
     * grandchildren are not visited, since nothing runs inside the hasChildNodes branch.
     */
    protected static void addUniqueIdToElementTree(Element element) {
        
        String id = element.getAttribute("id");
        if (id == null || id.trim().isEmpty()) {
            id = generateUniqueId();
            try {
                element.setAttribute("id", id);
            } catch (Exception exp) {
                logger.warning("Error setting id attributes ", exp);
            }
        }
        
        NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++)
        {
           Node node = childNodes.item(i);
           // Text and comment nodes between elements are skipped; only element children receive
           // ids.
           if (node != null)
           {
              if (node.getNodeType() == Node.ELEMENT_NODE)
              {
                 Element childElement = (Element)childNodes.item(i);
                 String cid = childElement.getAttribute("id");
                    if (cid == null || cid.trim().isEmpty()) {
                            
                         try {
                             childElement.setAttribute("id", generateUniqueId());
                         } catch (Exception ex) {
                             logger.warning("Error setting id attributes ", ex);
                         }
                    }
                 if (childElement.hasChildNodes())
                 {
                 }
              }
           }
        }
    }



    /**
     * True only when the searchablePicklist property equals "Y", ignoring case; an absent property
     * or definition gives false.
     */
    protected boolean isDroppedAttributeSearchable() {
        boolean isAttSearchable = false;

        Object val = getDroppedAttributeProperty("searchablePicklist");
        if (val != null) {
            isAttSearchable = "Y".equalsIgnoreCase(val.toString());
        }
        return isAttSearchable;
    }

    /**
     * True only when the CONTROLTYPE property is "input_text_lov", ignoring case, for example
     * "INPUT_TEXT_LOV".
     */
    protected boolean isDroppedAttributeLOVType() {
        boolean isAttrTypeLOV = false;
        Object val = getDroppedAttributeProperty("CONTROLTYPE");
        if (val != null) {
            isAttrTypeLOV = "input_text_lov".equalsIgnoreCase(val.toString());
        }
        return isAttrTypeLOV;
    }

    protected boolean isDroppedAttributeMultiValued() {
        boolean isAttrMultiValued = false;
        Object val = getDroppedAttributeProperty(AdditionalMetaData.MULTI_VALUED.getKey());
        if (val != null) {
            // Accepts both flag styles: "Y", "y", "true" and "TRUE" all count as multi-valued; "N"
            // or "1" do not.
            isAttrMultiValued =
                    "Y".equalsIgnoreCase(val.toString()) || Boolean.TRUE.toString().equalsIgnoreCase(val.toString());
        }
        return isAttrMultiValued;
    }


    public void setDcResourceDef(DCResourceDef dcResourceDef) {
        this.dcResourceDef = dcResourceDef;
    }

    public DCResourceDef getDcResourceDef() {
        return dcResourceDef;
    }

    /**
     * Re-reads the definition on every call; a definition that is not an AttributeDefinition fails
     * the cast, is logged, and is treated as null.
     */
    private AttributeDefinition getAttributeDef() 
    {
        AttributeDefinition adefImpl = null;
        DCResourceDef resourceDef = getDcResourceDef();
        if (resourceDef != null) {
            try {
                adefImpl = (AttributeDefinition)resourceDef.getDefinition();
            } catch (Exception e) {
                logger.severe(e);
            }
        }
        return adefImpl;
    }

    private Object getDroppedAttributeProperty(String propertyName) 
    {

        // A null property name short-circuits to null without touching the definition.
        if(propertyName == null) return null;

        Object propVal = null;
        if (getAttributeDef() != null) {
            // Calls getAttributeDef up to three times, and each call casts the stored definition
            // again.
            propVal =
                    (getAttributeDef().getProperty(propertyName) != null) ? getAttributeDef().getProperty(propertyName) :
                    null;
        }
        return propVal;
    }
    
    /**
     * The view instance name is the name of the parent accessor of the attribute's parent
     * structure. Null results when there is no attribute definition, when the parent is not a
     * StructureDefinitionImpl, or when it has no parent accessor.
     */
    protected String getDroppedAttributeViewInstanceName() {
        String viewInstanceName = null;
        AttributeDefinition aDef = getAttributeDef();
        
        if(aDef != null) {
            Definition def = aDef.getDefinitionParent();
            if(def != null && def instanceof StructureDefinitionImpl) {
                StructureDefinitionImpl structureDef = (StructureDefinitionImpl) aDef.getDefinitionParent();
                if(structureDef != null && structureDef.getParentAccessor() != null)
                    viewInstanceName = structureDef.getParentAccessor().getName();
            }
        }
        
        return viewInstanceName;
    }
    
    protected String getDroppedAttributeDisplayLabelEL(String attrName) {
	 String displayLabelEL = null;
	 String voInstanceName = getDroppedAttributeViewInstanceName();
	 if(voInstanceName != null && attrName != null) {
	     // With view instance "UserVO1" and attribute "Email", the template becomes
	     // "#{bindings.UserVO1.hints.Email.label}"; if either value is missing the method returns
	     // null.
	     displayLabelEL =  ATTRIBUTE_NAME_LABEL_TEMPLATE.replace("$VONAME", voInstanceName);
	     displayLabelEL = displayLabelEL.replace("$ATTRNAME", attrName);
	 }

	 return displayLabelEL;
   } //end of method
}
