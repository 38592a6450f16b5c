package oracle.jbo;

/**
 * Stand-in for the business-components runtime exception with its error code.
 */
public class JboException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final String errorCode;

    public JboException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public JboException(Throwable cause) {
        super(cause);
        this.errorCode = null;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
