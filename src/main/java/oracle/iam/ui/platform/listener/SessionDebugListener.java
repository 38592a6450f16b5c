/*
 * Logs each HTTP session's creation and destruction. For every session id it records the creation
 * time and a running index, so the destroy log can report how long the session lived. The
 * container calls sessionCreated and sessionDestroyed. Both are synchronized on this listener and
 * share the counter and the id-keyed map: create stores the entry that destroy later removes and
 * reads.
 */
package oracle.iam.ui.platform.listener;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * Session Debug listener to track the basic session lifecycles triggered from the servlet container.
 */
public class SessionDebugListener implements HttpSessionListener {
    /**
     * Number of sessions currently alive. A new session's index is this value before the
     * increment, so indexes can repeat: A gets 0, B gets 1, destroying A drops the count to 1, and
     * the next session also gets 1.
     */
    private int sessionCount = 0;
    private Map<String, SessionData> sessionMap = new HashMap<String, SessionData>();

    private static ADFLogger logger = LoggerUtils.createLogger();

    public SessionDebugListener() {

    }

    @Override
    public synchronized void sessionCreated(HttpSessionEvent httpSessionEvent) {
        sessionMap.put(httpSessionEvent.getSession().getId(), new SessionData(System.currentTimeMillis(), this.sessionCount));
        logger.info("Session created: " + httpSessionEvent.getSession().getId() + ", index " + this.sessionCount);

        this.sessionCount++;
    }

    @Override
    public synchronized void sessionDestroyed(HttpSessionEvent httpSessionEvent) {

        this.sessionCount--;

        SessionData currentSession = this.sessionMap.remove(httpSessionEvent.getSession().getId());
        logger.info("Session destroyed: " + httpSessionEvent.getSession().getId() + ", index " + currentSession.getIndex()
                    + ", lifespan " + currentSession.lifespan() + " ms");
    }

    /**
     * Session Data class to hold our different session entities and metadata.
     */
    public class SessionData {
        private long startTime;
        private int index;

        public SessionData(long startTime, int index) {
            this.startTime = startTime;
            this.index = index;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Milliseconds from creation to the moment of this call, measured on the wall clock.
         */
        public long lifespan() {
            return System.currentTimeMillis() - this.startTime;
        }
    }
}
