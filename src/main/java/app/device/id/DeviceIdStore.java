package app.device.id;

import android.content.Context;

import com.dalreria.android.core.config.AppConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import util.DeviceInfo;
import util.LogUtils;
import util.AppUtils;

public class DeviceIdStore {
    public static String cachedId = null;

    public synchronized  static String getAndroidId() {
        return DeviceInfo.getAndroidId();
    }


    public synchronized static String getDeviceId() {
        return loadOrCreateId(AppConfig.getContext());
    }

    public synchronized static String getMacAddress() {
        AppConfig.getContext();
        return  DeviceInfo.getMacAddress();
    }

    public static synchronized String loadOrCreateId(Context context) {
        if (cachedId == null) {
            File file = context.getFileStreamPath("id.db");
            //先查看本地文件有没有
            if (file.exists()) {
                try {
                    readIdFile(file);
                } catch (Exception e) {
                    LogUtils.debugWithThrowable("默认替换", e);
                    writeNewId(file);
                }
            } else {
                writeNewId(file);
            }
        }
        return cachedId;
    }



    public static void readIdFile(File file) throws IOException {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new FileInputStream(file));
            if (dis.readInt() != 0x19820820) {
                throw new IOException("bad file format1");
            }
            if (dis.readInt() != 0x1) {
                throw new IOException("bad file format2");
            }
            String id = dis.readUTF();
            double r = dis.readDouble();
            if (r > 1.0D || r < 0.0D) {
                throw new IOException("bad file format3");
            } else {
                cachedId = id;
            }
        } finally {
            AppUtils.closeQuietly(dis);
        }
    }

    public static void writeNewId(File file) {
        DataOutputStream dos = null;
        try {
            cachedId = UUID.randomUUID().toString().replace("-", "");
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                dos = new DataOutputStream(new FileOutputStream(file));
                //写入文件
                dos.writeInt(0x19820820);
                dos.writeInt(0x1);
                dos.writeUTF(cachedId);
                dos.writeDouble( Math.random());
                dos.flush();
            } catch (Exception e) {
                LogUtils.debugWithThrowable("默认替换", e);
            }
        } finally {
            AppUtils.closeQuietly(dos);
        }
    }
}
