package accessserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.security.auth.login.LoginException;

/**
 * Stand-in for the access server that signs users in for single sign-on: it checks a user's
 * password and gives a session token for the authentication cookie.
 */
public final class AccessServer {
    private static final Map<String, String> PASSWORDS = new HashMap<String, String>();
    private static final Map<String, String> SESSIONS = new HashMap<String, String>();

    private AccessServer() {
    }

    public static void setPassword(String userLogin, String password) {
        PASSWORDS.put(userLogin, password);
    }

    /**
     * Signs the user in from the client address and gives the new session's token.
     */
    public static String login(String userLogin, String password, String clientIP) throws LoginException {
        if (password == null || !password.equals(PASSWORDS.get(userLogin))) {
            throw new LoginException("Invalid credentials for " + userLogin);
        }
        String token = UUID.randomUUID().toString();
        SESSIONS.put(token, userLogin);
        return token;
    }

    /**
     * The user signed in under the token, or null.
     */
    public static String getSessionUser(String token) {
        return SESSIONS.get(token);
    }
}
