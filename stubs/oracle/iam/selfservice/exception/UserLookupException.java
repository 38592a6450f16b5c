package oracle.iam.selfservice.exception;

/**
 * Stand-in for the identity server's checked exception of that name.
 */
public class UserLookupException extends Exception {
    private static final long serialVersionUID = 1L;

    public UserLookupException(String message) {
        super(message);
    }
}
