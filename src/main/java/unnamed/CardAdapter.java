/*
 * Binds a RecyclerView in one of two modes fixed by the constructor: a page of comment faces
 * backed by a FacePanel, or a list of SubItem posters backed by an ArrayList. The mode field, not
 * the viewType argument RecyclerView passes in, picks the holder, the binding and the count, so
 * all three switches must stay in step. Poster clicks go to a PosterClickListener holding the
 * item. Face clicks go to a FilterClickListener holding the face index, or to a ClickListener2 on
 * the delete cell.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.SubItem;

import java.util.ArrayList;

public final class CardAdapter extends RecyclerAdapter {

    /**
     * Holds the FacePanel in face mode and the SubItem list in poster mode. The bind and count
     * methods cast it by mode, so a wrong type throws ClassCastException.
     */
    public final Object data;
    /**
     * Poster mode reads this as a column count, where 2 selects the horizontal layout. Face mode
     * uses it as the page number.
     */
    public final int columns;
    // 0 shows the comment face grid, 1 a list of posters
    public final int viewType;

    public CardAdapter(int columns) {
        super();
        this.viewType = 1;
        this.data = new ArrayList<>();
        this.columns = columns;
    }

    public CardAdapter(FacePanel facePanel, int columns) {
        super();
        viewType = 0;
        data = facePanel;
        this.columns = columns;
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_face_cell, parent, false);
                return new FaceViewHolder(view);
            }
            default: {
                // Two columns use item_poster_h with a corner radius of 10. Any other count uses
                // item_poster_v with 8.
                int layout = this.columns == 2 ? R.layout.item_poster_h : R.layout.item_poster_v;
                View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                PosterViewHolder holder = new PosterViewHolder(view);
                float radius = this.columns == 2 ? 10f : 8f;
                CryptoUtils.roundCorners(holder.posterImage, radius);
                return holder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0: {
                FaceViewHolder faceHolder = (FaceViewHolder) holder;
                View itemView = faceHolder.itemView;
                ImageView faceImage = faceHolder.faceImage;

                // The last cell of each page is the delete key
                if (position == 27) {
                    faceImage.setImageResource(R.drawable.comment_icon_delete);
                    itemView.setOnClickListener(new ClickListener2(3, this));
                } else {
                    // A page holds 27 faces, so page 3 at position 5 gives 3*27+5 = 86. Indices
                    // from 107 up, such as page 3 at position 26, render as empty cells with no
                    // click handler.
                    int index = this.columns * 27 + position;
                    if (index >= 107) {
                        faceImage.setImageDrawable(null);
                        itemView.setOnClickListener(null);
                    } else {
                        faceImage.setImageDrawable(Checks.drawable(((FacePanel) data).context, Checks.faceResource(index)));
                        itemView.setOnClickListener(new FilterClickListener(index, 2, this));
                    }
                }
                break;
            }
            default: {
                PosterViewHolder posterHolder = (PosterViewHolder) holder;
                ArrayList list = (ArrayList) this.data;
                SubItem item = (SubItem) list.get(position);

                TextView titleView = posterHolder.titleView;
                ImageView posterImage = posterHolder.posterImage;
                TextView subtitleView = posterHolder.subtitleView;
                titleView.setText(item.getTitle());

                // An item counts as video when its album type is 1 or 2, or its type equals
                // "video" ignoring case. This flag picks both the badges and the subtitle label.
                boolean isVideo = item.getAlbumtype() == 1 ||
                        item.getAlbumtype() == 2 ||
                        "video".equalsIgnoreCase(item.getType());

                DownloadFiles.bindBadges(posterHolder.vipBadge, posterHolder.flagBadge, item.getVip(), item.getFlag(), isVideo);
                if (columns == 2) {
                    subtitleView.setVisibility(View.VISIBLE);
                    String typeLabel = isVideo ? "\u89c6\u9891" : "\u56fe\u96c6";
                    String detail = null;
                    // The brief wins over the update. A brief of only spaces passes the empty
                    // check and trims to "", so the update is skipped and the label stands alone.
                    if (!TextUtils.isEmpty(item.getBrief())) {
                        detail = item.getBrief().trim();
                    } else if (!TextUtils.isEmpty(item.getUpdate())) {
                        detail = item.getUpdate().trim();
                    }

                    if (TextUtils.isEmpty(detail)) {
                        detail = typeLabel;
                    } else {
                        // With a brief of " New ", the subtitle becomes the label, then " · ",
                        // then "New".
                        detail = PlayerSettings.join(typeLabel, " \u00b7 ", detail);
                    }
                    subtitleView.setText(detail);
                    StringUtils.loadSizedImage(posterImage, item.getImgh_url(), 360, 200);
                } else {
                    subtitleView.setVisibility(View.GONE);
                    StringUtils.loadImage(posterImage, item.getImgv_url());
                }

                posterHolder.itemView.setOnClickListener(new PosterClickListener(this, item));
                break;
            }
        }
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0: {
                // Face mode always reports 28 cells, 27 faces plus delete, even on a last page
                // where some cells are blank.
                return 28;
            }
            default: {
                ArrayList list = (ArrayList) this.data;
                return list.size();
            }
        }
    }

}
