package unnamed;

/**
 * Starts a background load that reports to the given callback.
 */
public interface TaskRunner {
    void initialize(SettingsHelper callback);
}
