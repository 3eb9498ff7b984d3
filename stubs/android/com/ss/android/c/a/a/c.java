// Stand-in for the ByteDance ad SDK's download internals (SDK not served; its shipped obfuscated name): the ad download model.
package com.ss.android.c.a.a;

import com.ss.android.a.a.b.d;

public abstract class c implements d {
}
