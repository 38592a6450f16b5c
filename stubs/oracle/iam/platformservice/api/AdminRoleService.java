package oracle.iam.platformservice.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.IdentityServer;
import oracle.iam.platform.authopss.vo.AdminRole;

/**
 * Stand-in for the identity server's admin role service, answering from its in-memory data.
 */
public class AdminRoleService {

    /**
     * The admin roles the user holds; no option is read here.
     */
    public List<AdminRole> getAdminRolesForUser(String userKey, Map<String, Object> options) {
        return new ArrayList<AdminRole>(IdentityServer.ADMIN_ROLES.getOrDefault(userKey, new ArrayList<AdminRole>()));
    }
}
