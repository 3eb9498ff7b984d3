/*
 * On construction, loads the last upload time from core preferences into the static
 * lastUploadDate; a missing value gives the epoch, 0 ms.
 */
package stats.session;

import android.content.SharedPreferences;

import java.util.Date;

import util.AppUtils;

/**
 * 百度统计上次上传的时间
 */
public class BaiduUploadState {

    public static volatile Date lastUploadDate;

    public BaiduUploadState() {
        SharedPreferences preferences = AppUtils.getCorePrefs();
        long timeMillis = preferences.getLong("baidu_last_upload", 0L);
        lastUploadDate = new Date(timeMillis);
    }
}
