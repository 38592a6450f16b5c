package oracle.adfinternal.view.page.editor.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the page composer's component utilities: ids for new components.
 */
public class ComponentUtils {

    private static final AtomicLong COUNT = new AtomicLong();

    /**
     * An id made of the prefix and a number never given before.
     */
    public static String generateUniqeId(String prefix) {
        return prefix + COUNT.incrementAndGet();
    }
}
