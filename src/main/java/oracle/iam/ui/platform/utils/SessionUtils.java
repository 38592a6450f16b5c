package oracle.iam.ui.platform.utils;

import oracle.adf.share.ADFContext;

/**
 * Reads and removes attributes of the HTTP session.
 */
public class SessionUtils {

    public static Object get(String name) {
        return ADFContext.getCurrent().getSessionScope().get(name);
    }

    /**
     * Rids the session of the attribute.
     */
    public static void rid(String name) {
        ADFContext.getCurrent().getSessionScope().remove(name);
    }
}
