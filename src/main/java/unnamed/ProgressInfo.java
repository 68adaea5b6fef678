/*
 * Mutable holder for count, done, failed and total tallies plus a ViewHolder.
 */
package unnamed;

public final class ProgressInfo {
    public int count;
    public int done;
    public int failed;
    public ViewHolder holder;
    public int total;
}
