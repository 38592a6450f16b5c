package oracle.iam.identity.exception;

/**
 * Stand-in for the identity server's checked exception of that name.
 */
public class UserMembershipException extends Exception {
    private static final long serialVersionUID = 1L;

    public UserMembershipException(String message) {
        super(message);
    }
}
