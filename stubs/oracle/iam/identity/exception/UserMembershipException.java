package oracle.iam.identity.exception;

/**
 * Stand-in for the identity server's exception when a user's role memberships can't be read.
 */
public class UserMembershipException extends Exception {
    private static final long serialVersionUID = 1L;

    public UserMembershipException(String message) {
        super(message);
    }
}
