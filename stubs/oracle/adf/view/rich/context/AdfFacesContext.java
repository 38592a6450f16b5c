package oracle.adf.view.rich.context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;

/**
 * Stand-in for the ADF Faces request context: the page-flow scope of the current task flow and
 * the components to re-render in the partial response. The host creates one for each request.
 */
public class AdfFacesContext {
    private static AdfFacesContext current;

    private final Map<String, Object> pageFlowScope;
    private final List<UIComponent> partialTargets = new ArrayList<UIComponent>();

    public AdfFacesContext(Map<String, Object> pageFlowScope) {
        this.pageFlowScope = pageFlowScope;
        current = this;
    }

    public static AdfFacesContext getCurrentInstance() {
        return current;
    }

    public Map<String, Object> getPageFlowScope() {
        return pageFlowScope;
    }

    public void addPartialTarget(UIComponent component) {
        partialTargets.add(component);
    }

    public List<UIComponent> getPartialTargets() {
        return partialTargets;
    }
}
