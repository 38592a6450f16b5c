package oracle.iam.passwordmgmt.vo;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.Cookie;

/**
 * Stand-in for the identity server's auto-login response: the authentication cookies to add to
 * the response (none until set) and the URL to redirect to.
 */
public class AutoLoginResponse {
    private Set<Cookie> higherAuthCookies = new HashSet<Cookie>();
    private String redirectionUrl;

    public Set<Cookie> getHigherAuthCookies() {
        return higherAuthCookies;
    }

    public void setHigherAuthCookies(Set<Cookie> higherAuthCookies) {
        this.higherAuthCookies = higherAuthCookies;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }
}
