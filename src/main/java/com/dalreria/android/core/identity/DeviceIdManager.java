/*
 * Writes the device id and its creation time into a file in a small binary format with a fixed
 * header. saveToFile does one write and reports the outcome as a boolean instead of throwing.
 * getPermissionState says whether the app holds the permission to write shared storage.
 */
package com.dalreria.android.core.identity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import util.AppUtils;
import util.LogUtils;

/** Keeps copies of the device id in shared external-storage folders so it survives reinstalls. */
public class DeviceIdManager {
    /**
     * Written first, so a reader can tell a file in this format from any other file.
     */
    private static final int FILE_MAGIC = 0x19820820;
    /**
     * Written second, so a reader can tell layouts apart if the format changes.
     */
    private static final int FILE_VERSION = 0x1;

    /** Folders, relative to external storage, that each hold a copy of the id file. */
    public static final List<String> externalDirs = Arrays.asList(".dalreria/uid", "Android/.dalreria_uid");

    /** The id written to the external copies and when it was made. */
    public static class DeviceIdData {
        public final String deviceId;
        public final long createTime;

        public DeviceIdData(String deviceId, long createTime) {
            this.deviceId = deviceId;
            this.createTime = createTime;
        }
    }

    /** Writes data into file; false when there is no file (no permission) or the write fails. */
    public static boolean saveToFile(DeviceIdData data, File file) {
        if (data == null || file == null) {
            return false;
        }
        DataOutputStream dos = null;
        try {
            // Opening the stream replaces any earlier content of the file.
            dos = new DataOutputStream(new FileOutputStream(file));
            dos.writeInt(FILE_MAGIC);
            dos.writeInt(FILE_VERSION);
            // writeUTF writes a two-byte length followed by modified UTF-8. An id longer than
            // 65535 encoded bytes, or a null id, throws here, so the method returns false.
            dos.writeUTF(data.deviceId);
            dos.writeLong(data.createTime);
            dos.flush();
            return true;
        } catch (Exception e) {
            LogUtils.debugWithThrowable("DeviceIdManager", e);
            return false;
        } finally {
            // Runs on both paths after the return value has been chosen, so the stream is closed
            // whether or not the write worked.
            AppUtils.closeQuietly(dos);
        }
    }

    /** 1 when the app may write external storage, else 0. */
    public static int getPermissionState() {
        // Only the write permission is checked, not whether external storage is mounted.
        return AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") ? 1 : 0;
    }
}
