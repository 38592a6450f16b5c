package oracle.iam.ui.platform.sso.oam.impl;

import java.util.Map;

import oracle.iam.ui.platform.model.common.OIMClientFactory;

/**
 * Reads the single sign-on settings of the identity server.
 */
public class OAMConfigUtil {

    /**
     * The identity server's SSO settings; "ssoEnabled" is "false" unless the server sets it.
     */
    public static Map<String, String> getSSOConfig() {
        Map<String, String> config = OIMClientFactory.getUnauthenticatedSelfService().getSSOSettings();
        config.putIfAbsent("ssoEnabled", "false");
        return config;
    }
}
