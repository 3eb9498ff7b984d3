// Stand-in for OpenCC for Android's ChineseConverter (library not served): hands on to opencc4j (com.github.houbb:opencc4j)
// when that is on the class path; without it, it converts nothing and returns the text unchanged.
package com.zqc.opencc.android.lib;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class ChineseConverter {

    private static final String UTIL = "com.github.houbb.opencc4j.util.";

    public static String convert(String text, ConversionType conversionType, Context context) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            switch (conversionType) {
                case S2T:
                    return call("ZhConverterUtil", "toTraditional", text);
                case T2S:
                    return call("ZhConverterUtil", "toSimple", text);
                case S2TW:
                case S2TWP:
                    return call("ZhTwConverterUtil", "toTraditional", text);
                case TW2S:
                case TW2SP:
                    return call("ZhTwConverterUtil", "toSimple", text);
                case S2HK:
                    return call("ZhHkConverterUtil", "toTraditional", text);
                case HK2S:
                    return call("ZhHkConverterUtil", "toSimple", text);
                case T2TW:
                    return call("ZhTwConverterUtil", "toTraditional", call("ZhConverterUtil", "toSimple", text));
                case T2HK:
                    return call("ZhHkConverterUtil", "toTraditional", call("ZhConverterUtil", "toSimple", text));
                default:
                    return text;
            }
        } catch (ClassNotFoundException e) {
            Log.w("ChineseConverter", "no converter on the class path; text left unconverted");
            return text;
        } catch (ReflectiveOperationException e) {
            Log.w("ChineseConverter", "conversion failed; text left unconverted", e);
            return text;
        }
    }

    private static String call(String utilClass, String method, String text) throws ReflectiveOperationException {
        Method m = Class.forName(UTIL + utilClass).getMethod(method, String.class);
        return (String) m.invoke(null, text);
    }
}
