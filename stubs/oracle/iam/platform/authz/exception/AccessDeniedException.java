package oracle.iam.platform.authz.exception;

/**
 * Stand-in for the identity server's checked exception of that name.
 */
public class AccessDeniedException extends Exception {
    private static final long serialVersionUID = 1L;

    public AccessDeniedException(String message) {
        super(message);
    }
}
