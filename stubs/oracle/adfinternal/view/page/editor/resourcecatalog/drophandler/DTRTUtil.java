package oracle.adfinternal.view.page.editor.resourcecatalog.drophandler;

import javax.faces.component.UIComponent;

import oracle.adf.view.page.editor.customize.ComposerPageResolver;
import oracle.webcenter.datacomposer.internal.utils.Utility;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the composer's design-time-at-runtime utility: writes dropped content into the
 * JSPX document of the page that holds the container.
 */
public class DTRTUtil {

    /**
     * Inserts the fragment into the container's element (found by the container's id) before its
     * index-th element child, or at its end.
     */
    public void makeViewPageChanges(DocumentFragment fragment, UIComponent container, int index) {
        Document doc = Utility.getPageObject(ComposerPageResolver.getPhysicalPagePath(container)).getDocument();
        Element target = null;
        NodeList all = doc.getElementsByTagName("*");
        for (int i = 0; target == null && i < all.getLength(); i++) {
            if (container.getId().equals(((Element)all.item(i)).getAttribute("id"))) {
                target = (Element)all.item(i);
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("No element with id " + container.getId() + " in the page");
        }
        Node before = target.getFirstChild();
        for (int i = 0; before != null; before = before.getNextSibling()) {
            if (before.getNodeType() == Node.ELEMENT_NODE && i++ == index) {
                break;
            }
        }
        target.insertBefore(doc.importNode(fragment, true), before);
    }
}
