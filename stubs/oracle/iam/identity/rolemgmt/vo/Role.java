package oracle.iam.identity.rolemgmt.vo;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;

/**
 * Stand-in for the identity server's role value object: a role's attributes by name.
 */
public class Role {
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public Role(String key, String name, String displayName, String description) {
        attributes.put(RoleManagerConstants.ROLE_KEY, key);
        attributes.put(RoleManagerConstants.ROLE_NAME, name);
        attributes.put(RoleManagerConstants.ROLE_DISPLAY_NAME, displayName);
        attributes.put(RoleManagerConstants.ROLE_DESCRIPTION, description);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public String getEntityId() {
        return (String) attributes.get(RoleManagerConstants.ROLE_KEY);
    }

    public String getName() {
        return (String) attributes.get(RoleManagerConstants.ROLE_NAME);
    }

    public String getDisplayName() {
        return (String) attributes.get(RoleManagerConstants.ROLE_DISPLAY_NAME);
    }

    public String getDescription() {
        return (String) attributes.get(RoleManagerConstants.ROLE_DESCRIPTION);
    }
}
