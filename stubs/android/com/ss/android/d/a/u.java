// Stand-in for the ByteDance ad SDK's download internals (SDK not served; its shipped obfuscated name): the SDK's globals. Without the SDK nothing is set, so the event logger b, the network
// component e_3 and the app info h stay null and nothing is reported.
package com.ss.android.d.a;

public class u {
    /** The event logger: a sends a v3 event, b a v1 event. */
    public interface EventLogger {
        void a(com.ss.android.a.a.c.d event);

        void b(com.ss.android.a.a.c.d event);
    }

    public static EventLogger b;
    public static Object e_3;
    public static com.ss.android.a.a.c.a h;
}
