package oracle.iam.ui.platform.utils.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.adfdt.model.objects.PageDefinition;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers for form pages: the multi-valued attribute templates and the bindings of a page
 * definition.
 */
public class FormDOMUtil {

    private static final String ADF_UI_MODEL_NAMESPACE = "http://xmlns.oracle.com/adfm/uimodel";

    /** Placeholder of the attribute name in the templates */
    private static final String ATTRIBUTE_NAME = "$ATTRNAME";

    /**
     * The multi-valued input text for the attribute: a labelled input text.
     */
    public static Element getMVAInputTextElementFromTemplate(String attrName) {
        return getElementFromTemplate("MVAInputText.xml", attrName);
    }

    /**
     * The multi-valued input list of values for the attribute: a labelled input LOV.
     */
    public static Element getMVAInputLOVElementFromTemplate(String attrName) {
        return getElementFromTemplate("MVAInputLOV.xml", attrName);
    }

    /**
     * Parses the template resource with the attribute name put in and gives its root element,
     * which stays owned by the template's own document.
     */
    private static Element getElementFromTemplate(String template, String attrName) {
        try (InputStream in = FormDOMUtil.class.getResourceAsStream(template)) {
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace(ATTRIBUTE_NAME, attrName);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new IllegalStateException("Cannot read the form template " + template, e);
        }
    }

    /**
     * The binding of the page definition whose id is the attribute name, or null.
     */
    public static Node getNodeFromPageDefBindingsElement(String attrName, PageDefinition pageDef) {
        Element bindings = getBindingsElementFromPageDef(pageDef);
        for (Node node = bindings == null ? null : bindings.getFirstChild(); node != null;
             node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && attrName.equals(((Element)node).getAttribute("id"))) {
                return node;
            }
        }
        return null;
    }

    /**
     * The bindings element of the page definition, or null.
     */
    public static Element getBindingsElementFromPageDef(PageDefinition pageDef) {
        return (Element)pageDef.getOwnerDocument().getElementsByTagNameNS(ADF_UI_MODEL_NAMESPACE, "bindings").item(0);
    }

    /**
     * The value of the node's attribute, or null when the node has no such attribute.
     */
    public static String getAttributeValueFromNode(Node node, String attributeName) {
        Node attribute = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(attributeName);
        return attribute == null ? null : attribute.getNodeValue();
    }
}
