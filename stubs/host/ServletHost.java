/*
 * Runs a Jetty servlet context at /identity on a loopback port with the given listeners; login and
 * logout send GET requests whose servlet creates or invalidates an HTTP session, and any reply
 * other than 200 raises IOException.
 */
package host;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.EventListener;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Stand-in for the servlet container part of the console host: a real Jetty servlet context on a
 * free loopback port, holding the given listeners and a servlet whose /login starts a session and
 * whose /logout invalidates it.
 */
public class ServletHost {
    private final Server server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));

    public ServletHost(EventListener... listeners) throws Exception {
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/identity");
        for (EventListener listener : listeners) {
            context.addEventListener(listener);
        }
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) {
                if ("/logout".equals(request.getPathInfo())) {
                    request.getSession().invalidate();
                } else {
                    request.getSession(true);
                }
            }
        }), "/session/*");
        server.setHandler(context);
        server.start();
    }

    /**
     * Signs in over HTTP and gives the new session's cookie.
     */
    public String login() throws IOException {
        HttpURLConnection connection = open("/login", null);
        return connection.getHeaderField("Set-Cookie").split(";")[0];
    }

    public void logout(String sessionCookie) throws IOException {
        open("/logout", sessionCookie);
    }

    public void stop() throws Exception {
        server.stop();
    }

    private HttpURLConnection open(String action, String sessionCookie) throws IOException {
        URL url = new URL("http", "localhost", server.getURI().getPort(), "/identity/session" + action);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (sessionCookie != null) {
            connection.setRequestProperty("Cookie", sessionCookie);
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection;
    }
}
