// Stand-in for the ByteDance ad SDK's download internals (SDK not served; its shipped obfuscated name): the download model (isAd n, id b, logExtra o, extValue c, extra s, clickTrackUrl r, modelType t).
package com.ss.android.a.a.b;

import org.json.JSONObject;

import java.util.List;

public interface d {
    boolean n();

    long b();

    String o();

    long c();

    JSONObject s();

    List<String> r();

    int t();
}
