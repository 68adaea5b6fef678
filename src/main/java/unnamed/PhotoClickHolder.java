/*
 * Wraps one PhotoViewHolder in a final field so a click handler can reach that page.
 */
package unnamed;

/** The photo page a retry tap reloads (DispatchClickListener 6). */
public final class PhotoClickHolder {
    public final PhotoViewHolder viewHolder;

    public PhotoClickHolder(PhotoViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
