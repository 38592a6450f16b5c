package oracle.adf.view.rich.dt;

import java.util.Map;

import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.binding.meta.Definition;

import org.w3c.dom.Document;

/**
 * Stand-in for the design-time view of a JSF page: its JSPX document, its page definition, its
 * design-time context and the widgets an attribute can be dropped as.
 */
public class Page {

    private final Document document;
    private final PageDefinition pageDefinition;
    private final DtAtRtContext context = new DtAtRtContext();

    /**
     * A page over its JSPX document (namespace aware) and its page definition.
     */
    public Page(Document document, PageDefinition pageDefinition) {
        this.document = document;
        this.pageDefinition = pageDefinition;
    }

    public Document getDocument() {
        return document;
    }

    public PageDefinition getDesignTimePageDefinition() {
        return pageDefinition;
    }

    public DtAtRtContext getContext() {
        return context;
    }

    /**
     * The widgets for an attribute of the data control, by widget name.
     */
    public Map<String, Widget> getAvailableWidgets(DataControl dataControl, Definition attribute) {
        return Map.of("read_only_column_adf_faces", new Widget(this, attribute, "column", null),
                      "select_boolean_checkbox_defaulting_adf_faces",
                      new Widget(this, attribute, "selectBooleanCheckbox", "attributeValues"),
                      "model_driven_select_one_menu_adf_faces",
                      new Widget(this, attribute, "selectOneChoice", "list"),
                      "inputtext_with_label_adf_faces",
                      new Widget(this, attribute, "inputText", "attributeValues"));
    }
}
