package oracle.adf.share.logging;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Stand-in for the ADF logger of the host runtime: a java.util.logging Logger registered with the
 * LogManager, so its records reach the root handlers.
 */
public class ADFLogger extends Logger {

    public static final Level TRACE = Level.FINEST;

    protected ADFLogger(String name) {
        super(name, null);
    }

    /**
     * Gives the logger registered under the name, creating and registering it on first use.
     */
    public static synchronized ADFLogger createADFLogger(String name) {
        Logger existing = LogManager.getLogManager().getLogger(name);
        if (existing instanceof ADFLogger) {
            return (ADFLogger) existing;
        }
        ADFLogger logger = new ADFLogger(name);
        LogManager.getLogManager().addLogger(logger);
        return logger;
    }

    public void warning(String msg, Throwable t) {
        log(Level.WARNING, msg, t);
    }

    public void severe(Throwable t) {
        log(Level.SEVERE, String.valueOf(t), t);
    }
}
