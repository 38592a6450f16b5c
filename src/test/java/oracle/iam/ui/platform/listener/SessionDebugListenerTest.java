/*
 * Checks the session listener's log lines. One test drives a servlet host through logins and
 * logouts and compares the normalized messages. The other fires 40001 events from four threads to
 * check that creation indexes stay distinct and that every session is destroyed.
 */
package oracle.iam.ui.platform.listener;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.servlet.http.HttpSessionEvent;

import host.ServletHost;

import org.apache.myfaces.test.mock.MockHttpSession;
import org.junit.Test;

public class SessionDebugListenerTest {

    @Test
    public void reportsEachSessionWithItsIndexAndLifespan() throws Exception {
        ServletHost container = new ServletHost(new SessionDebugListener());
        List<String> reports = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                // Session ids and durations vary per run. So the id before ", index" becomes S and
                // any "<digits> ms" becomes "N ms" before the lines are compared.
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
            // Removed in finally so the handler stops collecting lines even when a login fails.
            logger.removeHandler(handler);
            container.stop();
        }
        // After the first session is destroyed, the next one created is logged with index 1, not
        // 2.
        assertEquals("[Session created: S, index 0, Session created: S, index 1, "
                     + "Session destroyed: S, index 0, lifespan N ms, Session created: S, index 1]",
                     reports.toString());
    }

    @Test
    public void sessionsOnConcurrentRequestThreadsGetDistinctIndexesAndAreAllDestroyed() throws Exception {
        SessionDebugListener listener = new SessionDebugListener();
        // Synchronized because the four pool threads add to it at the same time.
        List<String> reports = Collections.synchronizedList(new ArrayList<String>());
        Handler handler = new ConsoleHandler() {
            public void publish(LogRecord record) {
                reports.add(record.getMessage());
            }
        };
        Logger logger = Logger.getLogger(SessionDebugListener.class.getName());
        logger.addHandler(handler);
        // Keeps the 40001 records off the console; restored in finally.
        logger.setUseParentHandlers(false);
        ExecutorService threads = Executors.newFixedThreadPool(4);
        try {
            for (boolean create : new boolean[] { true, false }) {
                List<Future<?>> requests = new ArrayList<Future<?>>();
                for (int thread = 0; thread < 4; thread++) {
                    // Each thread gets its own range of 5000 ids; thread 2, for example, uses
                    // s10000 to s14999, so the 20000 ids never overlap.
                    int first = thread * 5000;
                    requests.add(threads.submit(() -> {
                        for (int id = first; id < first + 5000; id++) {
                            MockHttpSession session = new MockHttpSession();
                            session.setId("s" + id);
                            if (create) {
                                listener.sessionCreated(new HttpSessionEvent(session));
                            } else {
                                // Destruction uses new session objects that carry the same ids as
                                // the created ones.
                                listener.sessionDestroyed(new HttpSessionEvent(session));
                            }
                        }
                    }));
                }
                // Waiting on every future finishes all creations before any destruction starts,
                // and rethrows any failure from a thread.
                for (Future<?> request : requests) {
                    request.get();
                }
            }
            // One more creation after all 20000 sessions are destroyed; its report is the last, at
            // position 40000.
            listener.sessionCreated(new HttpSessionEvent(new MockHttpSession()));
        } finally {
            threads.shutdown();
            logger.setUseParentHandlers(true);
            logger.removeHandler(handler);
        }
        TreeSet<Integer> indexes = new TreeSet<Integer>();
        for (String report : reports) {
            if (report.startsWith("Session created")) {
                indexes.add(Integer.valueOf(report.substring(report.lastIndexOf(' ') + 1)));
            }
        }
        // 20000 creations, 20000 destructions and the final creation make 40001 reports. 20000
        // distinct indexes with a maximum of 19999 means indexes 0 to 19999 each went to exactly
        // one session.
        assertEquals(40001, reports.size());
        assertEquals(20000, indexes.size());
        assertEquals(Integer.valueOf(19999), indexes.last());
        assertEquals("index 0", reports.get(40000).substring(reports.get(40000).lastIndexOf(", ") + 2));
    }
}
