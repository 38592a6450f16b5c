/*
 * Checks SSOAutoLoginHelper's redirects after a forgotten or changed password, the back URLs it
 * accepts, and its cancel and sign-out targets. Setup clears the identity server, allows two back
 * URLs and sets jdoe's access server password to Welcome1. It also puts the login and the retyped
 * password into page flow scope. nextRequest ends the request and starts another in the same
 * session, and returns the session map so a test can set backURL for the next call.
 */
package oracle.iam.ui.platform.view.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.Cookie;

import accessserver.AccessServer;

import host.ConsoleHost;

import oracle.iam.platform.IdentityServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SSOAutoLoginHelperTest {
    private ConsoleHost host;

    @Before
    public void startRequest() {
        IdentityServer.clear();
        IdentityServer.ALLOWED_BACK_URLS.add("https://portal.example.com/home");
        // The back URL tests show that these are matched by host and port, not by path.
        IdentityServer.ALLOWED_BACK_URLS.add("http://apps.example.com:8001/");
        AccessServer.setPassword("jdoe", "Welcome1");
        host = new ConsoleHost("jdoe").startRequest();
        host.getPageFlowScope().put("userLogin", "jdoe");
        // The forgot-password call takes no arguments, and these scope values give it jdoe and
        // Welcome1.
        host.getPageFlowScope().put("reTypePassword", "Welcome1");
    }

    @After
    public void endRequest() {
        host.endRequest();
    }

    @Test
    public void ssoLoginAddsTheAccessServersCookieAndRedirectsToItsUrl() {
        IdentityServer.SSO_SETTINGS.put("ssoEnabled", "true");
        // With SSO on, the call returns an empty outcome, redirects to the absolute home URL, adds
        // a cookie and completes the response.
        assertEquals("", new SSOAutoLoginHelper().performAutoLoginForForgotPasswordFlow());
        assertEquals("http://localhost:8080/identity/faces/home", host.getResponse().getHeader("Location"));
        // The cookie name is SSOAuthn_ followed by the host localhost and the port 8080, joined by
        // an underscore.
        Cookie cookie = host.getResponse().getCookie("SSOAuthn_localhost_8080");
        assertEquals("jdoe", AccessServer.getSessionUser(cookie.getValue()));
        assertTrue(FacesContext.getCurrentInstance().getResponseComplete());

        // A session backURL replaces home as the target and is made absolute on the request's
        // host.
        nextRequest().put("backURL", "/identity/faces/catalog");
        new SSOAutoLoginHelper().performAutoLoginForChangePasswordFlow("jdoe", "Welcome1");
        assertEquals("http://localhost:8080/identity/faces/catalog", host.getResponse().getHeader("Location"));
        // Only one cookie is set by the second login.
        assertEquals(1, host.getResponse().getCookies().size());
    }

    @Test
    public void withoutSsoOrWithAWrongPasswordItOnlyRedirects() {
        // Without SSO, only a relative redirect is sent and no cookie is set.
        new SSOAutoLoginHelper().performAutoLoginForForgotPasswordFlow();
        assertEquals("/identity/faces/home", host.getResponse().getHeader("Location"));
        assertTrue(host.getResponse().getCookies().isEmpty());

        nextRequest().put("backURL", "/identity/faces/catalog");
        new SSOAutoLoginHelper().performAutoLoginForChangePasswordFlow("jdoe", "Welcome1");
        assertEquals("/identity/faces/catalog", host.getResponse().getHeader("Location"));

        IdentityServer.SSO_SETTINGS.put("ssoEnabled", "true");
        nextRequest().remove("backURL");
        // With SSO on but a wrong password, the redirect falls back to home and no cookie is set,
        // because backURL was removed just before.
        new SSOAutoLoginHelper().performAutoLoginForChangePasswordFlow("jdoe", "wrong");
        assertEquals("/identity/faces/home", host.getResponse().getHeader("Location"));
        assertTrue(host.getResponse().getCookies().isEmpty());
    }

    @Test
    public void backUrlIsTakenOnlyForTheHostAndPortOfAnAllowedUrl() {
        SSOAutoLoginHelper helper = new SSOAutoLoginHelper();
        // Port 8002 differs from the allowed 8001, so home is used.
        assertEquals("/identity/faces/home", readAccountLockedBackUrl(helper, "http://apps.example.com:8002/x"));
        // The allowed portal URL is https, whose default port 443 differs from http's 80, so this
        // URL is refused. The https URL below, with explicit port 443 and a different path, is
        // accepted.
        assertEquals("/identity/faces/home", readAccountLockedBackUrl(helper, "http://portal.example.com/landing"));
        // The host is matched without regard to case, and the URL is kept as given.
        assertEquals("http://APPS.example.com:8001/x", readAccountLockedBackUrl(helper, "http://APPS.example.com:8001/x"));

        nextRequest();
        host.getRequest().addParameter("backUrl", "https://portal.example.com:443/landing");
        helper.readBackUrlParamForRegistration();
        assertEquals("https://portal.example.com:443/landing", helper.getRegistrationPageBackUrl());

        IdentityServer.SSO_SETTINGS.put("ssoEnabled", "true");
        // With SSO on, cancel redirects to the back URL. The disallowed request parameter read
        // below leaves this scope value as the target.
        host.getPageFlowScope().put("backUrl", "/identity/faces/signin");
        helper = new SSOAutoLoginHelper();
        nextRequest();
        host.getRequest().addParameter("backUrl", "http://evil.example.com/");
        helper.readBackUrlParam();
        helper.cancelButtonAction();
        assertEquals("/identity/faces/signin", host.getResponse().getHeader("Location"));

        nextRequest();
        host.getRequest().addParameter("backUrl", "http://apps.example.com:8001/apps");
        helper.readBackUrlParam();
        // An allowed parameter replaces it, and cancel returns an empty outcome after redirecting.
        assertEquals("", helper.cancelButtonAction());
        assertEquals("http://apps.example.com:8001/apps", host.getResponse().getHeader("Location"));
    }

    @Test
    public void cancelAndSignoutFollowSsoAndTheSessionsBackUrl() {
        SSOAutoLoginHelper helper = new SSOAutoLoginHelper();
        // Without SSO, cancel only returns the cancel outcome.
        assertEquals("cancel", helper.cancelButtonAction());
        // Sign-out goes through adfAuthentication with logout=true and end_url set to home, or to
        // the session's backURL once one is set.
        assertEquals("/identity/adfAuthentication?logout=true&end_url=/identity/faces/home",
                     helper.getSignoutRedirectionUrl());
        host.getRequest().getSession().setAttribute("backURL", "https://portal.example.com/home");
        assertEquals("/identity/adfAuthentication?logout=true&end_url=https://portal.example.com/home",
                     helper.getSignoutRedirectionUrl());
    }

    /**
     * Reads backUrl for the account-locked page in a fresh request whose only parameter is the
     * given URL.
     */
    private String readAccountLockedBackUrl(SSOAutoLoginHelper helper, String backUrl) {
        nextRequest();
        host.getRequest().addParameter("backUrl", backUrl);
        helper.readBackUrlParamForAccountLockedPage();
        return helper.getAccountLockedPageBackUrl();
    }

    /**
     * Ends the request and starts the next one of the session, whose attributes it gives.
     */
    private Map<String, Object> nextRequest() {
        host.endRequest();
        host.startRequest();
        return FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
    }
}
