/*
 * Shows toasts from any thread. showToast ignores null or empty text. It runs the Toast call
 * directly on the main thread, and otherwise posts it to a Handler bound to the main looper.
 * showStringRes resolves a string resource first.
 */
package util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalreria.android.core.config.AppConfig;

import util.AppUtils;

/**
 * 弹窗提示相关
 */
public class ToastUtils {

    public static Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static boolean isMainThread() {
        // True only when the calling thread's looper is the main looper; a thread without a looper
        // gets false.
        return (Looper.getMainLooper() == Looper.myLooper());
    }

    public static void showStringRes(int resId){
        showToast(AppUtils.getString(resId), false);
    }

    public static void showToast(final String message, final boolean longDuration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppConfig.getContext(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        if (isMainThread()) {
            runnable.run();

        } else {
            mainHandler.post(runnable);
        }
    }
}
