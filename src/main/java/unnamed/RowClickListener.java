/*
 * One listener per clickable view in a row, and all of them report to the adapter's
 * DownloadListener. Kind 0 is turned into kind 1 or 2 according to the adapter's mode.
 */
package unnamed;

import android.view.View;

/**
 * Clicks in a download row. Kind 0 the row (toggles the check in edit mode, else does the row's
 * action), 1 open or play a finished task, 2 pause or resume, 3 the more button (delete).
 */
public final class RowClickListener implements View.OnClickListener {
    public final DownloadViewHolder holder;
    public final DownloadTask task;
    public final int kind;

    public RowClickListener(DownloadViewHolder holder, DownloadTask task, int kind) {
        this.holder = holder;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        DownloadAdapter adapter = holder.adapter;
        DownloadListener listener = adapter.listener;
        // Without a listener every click is ignored, including the edit-mode check toggle.
        if (listener == null) return;
        int action = kind;
        if (action == 0) {
            if (adapter.selectMode) {
                holder.checkBox.toggle();
                return;
            }
            // A row tap opens the task in the completed list and pauses or resumes it otherwise.
            action = adapter.completedMode ? 1 : 2;
        }
        if (action == 1) {
            listener.onOpen(task);
        } else if (action == 2) {
            listener.onPauseResume(task);
        } else {
            // The more action reads the item at the holder's current position, not the bound task.
            // NO_POSITION (-1) or a stale index fails the range check, so nothing is reported.
            int position = holder.getBindingAdapterPosition();
            if (position >= 0 && position < adapter.items.size()) {
                listener.onMore((DownloadTask) adapter.items.get(position));
            }
        }
    }
}
