/*
 * Bound to the main looper whatever thread creates it, so handleMessage runs on the main thread.
 * Once the callback has been collected, messages are dropped without notice, so the owner must
 * hold its own strong reference to the callback.
 */
package app.reader.stats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler passing messages to a weakly held callback, so a pending message keeps no activity alive.
 */
public class WeakHandler extends Handler {

    public interface Callback {
        void handleMessage(Message message);
    }

    private final WeakReference<Callback> callback;

    public WeakHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
