/*
 * Runs each data-composer drop handler on one attribute of view instance UserVO1 and checks what
 * it writes into a JSPX page and its page definition. drop parses both documents afresh on every
 * call and registers them under PATH. It then builds a view root with that id, holding a layout
 * pfl1, and gives the handler a DropEvent for the attribute. The handler finds the page through
 * the view id and adds its component to the layout in the same document. The tests then read the
 * dropped element through child and the single binding through onlyBinding.
 */
package oracle.iam.ui.platform.view.drophandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIPanel;
import javax.faces.component.UIViewRoot;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.bc4j.meta.StructureDefinitionImpl;
import oracle.adf.view.page.editor.drophandler.DropEvent;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.webcenter.datacomposer.datacontrol.drophandler.DCResourceDef;
import oracle.webcenter.datacomposer.internal.adapter.datacontrol.DataControlResource;
import oracle.webcenter.datacomposer.internal.utils.Utility;

import org.apache.myfaces.test.mock.MockFacesContext22;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Drops view object attributes with each drop handler, as the page composer does, on a form
 * layout of a registered page, and reads the page and its page definition afterwards.
 */
public class DropHandlersTest {

    /**
     * Namespace of the af prefix; the dropped template components must be created in it.
     */
    private static final String AF = "http://xmlns.oracle.com/adf/faces/rich";
    private static final String MODEL = "http://xmlns.oracle.com/adfm/uimodel";
    /**
     * Used both to register the page and as the view id of the root, so the handler can find the
     * page from the layout.
     */
    private static final String PATH = "/pages/userForm.jspx";

    /**
     * Replaced by each drop call and read by the assertions that follow it.
     */
    private Document jspx;
    private Document pageDef;

    @Test
    public void tableColumnDropAddsLabelledFilterableColumn() {
        Element column = drop(new TableColumnDropHandler(), "Email", "");
        assertEquals("column", column.getLocalName());
        // Generated ids start with this prefix.
        assertTrue(column.getAttribute("id").startsWith("dtrt_dc_"));
        assertEquals("#{bindings.UserVO1.hints.Email.label}", column.getAttribute("headerText"));
        assertEquals("caseInsensitive", column.getAttribute("filterFeatures"));
    }

    @Test
    public void checkboxDropBindsAttributeToTrueFalseValueList() {
        Element checkbox = drop(new SelectBooleanCheckboxWithLabelDropHandler(), "Active", "");
        assertEquals("selectBooleanCheckbox", checkbox.getLocalName());
        assertEquals("true", checkbox.getAttribute("immediate"));
        assertEquals("true", checkbox.getAttribute("autoSubmit"));
        Element binding = onlyBinding();
        assertEquals("attributeValues", binding.getLocalName());
        assertEquals("Active", binding.getAttribute("id"));
        assertEquals("UserVO1Iterator", binding.getAttribute("IterBinding"));
        // The value list holds true first and false second.
        Element values = (Element)binding.getElementsByTagName("ValueList").item(0);
        assertEquals("true", ((Element)values.getElementsByTagName("Item").item(0)).getAttribute("Value"));
        assertEquals("false", ((Element)values.getElementsByTagName("Item").item(1)).getAttribute("Value"));
    }

    @Test
    public void selectOneChoiceDropSetsLovUsageOnlyWhenEmpty() {
        // With no binding present, the handler adds one that uses LOV_For_ followed by the
        // attribute name.
        Element choice = drop(new SelectOneChoiceWithLabelDropHandler(), "Title", "");
        assertEquals("selectOneChoice", choice.getLocalName());
        assertEquals("LOV_For_Title", onlyBinding().getAttribute("Uses"));

        // This time a list binding for Country already exists, and its Uses value CountryLOV is
        // kept; onlyBinding also shows that no second binding was added.
        drop(new SelectOneChoiceWithLabelDropHandler(), "Country",
             "<list id='Country' IterBinding='UserVO1Iterator' Uses='CountryLOV'/>");
        assertEquals("CountryLOV", onlyBinding().getAttribute("Uses"));
    }

    @Test
    public void mvaInputTextDropAddsTemplateElement() {
        // The MVA handlers read the attribute's properties, here multiValued set to Y.
        Element panel = drop(new MVAInputTextWithLabelDropHandler(), "Emails", "", "multiValued", "Y");
        assertEquals(AF, panel.getNamespaceURI());
        assertEquals("panelLabelAndMessage", panel.getLocalName());
        assertEquals("#{bindings.Emails.hints.label}", panel.getAttribute("label"));
        Element input = child(panel);
        assertEquals("inputText", input.getLocalName());
        assertEquals("#{bindings.Emails.inputValue}", input.getAttribute("value"));
        assertFalse(input.getAttribute("id").isEmpty());
    }

