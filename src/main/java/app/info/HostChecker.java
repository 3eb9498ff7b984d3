package app.info;

import android.net.Uri;

import com.dalreria.android.R;
import com.dalreria.android.core.config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.AppUtils;

import util.LogUtils;

public class HostChecker {
    public static boolean isHostAllowed(String url) {
        // URL为空直接返回false
        if (AppUtils.isEmptyText(url)) {
            return false;
        }

        // 从白名单里获取匹配的Host正则表达式
        List<String> allPatterns = new ArrayList<>(hostPatterns);
        if (AppConfig.debugMode) {
            String[] extraPatterns = AppConfig.getContext().getResources().getStringArray(R.array.core__host_white_list);
            allPatterns.addAll(0, Arrays.asList(extraPatterns));
        }

        try {
            Uri uri = Uri.parse(url);
            if ("file".equals(uri.getScheme())) {
                return true;
            }

            String host = uri.getHost();
            if (host == null) {
                return false;
            }

            // 查看host是否在匹配的规则之列
            for (String pattern : allPatterns) {
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(host);
                if (m.matches()) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.warnWithThrowable("URLChecker", null, e);
        }

        // 不匹配任何规则，则返回false
        return false;
    }

    public static List<String> hostPatterns = new ArrayList<>();

    static {
        hostPatterns.clear();
        hostPatterns.add("127\\.0\\.0\\.1");  // the API host (core__api_base_url): device params and authToken go to it
    }
}
