package oracle.iam.ui.platform.listener;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import host.ServletHost;

import org.junit.Test;

public class SessionDebugListenerTest {

    @Test
    public void reportsEachSessionWithItsIndexAndLifespan() throws Exception {
        ServletHost container = new ServletHost(new SessionDebugListener());
        List<String> reports = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                reports.add(record.getMessage().replaceAll("[\\w.]+(, index)", "S$1").replaceAll("\\d+ ms", "N ms"));
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger logger = Logger.getLogger(SessionDebugListener.class.getName());
        logger.addHandler(handler);
        try {
            String first = container.login();
            container.login();
            container.logout(first);
            container.login();
        } finally {
            logger.removeHandler(handler);
            container.stop();
        }
        assertEquals("[Session created: S, index 0, Session created: S, index 1, "
                     + "Session destroyed: S, index 0, lifespan N ms, Session created: S, index 1]",
                     reports.toString());
    }
}
