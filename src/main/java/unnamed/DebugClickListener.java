/*
 * Handles taps in a debug screen through four shared instances, one per mode. Two of them flip
 * AppConfig.debugMode and reload RemoteConfig. The other two copy a device identifier from
 * DeviceIdStore to the clipboard and confirm with a toast.
 */
package unnamed;

import android.view.View;

import com.dalreria.android.core.config.AppConfig;

import com.dalreria.android.core.config.RemoteConfig;
import app.device.id.DeviceIdStore;
import util.AndroidUtils;
import util.ToastUtils;

public final class DebugClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0://click enable
                // The flag is set before reload so the reload already sees the new mode; case 1
                // keeps the same order.
                AppConfig.debugMode = true;
                RemoteConfig config;
                config = RemoteConfig.getInstance();
                config.reload();
                return;
            case 1://click disable
                AppConfig.debugMode = false;
                config = RemoteConfig.getInstance();
                config.reload();
                return;
            case 2://copy appuser
                AndroidUtils.copyToClipboard(DeviceIdStore.getDeviceId());
                ToastUtils.showToast("已复制appuser至粘帖板", false);
                return;
            case 3://copy androidId
                AndroidUtils.copyToClipboard(DeviceIdStore.getAndroidId());
                ToastUtils.showToast("已复制androidId至粘帖板", false);
                return;
            default:
                throw null;
        }
    }

    public DebugClickListener(int mode) {
        super();
        this.mode = mode;
    }

    /**
     * No target is held, which lets the four constants below be shared by any view; a mode other
     * than 0 to 3 throws on click.
     */
    public final int mode;

    // 启用调试模式
    public static final DebugClickListener ENABLE_CONFIG = new DebugClickListener(0);
    // 禁用调试模式
    public static final DebugClickListener DISABLE_CONFIG = new DebugClickListener(1);
    // 复制appuser
    public static final DebugClickListener COPY_APP_USER = new DebugClickListener(2);
    // 复制AndroidId
    public static final DebugClickListener COPY_ANDROID_ID = new DebugClickListener(3);
}
