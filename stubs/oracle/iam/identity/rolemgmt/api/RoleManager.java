package oracle.iam.identity.rolemgmt.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.identity.exception.UserMembershipException;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.platform.IdentityServer;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * Stand-in for the identity server's role manager, answering from its in-memory data.
 */
public class RoleManager {

    /**
     * The user's roles that match the criteria, from row STARTROW to ENDROW of the config params.
     * A user whose memberships the server does not hold fails.
     */
    public List<Role> getUserMemberships(String userKey, SearchCriteria criteria, Set<String> returnAttributes,
                                         HashMap<String, Object> configParams, boolean direct)
        throws UserMembershipException, AccessDeniedException {
        List<Role> memberships = IdentityServer.ROLE_MEMBERSHIPS.get(userKey);
        if (memberships == null) {
            throw new UserMembershipException("No memberships for user " + userKey);
        }
        List<Role> found = new ArrayList<Role>();
        for (Role role : memberships) {
            if (criteria.matches(role.getAttribute(criteria.getAttribute()))) {
                found.add(role);
            }
        }
        int end = Math.min((Integer) configParams.get("ENDROW"), found.size());
        return found.subList(Math.min((Integer) configParams.get("STARTROW"), end), end);
    }
}
