/*
 * A JUnit RunListener that starts ContentServer on any free port (start(0)) when the run begins
 * and publishes the server's client-id map in the system properties, where tests read it back
 * through clientIds().
 */
package contentserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.util.Map;

/**
 * Starts the content server stand-in once per test JVM, before any test, and points the app at it
 * (the jalvovex.server setting), unless the setting already names a server. Registered with
 * Surefire in pom.xml.
 */
public class StartContentServer extends RunListener {
    /**
     * The push client ids that the server keeps, each with its user. Tests run in Robolectric's
     * own class loader, so the map is handed on through the JVM's properties.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> clientIds() {
        // Gives null before testRunStarted has run, or when the setting already named a server and
        // none was started here.
        return (Map<String, String>) System.getProperties().get("jalvovex.server.clientIds");
    }

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Holding the class lock makes the check and the start one step, so calls in one JVM start
        // at most one server.
        synchronized (StartContentServer.class) {
            if (System.getProperty(ContentServer.PROPERTY) == null) {
                ContentServer server = ContentServer.start(0).useForApp();
                System.getProperties().put("jalvovex.server.clientIds", server.clientIds);
            }
        }
    }
}
