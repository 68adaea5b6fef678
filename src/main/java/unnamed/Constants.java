/*
 * Holds process-wide addresses and timings. The defaults are fixed when the class loads, while the
 * two volatile base URLs may be swapped at run time and read from other threads.
 */
package unnamed;

/**
 * The app's fixed server address and the base URLs it starts from, plus two timings. The system
 * property "jalvovex.server" points the fixed address, and so every default below, at another
 * server: the local content server in stubs/contentserver. apiBaseUrl and backupBaseUrl are
 * replaced by ApiClients.setBaseUrls once the initialize call names bu and abu. The same property
 * points the fixed hosts of the VIP web pages at that server (host).
 */
public final class Constants {
    /**
     * The property is read once, at class load; setting it afterwards changes neither this value
     * nor the defaults copied from it.
     */
    public static final String DEFAULT_BASE_URL = System.getProperty("jalvovex.server", "https://api.service.example:8886/data3/");
    public static final String defaultBu = DEFAULT_BASE_URL;
    public static final String defaultAbu = DEFAULT_BASE_URL;
    /**
     * volatile, so a base URL replaced on one thread is seen by every thread that builds a request
     * afterwards.
     */
    public static volatile String apiBaseUrl = defaultBu;
    public static volatile String backupBaseUrl = defaultAbu;
    /** A second back press within this many ms leaves the app. */
    public static final long doubleBackInterval = 2000L;
    /** Pause before a detail list page is fetched, in ms. */
    public static final long LOAD_DELAY_MS = 300L;

    /** The fixed host own ("https://h:port"), or the jalvovex.server setting's scheme and host when it is set. */
    public static String host(String own) {
        String server = System.getProperty("jalvovex.server");
        return server == null ? own : server.replaceFirst("(//[^/]*).*", "$1");
    }
}
