/*
 * Lets the home screen ask a tab page to reload from page one.
 */
package unnamed;

/** A home tab page that reloads its first page on request. */
public interface Refreshable {
    void onRefreshRequested();
}
