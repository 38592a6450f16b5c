package oracle.adf.share;

import java.util.Map;

import oracle.adf.share.security.SecurityContext;

/**
 * Stand-in for the host runtime's ADF context: the signed-in user's security context and the HTTP
 * session's attribute map as session scope. The host creates one for each request.
 */
public class ADFContext {
    private static ADFContext current;

    private final SecurityContext securityContext;
    private final Map<String, Object> sessionScope;

    public ADFContext(SecurityContext securityContext, Map<String, Object> sessionScope) {
        this.securityContext = securityContext;
        this.sessionScope = sessionScope;
        current = this;
    }

    public static ADFContext getCurrent() {
        return current;
    }

    public SecurityContext getSecurityContext() {
        return securityContext;
    }

    public Map<String, Object> getSessionScope() {
        return sessionScope;
    }
}
