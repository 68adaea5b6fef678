/*
 * Each view of a download row is found once, at construction, so binding a task only sets values
 * on these fields and never searches the view tree again.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvovex.app.R;

/** One row of the download list (item_download_row). */
public final class DownloadViewHolder extends ViewHolder {
    public final DownloadAdapter adapter;
    public final ImageView thumbView;
    public final TextView titleView;
    public final TextView typeView;
    public final TextView countView;
    public final TextView timeView;
    public final ProgressBar progressBar;
    public final ImageView actionIcon;
    public final TextView actionView;
    public final CheckBox checkBox;
    public final View moreButton;

    public DownloadViewHolder(DownloadAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        thumbView = view.findViewById(R.id.row_cover);
        titleView = view.findViewById(R.id.row_title);
        typeView = view.findViewById(R.id.row_type);
        countView = view.findViewById(R.id.row_line1);
        timeView = view.findViewById(R.id.row_line2);
        progressBar = view.findViewById(R.id.row_bar);
        actionIcon = view.findViewById(R.id.row_act);
        actionView = view.findViewById(R.id.row_act_label);
        checkBox = view.findViewById(R.id.row_check);
        moreButton = view.findViewById(R.id.row_chevron);
        // The listener is set once for the holder's whole life and is given no task here.
        moreButton.setOnClickListener(new RowClickListener(this, null, 3));
    }

    /** Colours the first occurrence of part gold. */
    public final CharSequence styleText(String text, String part) {
        SpannableString spannable = new SpannableString(text);
        // Only the first match is coloured: for the text "3 / 13" and the part "3" the span covers
        // indexes 0 to 1, and the 3 in 13 stays plain.
        int start = text.indexOf(part);
        // A part that does not occur gives -1, and the text comes back uncoloured but still
        // wrapped as a SpannableString.
        if (start >= 0) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading onto text inserted at
            // either edge; the colour is read from the row's own context.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.gold)),
                    start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
