package oracle.iam.selfservice.self.selfmgmt.api;

import java.util.Set;

import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.IdentityServer;
import oracle.iam.selfservice.exception.UserLookupException;

/**
 * Stand-in for the identity server's self service of a signed-in user, answering from its
 * in-memory data.
 */
public class AuthenticatedSelfService {
    private final String userLogin;

    public AuthenticatedSelfService(String userLogin) {
        this.userLogin = userLogin;
    }

    /**
     * A copy of the signed-in user's profile; all attributes are returned.
     */
    public User getProfileDetails(Set<String> attributes) throws UserLookupException {
        User user = IdentityServer.USERS.get(userLogin);
        if (user == null) {
            throw new UserLookupException("No user " + userLogin);
        }
        return new User(user.getAttributes());
    }
}
