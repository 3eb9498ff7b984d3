package app.cache;

import android.content.Context;

import lib.tracking.core.config.TrackerConfig;
import lib.tracking.core.config.HeaderProvider;
import lib.tracking.core.store.EventStore;

public final class ForcedPackTask extends EventBatchSender {
    public boolean lastSent;

    public ForcedPackTask(Context context, EventStore eventStore, TrackerConfig appConfig, HeaderProvider headerProvider) {
        super(context, eventStore, appConfig, headerProvider);
    }

    @Override
    public final long getNextRunTime() {
        // Zero makes the task due at once until one batch is sent; after that, Long.MAX_VALUE
        // keeps it from coming due again.
        return this.lastSent ? Long.MAX_VALUE : 0L;
    }

    @Override
    public final boolean sendBatch() {
        this.lastSent = super.sendBatch();
        return this.lastSent;
    }
}
