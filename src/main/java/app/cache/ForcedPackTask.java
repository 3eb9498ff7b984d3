/*
 * Runs the inherited packing pass as a one-shot task: it stays due at once until a pass reports
 * success, and after that it is never due again.
 */
package app.cache;

import android.content.Context;

import lib.tracking.core.config.HeaderProvider;
import lib.tracking.core.store.EventStore;

public final class ForcedPackTask extends PackTask {
    public boolean lastSent;

    public ForcedPackTask(Context context, HeaderProvider headerProvider, EventStore eventStore) {
        super(context, headerProvider, eventStore);
    }

    @Override
    public final long getNextRunTime() {
        // Zero means due now, and Long.MAX_VALUE means never due.
        return this.lastSent ? Long.MAX_VALUE : 0L;
    }

    @Override
    public final boolean sendBatch() {
        this.lastSent = super.sendBatch();
        return this.lastSent;
    }
}
