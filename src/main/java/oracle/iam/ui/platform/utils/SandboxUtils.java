package oracle.iam.ui.platform.utils;

/**
 * Customizations such as form changes are made in a sandbox, which the user activates for the
 * session.
 */
public class SandboxUtils {
    /**
     * Session attribute naming the active sandbox.
     */
    public static final String ACTIVE_SANDBOX = "activeSandboxName";

    private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";

    private static final String NO_ACTIVE_SANDBOX_TF =
        "/WEB-INF/oracle/iam/ui/platform/tfs/no-active-sandbox-tf.xml#no-active-sandbox-tf";

    public static String getActiveSandboxName() {
        return (String) SessionUtils.get(ACTIVE_SANDBOX);
    }

    /**
     * Opens the warning that a sandbox must be active, as a dialog.
     */
    public static void launchNoActiveSandboxWarningTF() {
        String jsonPayLoad = TaskFlowUtils.createContextualEventPayLoad("no_active_sandbox", NO_ACTIVE_SANDBOX_TF,
                FacesUtils.getBundleValue(UI_BUNDLE, "NO_ACTIVE_SANDBOX"), null, null, "oim_adm_config_form", true,
                null);
        TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);
    }
}
