package oracle.iam.ui.platform.sso.api;

import java.util.Set;

import javax.security.auth.login.LoginException;
import javax.servlet.http.Cookie;

/**
 * Signs a user in at the single sign-on server without the login page, such as right after the
 * user changed the password.
 */
public interface AutoLoginProvider {

    void login(String protectedUrl, String userLogin, String password, String clientIP) throws LoginException;

    /**
     * The cookies of the signed-in session for the resource at the host and port.
     */
    Set<Cookie> getAuthenticationCookies(String resourceHost, int resourcePort);

    String getRedirectionURL();
}
