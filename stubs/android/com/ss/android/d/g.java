// Stand-in for the ByteDance ad SDK's download internals (SDK not served; its shipped obfuscated name): the report dispatcher; a.a runs a report task.
package com.ss.android.d;

public class g {
    public static class a {
        public Dispatcher a;
    }

    public interface Dispatcher {
        void a(Runnable task);
    }
}
