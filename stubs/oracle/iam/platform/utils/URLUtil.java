package oracle.iam.platform.utils;

/**
 * Stand-in for the identity server's URL helper.
 */
public class URLUtil {

    /**
     * True when the URL starts with a scheme, such as "http://".
     */
    public static boolean isFullURL(String url) {
        return url.matches("[A-Za-z][A-Za-z0-9+.-]*://.*");
    }

    public static String getAbsoluteURL(String host, int port, String path) {
        return "http://" + host + ":" + port + (path.startsWith("/") ? "" : "/") + path;
    }
}
