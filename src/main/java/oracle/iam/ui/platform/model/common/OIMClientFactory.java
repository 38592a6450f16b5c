package oracle.iam.ui.platform.model.common;

import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.platformservice.api.AdminRoleService;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.selfservice.self.selfmgmt.api.UnauthenticatedSelfService;
import oracle.iam.ui.platform.utils.FacesUtils;

/**
 * Gives the identity server's services: those of the signed-in user and those open to users not
 * signed in.
 */
public class OIMClientFactory {

    private static final CachedServices CACHED_SERVICES = new CachedServices();

    public static CachedServices getCachedServices() {
        return CACHED_SERVICES;
    }

    public static AuthenticatedSelfService getAuthenticatedSelfService() {
        return new AuthenticatedSelfService(FacesUtils.getLoggedInUser());
    }

    public static RoleManager getRoleManager() {
        return new RoleManager();
    }

    public static AdminRoleService getAdminRoleService() {
        return new AdminRoleService();
    }

    public static UnauthenticatedSelfService getUnauthenticatedSelfService() {
        return new UnauthenticatedSelfService();
    }

    /**
     * The identity server's system properties, read without a signed-in user.
     */
    public static class CachedServices {

        public String getPropertyUnauthAsString(String name) {
            return getUnauthenticatedSelfService().getSystemProperty(name);
        }

        /**
         * True only for "true" in any letter case; an absent property is false.
         */
        public boolean getPropertyUnauthAsBoolean(String name) {
            return Boolean.parseBoolean(getPropertyUnauthAsString(name));
        }
    }
}
