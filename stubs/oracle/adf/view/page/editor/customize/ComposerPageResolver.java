package oracle.adf.view.page.editor.customize;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;

/**
 * Stand-in for the page composer's page resolver: maps a component to the page that holds it.
 */
public class ComposerPageResolver {

    /**
     * The view id of the view root above the component, or null when it is in no view.
     */
    public static String getPhysicalPagePath(UIComponent component) {
        UIComponent c = component;
        while (c != null && !(c instanceof UIViewRoot)) {
            c = c.getParent();
        }
        return c == null ? null : ((UIViewRoot)c).getViewId();
    }
}
