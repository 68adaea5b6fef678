/*
 * Looks up the card's five child views once, in the constructor, so binding code reuses the fields
 * instead of searching again. Any id missing from the inflated layout leaves that field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovex.app.R;

/** One poster card (item_poster_v or item_poster_h): image, title, meta line and badges. */
public final class PosterViewHolder extends ItemViewHolder {
    public final ImageView posterImage;
    public final TextView titleView;
    /** The line under the title: browse time on the history grid, type and brief on feed rows. */
    public final TextView subtitleView;
    /**
     * Bound to the type_badge id despite the field name; flagBadge likewise reads the play_badge
     * id.
     */
    public final TextView vipBadge;
    public final View flagBadge;

    public PosterViewHolder(View view) {
        super(view);
        this.posterImage = view.findViewById(R.id.poster);
        this.titleView = view.findViewById(R.id.title);
        this.subtitleView = view.findViewById(R.id.meta);
        this.vipBadge = view.findViewById(R.id.type_badge);
        this.flagBadge = view.findViewById(R.id.play_badge);
    }
}
