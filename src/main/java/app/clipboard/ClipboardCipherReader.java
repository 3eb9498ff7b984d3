package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.pagecipher.CipherModel;

import java.util.Objects;

import app.codec.Md5Hash;
import util.LogUtils;
import util.AppUtils;

public class ClipboardCipherReader {

    /**
     * 内部类实现单例模式
     * 延迟加载，减少内存开销
     */
    public static class SingletonHolder {
        public static ClipboardCipherReader instance = new ClipboardCipherReader();
    }

    private ClipboardCipherReader() {
    }

    @Nullable
    public CipherModel getClipboardCipher() {
        ClipboardManager clipboardManager = (ClipboardManager) AppConfig.getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        String clipboardText = "";
        if (clipboardManager != null) {
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (primaryClip != null
                    && primaryClip.getItemCount() > 0) {
                try {
                    clipboardText = clipboardManager.getPrimaryClip().
                            getItemAt(0).getText().toString();
                } catch (Exception e) {
                    LogUtils.debugWithThrowable("e", e);
                }
            }
        }
        CipherModel model = null;
        if(!AppUtils.isEmptyText(clipboardText)) {
            try {
                String jsonStr = extractSignedJson(clipboardText);
                if (jsonStr != null) {
                    model = JSON.parseObject(jsonStr, CipherModel.class);
                }
            } catch (Exception e) {
                LogUtils.debugWithThrowable("e", e);
            }
        }
        return model;
    }

    /**
     * 包含swxy的扩展JSON
     * @return 纯正JSON
     */
    public final String extractSignedJson(String clipboardText) {
        String json = null;
        if(!AppUtils.isEmptyText(clipboardText)
                && clipboardText.startsWith("swxy")) {
            try {
                StringBuilder jsonBuilder = new StringBuilder(clipboardText.substring(4));
                JSONObject jsonObject = JSON.parseObject(jsonBuilder.toString());
                String signKey = "sign";
                String unSignKey = ",\"sign\":\"";
                int signIndex = jsonBuilder.indexOf(unSignKey);
                int signlastIndex = -1;
                if (signIndex != -1) {
                    for (int i = signIndex + unSignKey.length(); i < jsonBuilder.length(); i++) {
                        if (jsonBuilder.charAt(i) == '\"') {
                            signlastIndex = i+1;
                            break;
                        }
                    }
                }
                if(signIndex != -1 && signlastIndex != -1) {
                    jsonBuilder.delete(signIndex, signlastIndex);
                    String sign = jsonObject.getString(signKey);
                    if (Objects.equals(sign, Md5Hash.hashString(jsonBuilder.toString()))) {
                        json = jsonBuilder.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
