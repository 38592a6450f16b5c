package oracle.iam.ui.platform.sso.oam.impl;

import oracle.iam.ui.platform.sso.api.AutoLoginProvider;

/**
 * Creates the auto-login provider of the access server.
 */
public class OAMAutoLoginProviderFactory {

    public static AutoLoginProvider getAutoLoginProvider() {
        return new OAMAutoLoginProvider();
    }
}
