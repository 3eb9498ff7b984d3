package app.cache;

import android.content.Context;

import app.config.HeaderProvider;
import app.storage.EventStore;

public final class ForcedSendTask extends PackTask {
    public boolean lastSent;

    public ForcedSendTask(Context context, HeaderProvider headerProvider, EventStore eventStore) {
        super(context, headerProvider, eventStore);
    }

    @Override
    public final long getDelay() {
        // Zero makes the task due at once; after a successful pass, Long.MAX_VALUE keeps it from
        // ever coming due again.
        return this.lastSent ? Long.MAX_VALUE : 0L;
    }

    @Override
    public final boolean sendPacks() {
        this.lastSent = super.sendPacks();
        return this.lastSent;
    }
}
