package oracle.iam.platform.authz.exception;

/**
 * Stand-in for the identity server's exception when the caller may not read the data asked for.
 */
public class AccessDeniedException extends Exception {
    private static final long serialVersionUID = 1L;

    public AccessDeniedException(String message) {
        super(message);
    }
}
