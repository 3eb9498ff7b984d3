// Stand-in for OpenCC for Android's ChineseConverter (library not served): hands on to the served opencc4j.
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.github.houbb.opencc4j.util.ZhHkConverterUtil;
import com.github.houbb.opencc4j.util.ZhTwConverterUtil;

public class ChineseConverter {

    public static String convert(String text, ConversionType conversionType, Context context) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        switch (conversionType) {
            case S2T:
                return ZhConverterUtil.toTraditional(text);
            case T2S:
                return ZhConverterUtil.toSimple(text);
            // S2TWP gives the same as S2TW here, and TW2SP as TW2S; OpenCC's phrase variants also
            // swap Taiwan wording.
            case S2TW:
            case S2TWP:
                return ZhTwConverterUtil.toTraditional(text);
            case TW2S:
            case TW2SP:
                return ZhTwConverterUtil.toSimple(text);
            case S2HK:
                return ZhHkConverterUtil.toTraditional(text);
            case HK2S:
                return ZhHkConverterUtil.toSimple(text);
            case T2TW:
                return ZhTwConverterUtil.toTraditional(ZhConverterUtil.toSimple(text));
            case T2HK:
                return ZhHkConverterUtil.toTraditional(ZhConverterUtil.toSimple(text));
            default:
                return text;
        }
    }
}
