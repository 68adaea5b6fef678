/*
 * Receives the count of unfinished downloads so an implementer can redraw its badge.
 */
package unnamed;

/** Shows the number of unfinished downloads on a badge; registered with AvatarBadgeRegistry. */
public interface BadgeListener {
    void updateDownloadBadge(int count);
}
