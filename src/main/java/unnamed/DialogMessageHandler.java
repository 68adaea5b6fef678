/*
 * Dispatches messages on a Handler in one of two modes fixed at construction. In mode 0 it turns
 * button and dismiss messages into calls on the dialog's listeners. In mode 1 it empties the
 * pending task list of the LocalBroadcastManager it was built with, copying the list under that
 * manager's lock.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mode 0, from the no-arg constructor, forwards dialog button and dismiss messages. Mode 1 drains
 * a LocalBroadcastManager's pending broadcasts on message 1. Any other message in mode 1 goes to the base handler.
 */
public final class DialogMessageHandler extends Handler {
    /**
     * 0 for the no-arg constructor, 1 for the LocalBroadcastManager one; handleMessage branches
     * only on this.
     */
    public final int mode;
    /**
     * Mode 1 sets it to the broadcast manager. Mode 0 reads it as a WeakReference to the dialog,
     * so it has to be assigned before a button message arrives.
     */
    public Object target;

    public DialogMessageHandler(LocalBroadcastManager broadcastManager, Looper looper) {
        super(looper);
        this.mode = 1;
        this.target = broadcastManager;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        Object target = this.target;
        switch (this.mode) {
            case 0:
                switch (msg.what) {
                    // What values -3, -2 and -1 are DialogInterface's neutral, negative and
                    // positive button codes. msg.obj is the click listener, and the dialog comes
                    // from the weak reference, which may yield null once the dialog is collected.
                    case -3:
                    case -2:
                    case -1:
                        ((DialogInterface.OnClickListener) msg.obj)
                                .onClick((DialogInterface) ((WeakReference) target).get(), msg.what);
                        break;
                    // What 1 carries the dialog itself in msg.obj. Any other what is ignored in
                    // mode 0.
                    case 1:
                        ((DialogInterface) msg.obj).dismiss();
                        break;
                }
                return;
            default:
                if (msg.what == 1) {
                    LocalBroadcastManager pendingQueue = (LocalBroadcastManager) target;
                    int size;
                    PendingTask[] pendingTaskArr;
                    do {
                        // The copy and the clear happen under one lock, so no task can be added
                        // between them. An empty list returns at once.
                        synchronized ((HashMap) pendingQueue.lock) {
                            size = ((ArrayList) pendingQueue.tasks).size();
                            if (size <= 0) {
                                return;
                            }
                            pendingTaskArr = new PendingTask[size];
                            ((ArrayList) pendingQueue.tasks).toArray(pendingTaskArr);
                            ((ArrayList) pendingQueue.tasks).clear();
                        }
                    } while (size <= 0);
                    PendingTask pendingTask = pendingTaskArr[0];
                    throw null;
                }
                // Any message other than 1 in mode 1 falls through to Handler's own handling.
                super.handleMessage(msg);
                return;
        }
    }

    /**
     * Handler's no-arg constructor binds to the looper of the constructing thread.
     */
    public DialogMessageHandler() {
        super();
        this.mode = 0;
    }
}
