/*
 * Applies a share cipher taken from the clipboard. The clipboard is cleared, the cipher's action
 * URL is opened through ARouter with addToShelf=true, its statistic events are reported, and its
 * extra data is published both as AppInfo value providers and under the "sp|extra_url_params"
 * preference that BookPrefs.getExtraUrlParams reads. The steps run in that order, so an empty URL
 * ends the call before statistics or extra data are handled. Every exception is caught and logged,
 * so the caller never sees a failure.
 */
package app.book;


import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.pagecipher.CipherModel;
import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;
import com.dalreria.noval.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import util.AppUtils;

import app.clipboard.ClipboardCipherReader;
import app.info.AppInfo;
import util.ToastUtils;
import util.ErrorLogger;

/**
 * CipherModel 封装
 */
public final class CipherActionHandler {

    /**
     * 应用剪切板口令的数据
     */
    public static final void applyCipherModel() {
        try {
            ClipboardCipherReader cipherManager = ClipboardCipherReader.SingletonHolder.instance;
            CipherModel cipherModel = cipherManager.getClipboardCipher();
            if (cipherModel != null) {
                // 生效后，清空剪切板
                // The clipboard is emptied as soon as a cipher is found, before any later step can
                // fail or return.
                ClipboardManager clipboard = (ClipboardManager) AppConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService can return null; clearing is then skipped and processing
                // continues.
                if (clipboard != null)
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));

                //URL
                String actionUrl = cipherModel.getActionUrl();
                if (actionUrl != null) {
                    // 口令中的链接统一设置 addToShelf=true
                    Uri.Builder builder = AppUtils.parseUriBuilder(actionUrl);
                    builder.appendQueryParameter("addToShelf", "true");
                    // The built URL is percent-decoded as a whole and parsed again, so encoded
                    // characters from the cipher reach ARouter in decoded form.
                    String decodedUrl = Uri.decode(builder.toString());
                    Uri uri = Uri.parse(decodedUrl);
                    // An empty result shows a failure toast and returns, which skips statistics
                    // and extra data; the clipboard has already been cleared by this point.
                    if (AppUtils.isEmptyText(uri.toString())) {
                        ToastUtils.showStringRes(R.string.text_tips_open_book_failure);
                        return;
                    }
                    ARouter.getInstance().build(uri).navigation();
                }
                //统计
                Iterable<CipherModel.StatisticModel> statisticList = cipherModel.getStatisticList();
                if (statisticList != null) {
                    // Each event is forwarded with its group, name and properties; a null list
                    // sends nothing.
                    for (CipherModel.StatisticModel event : statisticList) {
                        OortBridgeUtils.onEvent(event.getGroup(), event.getEvent(), event.getProperties(), 0L);
                    }
                }

                // 剪切板里面的 extraData，后面的接口链接用
                String extraValues = cipherModel.getExtraData();
                if (extraValues != null) {
                    try {
                        // The extra data is expected to be a JSON object; each top-level key
                        // becomes a provider registered under the key's string form, or under null
                        // for a null key.
                        Map contentMap = JSON.parseObject(extraValues, Map.class);
                        Set entries = contentMap.entrySet();
                        Iterator iterator = entries.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            Object key = entry.getKey();
                            String keyString = key != null ? key.toString() : null;
                            // Wraps the entry itself, so the value is read and converted to a
                            // string each time the provider is asked.
                            ExtraParamEntryValue newValue = new ExtraParamEntryValue(entry);
                            AppInfo.valueProviders.put(keyString, newValue);
                        }
                    } catch (Exception e) {
                        // 解析失败则忽略
                    }
                    // Writes the same file and key that BookPrefs reads. The raw string is saved
                    // even when it is not valid JSON.
                    SharedPreferences bookPrefs = AppUtils.getPrefs("sp_book");
                    SharedPreferences.Editor editor = bookPrefs.edit();
                    editor.putString("sp|extra_url_params", extraValues);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("e", e);
        }
    }
}
