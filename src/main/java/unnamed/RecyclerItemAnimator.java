/*
 * Base for RecyclerView item animators. Subclasses supply the add and change animations and the
 * pending run, while this class holds the durations and callback and releases holders.
 * dispatchFinishedWhenDone hands a holder back to its RecyclerView. endAnimation releases a holder
 * whose animation ended, recycling its view when it was hidden or no longer a child.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class RecyclerItemAnimator {

    public ArrayList finishedListeners;
    public RecyclerCallback listener;
    public long removeDuration;
    public long moveDuration;
    public long addDuration;
    public long changeDuration;

    public static void dispatchFinishedWhenDone(RecyclerView.ViewHolder holder) {
        int flags = holder.flags;
        // Invalid holders and holders with flag bit 4 set are skipped. Others go to their owner's
        // J, and only when an owner is attached.
        if (holder.isInvalid() || (flags & 4) != 0) {
            return;
        }
        final RecyclerView r = holder.ownerRecyclerView;
        if (r != null) {
            r.J(holder);
        }
    }

    public abstract boolean animateChange(RecyclerView.ViewHolder holder, RecyclerView.ViewHolder other, RecyclerView.ItemAnimator.ItemHolderInfo info, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

    public abstract void animateAdd(RecyclerView.ViewHolder viewHolder);

    public abstract boolean isRunning();

    public abstract void runPendingAnimations();

    public final void endAnimation(RecyclerView.ViewHolder viewHolder) {
        RecyclerCallback callback;
        if (this.listener != null) {
            callback = this.listener;
        } else {
            return;
        }
        View itemView = viewHolder.itemView;
        final RecyclerView recyclerView = callback.recyclerView;
        viewHolder.setIsRecyclable(true);
        // The shadowed link is cleared only when no holder shadows this one, while the shadowing
        // link is always cleared.
        if (viewHolder.shadowedHolder != null && viewHolder.shadowingHolder == null) {
            viewHolder.shadowedHolder = null;
        }

        viewHolder.shadowingHolder = null;
        // Holders flagged 16 stay attached as children
        if ((viewHolder.flags & 16) != 0) {
            return;
        }

        RecyclerView.Recycler recycler = recyclerView.c;
        recyclerView.k0();
        PendingQueue pendingQueue = recyclerView.f;
        HiddenBucket hiddenViews = (HiddenBucket) pendingQueue.bucket;
        RecyclerCallback children = (RecyclerCallback) pendingQueue.callback;
        int hiddenIndex = children.recyclerView.indexOfChild(itemView);
        boolean shouldClean;
        // A view missing from the children is unhidden and recycled, and a child that is present
        // but not hidden is left alone. A hidden child is unhidden, removed from the parent and
        // recycled.
        if (hiddenIndex == -1) {
            pendingQueue.unhideView(itemView);
            shouldClean = true;
        } else if (!hiddenViews.get(hiddenIndex)) {
            shouldClean = false;
        } else {
            hiddenViews.remove(hiddenIndex);
            pendingQueue.unhideView(itemView);
            children.removeViewAt(hiddenIndex);
            shouldClean = true;
        }
        if (shouldClean) {
            RecyclerView.ViewHolder childViewHolderInt = RecyclerView.M(itemView);
            recycler.unscrap(childViewHolderInt);
            recycler.recycle(childViewHolderInt);
            if (RecyclerView.B0) {
                Log.d("RecyclerView", "after removing animated view: " + itemView + ", " + recyclerView);
            }
        }
        // k0 and l0 bracket the removal, and l0 receives true only when nothing was recycled.
        recyclerView.l0(!shouldClean);
        // A holder that was not recycled but is temporarily detached has its detached view removed
        // without animation.
        if (shouldClean || !viewHolder.isTmpDetached()) {
            return;
        }
        recyclerView.removeDetachedView(itemView, false);
    }
    
}
