/*
 * Orders download tasks or task files for sorting, picking the rule from kind once at
 * construction. Kind 0 casts both arguments to DownloadTask, kinds 1 and 2 cast them to File, so
 * mixing the types throws ClassCastException.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Kind 0: tasks for the list, done ones newest finished first, others in queue order.
 * Kind 1: task files, last saved first. Kind 2: task files, first saved first (queue order).
 */
public final class TaskComparator implements Comparator<Object> {
    public final int kind;

    public TaskComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        if (kind == 0) {
            DownloadTask x = (DownloadTask) a;
            DownloadTask y = (DownloadTask) b;
            // finishedAt decides, larger first, only when both tasks are done (status 4); any
            // other pair falls back to createdAt ascending.
            if (x.status == 4 && y.status == 4) return Long.compare(y.finishedAt, x.finishedAt);
            return Long.compare(x.createdAt, y.createdAt);
        }
        File x = (File) a;
        File y = (File) b;
        int order = Long.compare(x.lastModified(), y.lastModified());
        // When the save times are equal, the name breaks the tie, so the order stays fixed.
        if (order == 0) order = x.getName().compareTo(y.getName());
        return kind == 1 ? -order : order;
    }
}
