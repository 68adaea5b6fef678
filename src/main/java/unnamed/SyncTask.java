/*
 * Runs one load callback for a single LoadRequest against a LoadJob, chosen by mode: mode 0
 * reports the job's failure, any other mode delivers its resource. Both paths check the request's
 * verifier, lock the request's lock and then the job, call back only if the job still holds a
 * direct CallbackEntry for this request, and decrement the job's pending count whether or not they
 * called back.
 */
package unnamed;

public final class SyncTask implements Runnable {
    public final int mode;
    public final LoadJob session;
    public final LoadRequest manager;

    public SyncTask(LoadJob session, LoadRequest manager, int mode){
        this.mode = mode;
        this.session = session;
        this.manager = manager;
    }


    private void flushLocked() {
        LoadRequest me = manager;
        me.verifier.check();

        // Both paths take the request lock before the job lock, in the same order.
        synchronized (me.lock) {
            synchronized(session) {
                // A new entry is built for the lookup, so contains relies on CallbackEntry
                // equality over the request and DIRECT.
                if (session.callbacks.entries.contains(new CallbackEntry(manager, ArrayConstants.DIRECT))) {
                    try {
                        manager.onLoadFailed(session.failure, 5);
                    } catch (Throwable e) {
                        // A throwing callback is wrapped in CallbackFailure, which leaves the
                        // method before decrementPending runs.
                        throw new CallbackFailure(e);
                    }
                }
                session.decrementPending();
            }
        }
    }

    private void deliverLocked() {
        LoadRequest me = manager;
        me.verifier.check();
        synchronized (me.lock) {
            synchronized(session) {
                if (session.callbacks.entries.contains(new CallbackEntry(manager, ArrayConstants.DIRECT))) {
                    // The resource is acquired before the callback gets it, and the entry is
                    // removed afterwards so this request is not delivered to twice.
                    session.resource.acquire();
                    try {
                        manager.onResourceReady(session.resource, session.dataSource);
                    } catch (Throwable e) {
                        throw new CallbackFailure(e);
                    }
                    session.removeCallback(manager);
                }
                session.decrementPending();
            }
        }
    }

    public final void run(){

        switch(this.mode){
            default:
                deliverLocked();
                break;
            case (0):
                flushLocked();
                break;
        }

    }
}
