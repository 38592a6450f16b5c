package oracle.iam.identity.usermgmt.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the identity server's user value object: a user's attributes by name, its key
 * under "usr_key" and its account status under "Account Status".
 */
public class User {
    private final HashMap<String, Object> attributes;

    public User(Map<String, Object> attributes) {
        this.attributes = new HashMap<String, Object>(attributes);
    }

    public String getId() {
        return (String) attributes.get("usr_key");
    }

    public String getAccountStatus() {
        return (String) attributes.get("Account Status");
    }

    public void setAccountStatus(String status) {
        attributes.put("Account Status", status);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public HashMap<String, Object> getAttributes() {
        return attributes;
    }
}
