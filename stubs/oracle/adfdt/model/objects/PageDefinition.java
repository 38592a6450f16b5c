package oracle.adfdt.model.objects;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stand-in for the design-time page definition: a page definition document (namespace aware)
 * whose root holds a bindings element in the ADF model namespace.
 */
public class PageDefinition {

    public static final String NAMESPACE = "http://xmlns.oracle.com/adfm/uimodel";

    private final Document document;

    public PageDefinition(Document document) {
        this.document = document;
    }

    public Document getOwnerDocument() {
        return document;
    }

    /**
     * The first element of the local name under bindings, or null.
     */
    public Node findChild(String localName) {
        Node bindings = document.getElementsByTagNameNS(NAMESPACE, "bindings").item(0);
        for (Node n = bindings == null ? null : bindings.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())) {
                return n;
            }
        }
        return null;
    }
}
