package oracle.adf.share.security;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the host's security context: the signed-in user and the permissions granted to
 * that user, each a resource id paired with an action id.
 */
public class SecurityContext {
    private final String userName;
    private final Set<String> granted = new HashSet<String>();

    public SecurityContext(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void grant(String resourceId, String actionId) {
        granted.add(resourceId + "#" + actionId);
    }

    public boolean hasPermission(String resourceId, String actionId) {
        return granted.contains(resourceId + "#" + actionId);
    }
}