    @Test
    public void mvaInputLovDropAddsTemplateElementAndListOfValuesBinding() {
        // The property values come in mixed case: true, y and an upper case control type.
        Element panel = drop(new MVAInputLOVWithLabelDropHandler(), "Roles", "", "multiValued", "true",
                             "searchablePicklist", "y", "CONTROLTYPE", "INPUT_TEXT_LOV");
        Element lov = child(panel);
        assertEquals("inputListOfValues", lov.getLocalName());
        assertEquals("#{bindings.Roles.listOfValuesModel}", lov.getAttribute("model"));
        Element binding = onlyBinding();
        assertEquals("listOfValues", binding.getLocalName());
        assertEquals("Roles", binding.getAttribute("id"));
        assertEquals("UserVO1Iterator", binding.getAttribute("IterBinding"));
        assertEquals("LOV_For_Roles", binding.getAttribute("Uses"));
    }

    @Test
    public void rejectedAttributeLeavesPageAndPageDefinitionUnchanged() {
        // Each array holds name, value pairs: a single-valued attribute; a multi-valued one with a
        // lower case control type and no searchable picklist; and a searchable picklist whose
        // control type is INPUT_TEXT.
        String[][] rejected = {
            { "multiValued", "N" },
            { "multiValued", "Y", "CONTROLTYPE", "input_text_lov" },
            { "multiValued", "Y", "searchablePicklist", "Y", "CONTROLTYPE", "input_text" } };
        for (String[] properties : rejected) {
            // The two-element case goes to the input text handler, the others to the LOV handler.
            BaseDataComposerDropHandler handler = properties.length == 2 ?
                new MVAInputTextWithLabelDropHandler() : new MVAInputLOVWithLabelDropHandler();
            // drop still asserts that handleDrop returned true, yet the spacer stays the first
            // element of the layout.
            assertEquals("s1", drop(handler, "Roles", "", properties).getAttribute("id"));
            // Nothing follows the spacer, and the bindings element keeps no element child.
            assertNull(child(jspx.getDocumentElement().getFirstChild()).getNextSibling());
            assertNull(child((Element)pageDef.getDocumentElement().getFirstChild()));
        }
    }

    /**
     * Drops the attribute of view instance UserVO1 with the properties (name, value pairs) on the
     * form layout pfl1 of a fresh page whose page definition holds the bindings; gives the first
     * element of the layout afterwards.
     */
    private Element drop(BaseDataComposerDropHandler handler, String attr, String bindings, String... properties) {
        // The XML is written without whitespace, so getFirstChild of the root element is the
        // layout, and of pageDefinition it is bindings; drop and onlyBinding rely on this.
        jspx = parse("<jsp:root xmlns:jsp='http://java.sun.com/JSP/Page' xmlns:af='" + AF +
                     "'><af:panelFormLayout id='pfl1'><af:spacer id='s1'/></af:panelFormLayout></jsp:root>");
        pageDef = parse("<pageDefinition xmlns='" + MODEL + "'><bindings>" + bindings + "</bindings></pageDefinition>");
        Utility.registerPage(PATH, new Page(jspx, new PageDefinition(pageDef)));

        UIViewRoot root = new UIViewRoot();
        root.setViewId(PATH);
        UIPanel layout = new UIPanel();
        layout.setId("pfl1");
        // only building the view needs a faces context; the drop runs without one
        MockFacesContext22 faces = new MockFacesContext22();
        // With event processing off, adding the layout to the root publishes no component event.
        faces.setProcessingEvents(false);
        root.getChildren().add(layout);
        faces.release();

        Map<String, Object> props = new HashMap<String, Object>();
        // properties alternates names and values; an odd count would run past the end of the
        // array.
        for (int i = 0; i < properties.length; i += 2) {
            props.put(properties[i], properties[i + 1]);
        }
        // UserVO1 is the view instance name that appears in the expected expressions and in
        // UserVO1Iterator.
        StructureDefinitionImpl userVO = new StructureDefinitionImpl("UserVO", "UserVO1");
        DataControlResource resource =
            new DataControlResource("UserAMDataControl", null, new DCResourceDef(userVO.createAttributeDefinition(attr, props)));
        // The flavor names the attribute, and the layout is the drop target.
        assertTrue(handler.handleDrop(new DropEvent(new DataFlavor(DataControlResource.class, attr), resource, layout)));
        Element dropped = child(jspx.getDocumentElement().getFirstChild());
        // The element must be created in the page document itself.
        assertSame(jspx, dropped.getOwnerDocument());
        return dropped;
    }

    /** The single binding of the page definition */
    private Element onlyBinding() {
        Element binding = child(pageDef.getDocumentElement().getFirstChild());
        // Since the XML has no whitespace, a null sibling means the bindings element holds exactly
        // this one binding.
        assertNull(binding.getNextSibling());
        return binding;
    }

    /** The first element child of the node, or null */
    private static Element child(Node node) {
        // Skips text and other non-element nodes.
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element)n;
            }
        }
        return null;
    }

    private static Document parse(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Without namespace awareness, the parsed elements would give null from getLocalName
            // and getNamespaceURI, which the tests compare.
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            // Checked parser and configuration exceptions are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
