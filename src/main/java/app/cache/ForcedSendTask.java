/*
 * Wraps the inherited batch send as a one-shot task: it stays due at once until a send reports
 * success, and after that it is never due again.
 */
package app.cache;

import android.content.Context;

import lib.tracking.core.config.TrackerConfig;
import lib.tracking.core.config.HeaderProvider;
import lib.tracking.core.store.EventStore;

public final class ForcedSendTask extends EventBatchSender {
    public boolean lastSent;

    public ForcedSendTask(Context context, EventStore eventStore, TrackerConfig config, HeaderProvider headerProvider) {
        super(context, eventStore, config, headerProvider);
    }

    @Override
    public final long getNextRunTime() {
        // A failed send keeps this at zero, so the next scheduling check retries at once.
        return this.lastSent ? Long.MAX_VALUE : 0L;
    }

    @Override
    public final boolean sendBatch() {
        this.lastSent = super.sendBatch();
        return this.lastSent;
    }
}
