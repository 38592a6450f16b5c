package oracle.adfdt.view.common.binding.standalone;

import oracle.adf.model.bc4j.meta.StructureDefinitionImpl;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.binding.meta.Definition;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for a design-time widget: creates the ADF Faces element of a view object attribute
 * in a page and binds the attribute in the page definition set on the page's context.
 */
public class Widget {

    static final String AF_NAMESPACE = "http://xmlns.oracle.com/adf/faces/rich";

    private final Page page;
    private final Definition attribute;
    private final String tag;
    private final String bindingType;

    /**
     * A widget making an af:tag for the attribute, bound by a binding of the type (null for none).
     */
    public Widget(Page page, Definition attribute, String tag, String bindingType) {
        this.page = page;
        this.attribute = attribute;
        this.tag = tag;
        this.bindingType = bindingType;
    }

    /**
     * A fragment of the page's document holding the element; adds the attribute's binding, unless
     * the page definition binds the attribute already.
     */
    public DocumentFragment create() {
        String attr = attribute.getName();
        Document doc = page.getDocument();
        Element element = doc.createElementNS(AF_NAMESPACE, "af:" + tag);
        if (bindingType == null) {
            // a table column shows the attribute of each row
            element.setAttribute("sortProperty", attr);
            Element text = doc.createElementNS(AF_NAMESPACE, "af:outputText");
            text.setAttribute("value", "#{row." + attr + "}");
            element.appendChild(text);
        } else {
            element.setAttribute("label", "#{bindings." + attr + ".hints.label}");
            element.setAttribute("value", "#{bindings." + attr + ".inputValue}");
            addBinding(attr);
        }
        DocumentFragment fragment = doc.createDocumentFragment();
        fragment.appendChild(element);
        return fragment;
    }

    private void addBinding(String attr) {
        Document pageDef = page.getContext().getPageDefinition().getOwnerDocument();
        Node bindings = pageDef.getElementsByTagNameNS(PageDefinition.NAMESPACE, "bindings").item(0);
        for (Node n = bindings.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && attr.equals(((Element)n).getAttribute("id"))) {
                return;
            }
        }
        String viewInstance =
            ((StructureDefinitionImpl)attribute.getDefinitionParent()).getParentAccessor().getName();
        Element binding = pageDef.createElementNS(PageDefinition.NAMESPACE, bindingType);
        binding.setAttribute("id", attr);
        binding.setAttribute("IterBinding", viewInstance + "Iterator");
        Element item = pageDef.createElementNS(PageDefinition.NAMESPACE, "Item");
        item.setAttribute("Value", attr);
        bindings.appendChild(binding).appendChild(pageDef.createElementNS(PageDefinition.NAMESPACE, "AttrNames"))
            .appendChild(item);
    }
}
