/*
 * Empty class that implements ListenerMarker and has no members.
 */
package unnamed;

public final class NoOpCallback implements ListenerMarker {}
