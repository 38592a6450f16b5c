package oracle.iam.selfservice.self.selfmgmt.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.IdentityServer;

/**
 * Stand-in for the identity server's self service open to users not signed in, answering from
 * its in-memory data: system properties, the back URLs it allows and its SSO settings.
 */
public class UnauthenticatedSelfService {

    public String getSystemProperty(String name) {
        return IdentityServer.SYSTEM_PROPERTIES.get(name);
    }

    public List<String> getAllowedBackURLs() {
        return new ArrayList<String>(IdentityServer.ALLOWED_BACK_URLS);
    }

    public Map<String, String> getSSOSettings() {
        return new HashMap<String, String>(IdentityServer.SSO_SETTINGS);
    }
}
