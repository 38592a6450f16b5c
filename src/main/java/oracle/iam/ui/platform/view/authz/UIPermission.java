package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

import oracle.adf.share.ADFContext;

/**
 * A permission of the UI: an action on a resource, which the signed-in user holds or not.
 */
public class UIPermission implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String resourceId;
    private final String actionId;

    public UIPermission(String resourceId, String actionId) {
        this.resourceId = resourceId;
        this.actionId = actionId;
    }

    /**
     * Asks the host's security context whether the signed-in user holds the permission.
     */
    public boolean isAllowed() {
        return ADFContext.getCurrent().getSecurityContext().hasPermission(resourceId, actionId);
    }
}
