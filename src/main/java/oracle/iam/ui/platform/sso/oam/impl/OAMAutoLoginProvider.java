/*
 * Signs the user in at the access server and keeps the session token and target URL in fields. The
 * cookie and redirect getters return what the last successful login stored, so login must be
 * called first; a failed login throws and leaves both fields as they were.
 */
package oracle.iam.ui.platform.sso.oam.impl;

import java.util.Collections;
import java.util.Set;

import javax.security.auth.login.LoginException;
import javax.servlet.http.Cookie;

import accessserver.AccessServer;

import oracle.iam.ui.platform.sso.api.AutoLoginProvider;

/**
 * Signs the user in at the access server; after the login the user goes on to the protected URL.
 */
public class OAMAutoLoginProvider implements AutoLoginProvider {
    private String sessionToken;
    private String redirectionURL;

    public void login(String protectedUrl, String userLogin, String password, String clientIP) throws LoginException {
        sessionToken = AccessServer.login(userLogin, password, clientIP);
        redirectionURL = protectedUrl;
    }

    public Set<Cookie> getAuthenticationCookies(String resourceHost, int resourcePort) {
        // The cookie name joins host and port, so host "console" and port 14000 give
        // "SSOAuthn_console_14000"; its value is the stored token.
        Cookie cookie = new Cookie("SSOAuthn_" + resourceHost + "_" + resourcePort, sessionToken);
        cookie.setDomain(resourceHost);
        cookie.setPath("/");
        return Collections.singleton(cookie);
    }

    public String getRedirectionURL() {
        return redirectionURL;
    }
}
