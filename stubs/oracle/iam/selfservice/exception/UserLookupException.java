package oracle.iam.selfservice.exception;

/**
 * Stand-in for the identity server's exception when a user can't be found.
 */
public class UserLookupException extends Exception {
    private static final long serialVersionUID = 1L;

    public UserLookupException(String message) {
        super(message);
    }
}
