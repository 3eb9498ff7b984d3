// Stand-in for the ByteDance ad SDK's download internals (SDK not served; its shipped obfuscated name): the host app's info (a = the app id sent as "from"), built from its builder a_2.
package com.ss.android.a.a.c;

public class a {
    public final String a;

    public a(a_2 builder) {
        this.a = builder.a;
    }

    public static class a_2 {
        public String a;
    }
}
