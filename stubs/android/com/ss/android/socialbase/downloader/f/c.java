// Stand-in for the ByteDance ad SDK's download internals (SDK not served; its shipped obfuscated name): a download's info (url d, total bytes N, extra headers i, name t()).
package com.ss.android.socialbase.downloader.f;

import java.util.List;

public class c {
    public String d;
    public long N;
    public List<e> i;
    public String name;

    public String t() {
        return name;
    }
}
