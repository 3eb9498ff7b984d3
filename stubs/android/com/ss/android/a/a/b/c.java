// Stand-in for the ByteDance ad SDK's download internals (SDK not served; its shipped obfuscated name): the download event config (refer d, click tag b, extra event object u, v3 events z).
package com.ss.android.a.a.b;

public interface c {
    String d();

    String b();

    Object u();

    boolean z();
}
