package oracle.iam.ui.platform.utils.log;

import oracle.adf.share.logging.ADFLogger;

/**
 * Creates the loggers of the platform classes.
 */
public class LoggerUtils {

    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    /**
     * Returns a logger named after the class that calls this method.
     */
    public static ADFLogger createLogger() {
        return ADFLogger.createADFLogger(WALKER.getCallerClass().getName());
    }
}
