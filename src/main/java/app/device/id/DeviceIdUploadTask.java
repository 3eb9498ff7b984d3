package app.device.id;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.identity.DeviceIdManager;

import java.io.File;

import app.codec.Md5Hash;
import util.LogUtils;
import util.AppUtils;

public final class DeviceIdUploadTask implements Runnable {
    public final String deviceId;
    public final DeviceIdManager.DeviceIdData deviceIdData;

    public DeviceIdUploadTask(String deviceId, DeviceIdManager.DeviceIdData deviceIdData) {
        this.deviceId = deviceId;
        this.deviceIdData = deviceIdData;
    }

    @Override
    public void run() {
        AppUtils.putPref("swUniqueId.db", "swUniqueId", deviceId);

        boolean saved = false;
        for (String dir : DeviceIdManager.externalDirs) {
            File file = null;
            if(AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                try {
                    String newName = Md5Hash.hashString(AppConfig.getPackageName()+DeviceIdStore.getAndroidId());
                    File sdCardDir = Environment.getExternalStorageDirectory();//获取SDCard目录
                    File newDir = new File(sdCardDir, dir);
                    try {
                        newDir.mkdirs();
                    } catch (Exception e){
                        LogUtils.debugWithThrowable("DeviceIdManager", e);
                    }
                    File newFile = new File(newDir, newName);
                    // 有权限，就走的到这
                    newFile.getParentFile().mkdirs();
                    newFile.createNewFile();
                    File noMedia = new File(newFile.getParentFile(), ".nomedia");
                    noMedia.createNewFile();
                    file = newFile;
                } catch (Exception e) {
                    LogUtils.debugWithThrowable("DeviceIdManager", e);
                }
            }
            saved |= DeviceIdManager.saveToFile(deviceIdData, file);
        }

        if(saved){
            Intent intent = new Intent("cn.shiwen.action.core.uim");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.setDataAndNormalize(Uri.parse("app://update-device-id.example").buildUpon()
                    .appendQueryParameter("deviceId", deviceId)
                    .appendQueryParameter("permission", String.valueOf(DeviceIdManager.getPermissionState()))
                    .appendQueryParameter("from", AppConfig.getContext().getPackageName()).build());
            // Only receivers holding the signature permission (apps signed with this key) get the id.
            AppConfig.getContext().sendBroadcast(intent, "cn.shiwen.permission.core.uim");
        }
    }
}
