package oracle.iam.ui.platform.exception;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.JboException;

/**
 * Runtime exception for errors of the identity server, raised to the page through the binding
 * layer. Named properties carry extra details, such as bulk error counts.
 */
public class OIMRuntimeException extends JboException {
    private static final long serialVersionUID = 1L;

    private final Map<String, Object> properties = new HashMap<String, Object>();

    public OIMRuntimeException(String message) {
        super(message, null);
    }

    public OIMRuntimeException(Throwable cause) {
        super(cause);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
