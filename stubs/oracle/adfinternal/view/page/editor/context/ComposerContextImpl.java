package oracle.adfinternal.view.page.editor.context;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;

/**
 * Stand-in for the page composer's context: the components to refresh by partial page rendering.
 */
public class ComposerContextImpl {

    private static final ComposerContextImpl CURRENT = new ComposerContextImpl();

    private final List<UIComponent> partialTargets = new ArrayList<UIComponent>();

    public static ComposerContextImpl getCurrentImpl() {
        return CURRENT;
    }

    public void addPartialTarget(UIComponent component) {
        partialTargets.add(component);
    }
}
