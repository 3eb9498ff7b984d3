// Stand-in for OpenCC for Android's ConversionType (library not served): the conversions the app selects.
package com.zqc.opencc.android.lib;

public enum ConversionType {
    HK2S, S2HK, S2T, S2TW, S2TWP, T2HK, T2S, T2TW, TW2S, TW2SP
}
