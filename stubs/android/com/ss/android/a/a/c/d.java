// Stand-in for the ByteDance ad SDK's download internals (SDK not served; its shipped obfuscated name): the download event model and its builder a (category, tag, label, isAd, adId, logExtra, extValue, extJson,
// clickTrackUrl, eventSource, extraObject, v3).
package com.ss.android.a.a.c;

import org.json.JSONObject;

import java.util.List;

public class d {
    public final String category;
    public final String tag;
    public final String label;
    public final boolean isAd;
    public final long adId;
    public final String logExtra;
    public final long extValue;
    public final JSONObject extJson;
    public final List<String> clickTrackUrl;
    public final int eventSource;
    public final Object extraObject;
    public final boolean isV3;

    d(a builder) {
        category = builder.a;
        tag = builder.b;
        label = builder.c;
        isAd = builder.d;
        adId = builder.e;
        logExtra = builder.f;
        extValue = builder.g;
        extJson = builder.h;
        clickTrackUrl = builder.i;
        eventSource = builder.j;
        extraObject = builder.k;
        isV3 = builder.l;
    }

    public static class a {
        public String a;
        public String b;
        public String c;
        public boolean d;
        public long e;
        public String f;
        public long g;
        public JSONObject h;
        public List<String> i;
        public int j;
        public Object k;
        public boolean l;

        public d a() {
            return new d(this);
        }
    }
}
