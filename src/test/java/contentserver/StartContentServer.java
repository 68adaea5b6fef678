package contentserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the content server stand-in once per test JVM, before any test, and points the app at it
 * (the jalvovex.server setting), unless the setting already names a server. Registered with
 * Surefire in pom.xml.
 */
public class StartContentServer extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        synchronized (StartContentServer.class) {
            if (System.getProperty(ContentServer.PROPERTY) == null) {
                ContentServer.start(0).useForApp();
            }
        }
    }
}
