package oracle.iam.ui.platform.exception;

/**
 * Runtime exception for errors of the UI layer itself, such as a missing binding.
 */
public class OIMUIRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OIMUIRuntimeException(String message) {
        super(message);
    }
}
