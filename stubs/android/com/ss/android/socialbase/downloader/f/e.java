// Stand-in for the ByteDance ad SDK's download internals (SDK not served; its shipped obfuscated name): an HTTP header (name a, value b).
package com.ss.android.socialbase.downloader.f;

public class e {
    public String a;
    public String b;
}
