package oracle.webcenter.datacomposer.internal.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.view.rich.dt.Page;

/**
 * Stand-in for the data composer's utility: the design-time pages, registered by page path.
 */
public class Utility {

    private static final Map<String, Page> PAGES = new ConcurrentHashMap<String, Page>();

    /**
     * Registers the design-time page of a page path.
     */
    public static void registerPage(String path, Page page) {
        PAGES.put(path, page);
    }

    /**
     * The page registered for the path, or null.
     */
    public static Page getPageObject(String path) {
        return path == null ? null : PAGES.get(path);
    }
}
