package oracle.iam.platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.vo.AdminRole;

/**
 * Stand-in for the identity server's data, kept in memory and filled by the example or a test:
 * users by login, role and admin role memberships by user key, system properties,
 * allowed back URLs and SSO settings. The service stand-ins answer from it.
 */
public final class IdentityServer {
    public static final Map<String, User> USERS = new HashMap<String, User>();
    public static final Map<String, List<Role>> ROLE_MEMBERSHIPS = new HashMap<String, List<Role>>();
    public static final Map<String, List<AdminRole>> ADMIN_ROLES = new HashMap<String, List<AdminRole>>();
    public static final Map<String, String> SYSTEM_PROPERTIES = new HashMap<String, String>();
    public static final List<String> ALLOWED_BACK_URLS = new ArrayList<String>();
    public static final Map<String, String> SSO_SETTINGS = new HashMap<String, String>();

    private IdentityServer() {
    }

    public static void clear() {
        USERS.clear();
        ROLE_MEMBERSHIPS.clear();
        ADMIN_ROLES.clear();
        SYSTEM_PROPERTIES.clear();
        ALLOWED_BACK_URLS.clear();
        SSO_SETTINGS.clear();
    }
}
