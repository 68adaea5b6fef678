/*
 * Plain holder of public fields; a new instance has visible and forced false and url null.
 */
package unnamed;

/**
 * Result of the update check (GlobalState.checkUpdate, read from the server's JSON): visible when a
 * newer version exists, the APK url, and forced when the update may not be skipped.
 */
public final class UpdateInfo {
    public boolean visible;
    public String url;
    public boolean forced;
}
