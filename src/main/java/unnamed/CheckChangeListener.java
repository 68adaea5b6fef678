/*
 * Adds or removes a download task's record key in the adapter's shared selection when its check
 * box toggles, then notifies the adapter's listener.
 */
package unnamed;

import android.widget.CompoundButton;

/** Edit-mode check box of a download row: keeps the adapter's selected record keys. */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final DownloadViewHolder holder;
    public final DownloadTask task;

    public CheckChangeListener(DownloadViewHolder holder, DownloadTask task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        DownloadAdapter adapter = holder.adapter;
        if (checked) {
            // The key is read from the task's record on each toggle rather than stored in the
            // listener.
            adapter.selectedKeys.add(task.record.key());
        } else {
            adapter.selectedKeys.remove(task.record.key());
        }
        // The listener is optional; when it is null the change is kept but nobody is told.
        if (adapter.listener != null) adapter.listener.onSelectionChanged();
    }
}
