/*
 * Static helpers for a reader app, covering unit conversion, text highlighting and shaping, view
 * capture and image loading, Chinese script conversion, number formatting, and event payloads for
 * OortBridgeUtils and for the static sinks under com.ss.android.d.a.u. The class keeps no fields
 * of its own; the ad and tracking senders share the static field com.ss.android.d.a.u.b, and most
 * of them return early while it is null. reportDownloadAd ties hmacSha1Sign to the lazily created
 * com.ss.android.d.a.u.h, signing the same "from" and timestamp values that it puts into its
 * parameters. applySchedulers wraps an RxJava Single so that upstream work runs on the io
 * scheduler and results are delivered on the Android main thread.
 */
package app.permission.guide;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;
import com.dalreria.noval.R;
import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.lib.page.TxtChapter;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppUtils;

import com.dalreria.reader.lib.page.ReaderPrefs;
import app.reader.stats.LinkClickSpan;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.ss.android.a.a.b.d;
import com.ss.android.c.a.a.c;
import com.ss.android.d.g;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * All members are static, and none of them read or write instance state.
 */
public final class ReaderUtils {

    /**
     * dpToPx and spToPx both convert against these metrics, which are read through
     * AppConfig.getContext().
     */
    public static DisplayMetrics getDisplayMetrics() {
        return AppConfig.getContext().getResources().getDisplayMetrics();
    }

    /**
     * The cast truncates toward zero. At density 1.5, 3 dp gives 4.5, which becomes 4 px.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    /**
     * sp also scales by the user's font scale. At density 2 with font scale 1.15, 14 sp gives
     * 32.2, which becomes 32 px.
     */
    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }


    /**
     * 以 "from|timestamp" 计算 HmacSHA1 签名，结果为 Base64 编码
     */
    public static String hmacSha1Sign(String from, String timestamp) {
        // The verifier must rebuild the same pipe-joined string: from "a" and timestamp "1700"
        // sign "a|1700".
        String message = from + "|" + timestamp;
        String sign = "";
        try {
            // getBytes() uses the platform default charset, which matters only for non-ASCII
            // input.
            byte[] valueByte = message.getBytes();
            byte[] secretKeyByte = "YOUR_HMAC_SECRET_KEY".getBytes();
            SecretKeySpec secretKey = new SecretKeySpec(secretKeyByte, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            byte[] signData = mac.doFinal(valueByte);
            // NO_WRAP keeps the output on one line with no trailing newline. The 20-byte HmacSHA1
            // result encodes to 28 characters.
            sign = Base64.encodeToString(signData, Base64.NO_WRAP);
        } catch (Exception e) {
            // On any failure the empty string from the initialisation above is returned, so
            // callers get no exception.
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * A null event name is dropped silently. extra, which may be null, is passed through as a raw
     * Map under the "reader" category with a value of 0.
     */
    public static void reportEventWithParams(String eventName, Map<String, ?> extra) {
        if (eventName == null) {
            return;
        }
        OortBridgeUtils.onEvent("reader", eventName, (Map) extra, 0L);
    }

    /**
     * Unlike reportEventWithParams, this method does not filter out a null name.
     */
    public static final void reportEvent(String eventName) {
        OortBridgeUtils.onEvent("reader", eventName, null, 0L);
    }

    /**
     * brightness is on a 0–255 scale and is mapped to the 0–1 screenBrightness field: 128 gives
     * about 0.502 and 255 gives 1.0. Values outside that range are not clamped.
     */
    public static void setWindowBrightness(Activity context, int brightness) {
        try {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
            Log.d("BrightnessUtils", "lp.screenBrightness == " + lp.screenBrightness);
            // The edited params take effect only once they are set back on the window.
            context.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * info must be non-null, because its accessors are called after the sink check. Field j is
     * fixed at 1.
     */
    public static void sendAdEvent(String adTag, String eventTag, Object value, boolean shouldSendToServer, d info) {
        // Nothing is sent while com.ss.android.d.a.u.b is null.
        if(com.ss.android.d.a.u.b == null) {
            return;
        }
        com.ss.android.a.a.c.d.a builder = new com.ss.android.a.a.c.d.a();
        builder.b = adTag;
        builder.c = eventTag;
        builder.d = info.n();
        builder.e = info.b();
        builder.f = info.o();
        builder.g = info.c();
        builder.h = info.s();
        builder.j = 1;
        builder.k = value;
        builder.l = shouldSendToServer;
        com.ss.android.a.a.c.d data = builder.a();

        // The flag already stored in builder.l also picks the sink method, so the record and its
        // route always agree.
        if(shouldSendToServer) {
            com.ss.android.d.a.u.b.a(data);
        } else {
            com.ss.android.d.a.u.b.b(data);
        }
    }

    /**
     * Only caller data is used here. refer goes into field a and adTag into b, g is forced to 0,
     * and d, e, f, j and k are not set.
     */
    public static void sendAdEventWithJson(String refer, String adTag, String eventTag, JSONObject extJson, boolean shouldSendToServer) {
        if(com.ss.android.d.a.u.b == null) {
            return;
        }
        com.ss.android.a.a.c.d.a builder = new com.ss.android.a.a.c.d.a();
        builder.a = refer;
        builder.b = adTag;
        builder.c = eventTag;
        builder.g = 0L;
        builder.h = extJson;
        builder.l = shouldSendToServer;
        com.ss.android.a.a.c.d data = builder.a();

        if(shouldSendToServer) {
            com.ss.android.d.a.u.b.a(data);
        } else {
            com.ss.android.d.a.u.b.b(data);
        }
    }

    /**
     * In this method refer goes into field b and adTag into c, whereas sendAdEventWithJson uses a
     * and b for them.
     */
    public static void sendTrackEvent(String refer, String adTag, boolean isAdEvent, long adId, String groupSource, long groupId, int type, boolean shouldSendToServer) {
        if(com.ss.android.d.a.u.b == null) {
            return;
        }
        com.ss.android.a.a.c.d.a builder = new com.ss.android.a.a.c.d.a();
        builder.b = refer;
        builder.c = adTag;
        builder.d = isAdEvent;
        builder.e = adId;
        builder.f = groupSource;
        builder.g = groupId;
        builder.j = type;
        builder.l = shouldSendToServer;
        com.ss.android.a.a.c.d data = builder.a();

        if(shouldSendToServer) {
            com.ss.android.d.a.u.b.a(data);
        } else {
            com.ss.android.d.a.u.b.b(data);
        }
    }

    /**
     * Same as sendTrackEvent, with extJson added in field h.
     */
    public static void sendTrackEventWithExtra(String refer, String adTag, boolean isAdEvent, long adId, String groupSource, long groupId, JSONObject extJson, int type, boolean shouldSendToServer) {
        if(com.ss.android.d.a.u.b == null) {
            return;
        }
        com.ss.android.a.a.c.d.a builder = new com.ss.android.a.a.c.d.a();
        builder.b = refer;
        builder.c = adTag;
        builder.d = isAdEvent;
        builder.e = adId;
        builder.f = groupSource;
        builder.g = groupId;
        builder.h = extJson;
        builder.j = type;
        builder.l = shouldSendToServer;
        com.ss.android.a.a.c.d data = builder.a();

        if(shouldSendToServer) {
            com.ss.android.d.a.u.b.a(data);
        } else {
            com.ss.android.d.a.u.b.b(data);
        }
    }

    /**
     * The sink is not null-checked here, so com.ss.android.d.a.u.b must be set before this method
     * is called. info.s() is rebuilt from its string form into a new JSONObject, so adding
     * click_type leaves the object held by info unchanged.
     */
    public static void reportClickEvent(String adTag, long clickType, @NonNull d info, @NonNull com.ss.android.a.a.b.c context) {
        JSONObject extraJson = null;
        try {
            if (info.s() == null) {
                extraJson = new JSONObject();
                extraJson.putOpt("click_type", clickType);
            } else {
                extraJson = new JSONObject(info.s().toString());
                extraJson.putOpt("click_type", clickType);
            }
        } catch (JSONException ex) {
            // If parsing throws, extraJson stays null and the record carries no extra JSON.
            ex.printStackTrace();
        }
        // TextUtils.isEmpty treats null and "" alike, so an unset context.d() falls back to
        // context.b().
        String refer = !TextUtils.isEmpty(context.d()) ? context.d() : context.b();

        com.ss.android.a.a.c.d.a builder = new com.ss.android.a.a.c.d.a();
        builder.b = refer;
        builder.c = adTag;
        builder.d = info.n();
        builder.e = info.b();
        builder.f = info.o();
        builder.g = info.c();
        builder.h = extraJson;
        builder.k = context.u();
        builder.i = info.r();
        builder.j = 1;
        builder.l = context.z();
        com.ss.android.a.a.c.d data = builder.a();

        // context.z() both fills builder.l and picks the sink method, in the same way the flag
        // does in the other senders.
        if(context.z()) {
            com.ss.android.d.a.u.b.a(data);
        } else {
            com.ss.android.d.a.u.b.b(data);
        }
    }

    public static boolean isEligibleForShow(d btmHintInfo) {
        // && stops at the first false, so t() runs only when n() is true and btmHintInfo is an
        // instance of c.
        boolean eligible = btmHintInfo.n() && btmHintInfo instanceof c && btmHintInfo.t() == 1;

        return eligible;
    }

    public static boolean isZeroOrOne(int value) {
        return value == 0 || value == 1;
    }

    public static void logPermissionStatus() {
        // Each value in the map below reads like "ACCESS_FINE_LOCATION-true".
        boolean hasLocation = AppUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasStorage = AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPhoneState = AppUtils.hasPermission(Manifest.permission.READ_PHONE_STATE);
        // the map is only built locally and not passed on
        Map<String, String> map = new HashMap<>();

        map.put("str1", "ACCESS_FINE_LOCATION-" + hasLocation);
        map.put("str2", "WRITE_EXTERNAL_STORAGE-" + hasStorage);
        map.put("str3", "READ_PHONE_STATE-" + hasPhoneState);
    }

    public static void sleepMillis(long duration) {
        // Zero is rejected along with negative values, so callers must pass at least 1 ms.
        if (duration <= 0) {
            throw new IllegalArgumentException("duration not be minus");
        }

        try {
            TimeUnit.MILLISECONDS.sleep(duration);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early. Catching InterruptedException clears the thread's
            // interrupted flag, and the flag is not restored.
            e.printStackTrace();
        }
    }

    public static long optLong(JSONObject json, String key) {
        if (json == null) {
            return 0L;
        }
        // The value is read as a string and then parsed, so both 123 and "123" give 123. "12.5",
        // "", a missing key and values beyond the long range all give 0.
        String value = json.optString(key);
        long result = 0;
        try {
            result = Long.valueOf(value);
        } catch (NumberFormatException e) {
            // Ignore, just keep the default value
        }
        return result;
    }

    /**
     * Returns null only when no thread stacks are available. Otherwise it records at most five
     * threads, in the map's iteration order, plus a main-thread stack.
     */
    public static JSONObject getAnrStackInfo() throws JSONException {
        Map<Thread, StackTraceElement[]> stackTraceElementMap = Thread.getAllStackTraces();
        if (stackTraceElementMap != null && stackTraceElementMap.size() > 0) {
            JSONObject anrStackInfo = new JSONObject();
            anrStackInfo.put("thread_number", stackTraceElementMap.size());
            JSONArray allThreadStack = new JSONArray();
            long number = 0;
            boolean hasTrace = false;
            for (Map.Entry<Thread, StackTraceElement[]> stackTraceElementEntry : stackTraceElementMap.entrySet()) {
                number++;
                // number is incremented before the test, so entries 1 to 5 are recorded and the
                // sixth breaks the loop.
                if (number > 5) {
                    break;
                }
                JSONObject threadStackInfo = new JSONObject();
                StackTraceElement[] stackTraceElements = stackTraceElementEntry.getValue();
                StringBuilder stringBuilder = new StringBuilder();
                for (StackTraceElement stackTraceElement : stackTraceElements) {
                    // The length check runs before each append, so a stack string can exceed 15000
                    // characters by one frame line.
                    if (stringBuilder.length() > 15000) {
                        break;
                    }
                    stringBuilder.append(stackTraceElement.toString()).append("\n");
                }

                try {
                    // When the main thread is among the five recorded threads, its stack fills
                    // mainStackFromTrace and the fallback below is skipped.
                    if (stackTraceElementEntry.getKey().getName().equalsIgnoreCase("main")) {
                        anrStackInfo.put("mainStackFromTrace", stringBuilder.toString());
                        hasTrace = true;
                    }
                    threadStackInfo.put("id", stackTraceElementEntry.getKey().getId());
                    threadStackInfo.put("name", stackTraceElementEntry.getKey().getName());
                    threadStackInfo.put("stack", stringBuilder.toString());
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                allThreadStack.put(threadStackInfo);
            }
            // The fallback takes the main thread from the main Looper, so mainStackFromTrace is
            // always present. Each frame is built by hand as "pkg.Foo.bar(Foo.java:42)".
            if (!hasTrace) {
                StringBuilder mainThreadTrace = new StringBuilder();
                Thread mainThread = Looper.getMainLooper().getThread();
                StackTraceElement[] mainElements = mainThread.getStackTrace();
                for (StackTraceElement mainElement : mainElements) {
                    mainThreadTrace.append(mainElement.getClassName())
                            .append(".")
                            .append(mainElement.getMethodName())
                            .append("(")
                            .append(mainElement.getFileName())
                            .append(":")
                            .append(mainElement.getLineNumber())
                            .append(")")
                            .append("\n");
                }

                anrStackInfo.put("mainStackFromTrace", mainThreadTrace.toString());
            }
            anrStackInfo.put("allThreadStack", allThreadStack);
            // anrTime is the moment this snapshot is built.
            anrStackInfo.put("anrTime", System.currentTimeMillis());
            return anrStackInfo;
        }
        return null;
    }

    /**
     * 转全角字符
     */
    public static String toFullWidth(String input) {
        // input must be non-null. A space (32) becomes 12288, and 'A' (65) becomes 65 + 65248 =
        // 65313, its full-width form. Characters outside 33–126, including all non-ASCII text, are
        // left unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) //半角空格
            {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] > 32 && c[i] < 127)    //其他符号都转换为全角
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    public static final List<TxtChapter> toTxtChapters(List<? extends BookChapterBean> bookChapters) {
        // A null list or a null element throws. The result keeps the input order, and bookId is
        // turned into a string, so 42 becomes "42".
        List<TxtChapter> txtChapters = new ArrayList<>(bookChapters.size());

        for (BookChapterBean bean : bookChapters) {
            TxtChapter chapter = new TxtChapter();
            chapter.bookId = String.valueOf(bean.getBookId());
            chapter.title = bean.getTitle();
            chapter.chapterId = bean.getId();
            chapter.serial = bean.getSerial();
            chapter.locked = bean.isL();
            txtChapters.add(chapter);
        }

        return txtChapters;
    }

    /**
     * Empty original text returns an empty span, and an empty keyword returns the text unmarked.
     * For "hello world" with keyword "world", the span covers 6–11. A highlightColor that
     * Color.parseColor cannot read throws IllegalArgumentException.
     */
    public static Spanned highlightText(String original, String keyword, String highlightColor, int textSize) {
        if (AppUtils.isEmptyText(original)) {
            return new SpannableString("");
        }
        if (AppUtils.isEmptyText(keyword)) {
            return new SpannableString(original);
        }
        // Only the first occurrence is marked. A keyword that does not occur leaves the text unmarked.
        int start = original.indexOf(keyword);
        int end = start + keyword.length();
        SpannableString stringBuilder = new SpannableString(original);
        if (start < 0) {
            return stringBuilder;
        }
        // A textSize of zero or less keeps the surrounding size. The true flag makes textSize a dp
        // value.
        if (textSize > 0) {
            stringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (AppUtils.isNotEmptyText(highlightColor)) {
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * A null keyWords array returns the text unmarked, while a null element throws at indexOf.
     * Spans may overlap: "ab ab" with {"ab", "b"} marks 0–2 and then 1–2.
     */
    public static Spanned highlightTexts(String original, String[] keyWords, String highlightColor, int textSize, LinkClickSpan linkClickSpan[]) {
        if (AppUtils.isEmptyText(original)) {
            return new SpannableString("");
        }
        if (keyWords == null) {
            return new SpannableString(original);
        }
        int start;
        int end;
        SpannableString stringBuilder = new SpannableString(original);
        for (int i = 0; i < keyWords.length; i++) {
            // Each keyword marks only its first occurrence; one that does not occur is skipped.
            // linkClickSpan, when given, is indexed in parallel with keyWords and must be at least as long.
            start = original.indexOf(keyWords[i]);
            end = start + keyWords[i].length();
            if (start < 0) {
                continue;
            }
            if (textSize > 0) {
                stringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (AppUtils.isNotEmptyText(highlightColor)) {
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (linkClickSpan != null) {
                stringBuilder.setSpan(linkClickSpan[i], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return stringBuilder;
    }

    public static TextView createTextButton(Context context, String text, View.OnClickListener clickListener) {
        // setTextSize(int) is in sp units, and the padding is 15 dp horizontally and 4 dp
        // vertically.
        TextView textView = new TextView(context);
        textView.setTextColor(AppUtils.getResources().getColor(R.color.text_color_666666));
        textView.setText(text);
        textView.setPadding(AppUtils.dpToPx(15), AppUtils.dpToPx(4), AppUtils.dpToPx(15), AppUtils.dpToPx(4));
        textView.setTextSize(15);
        textView.setOnClickListener(clickListener);

        return textView;
    }

    /**
     * The view must already be laid out, because a zero width or height makes createBitmap throw.
     * A null view returns null.
     */
    public static Bitmap captureView(View view, int backgroundColor) {
        if (view != null) {
            // ARGB_8888 keeps alpha, so areas the view does not paint stay transparent when no
            // background colour is given.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Any colour but 0 (fully transparent) is painted first.
            if (backgroundColor != 0) {
                canvas.drawColor(backgroundColor);
            }
            view.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    public static BitSet decodeBitSet(String base64) {
        byte[] bytes = null;
        BitSet set = new BitSet();
        try {
            // Any exception while decoding leaves the empty BitSet, so malformed input gives no
            // set bits.
            bytes = Base64.decode(base64, Base64.DEFAULT);
            // BitSet.valueOf is little-endian: bit n is bit n%8 of byte n/8. For example, the
            // single byte 0x05 sets bits 0 and 2.
            set = BitSet.valueOf(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return set;
    }

    /**
     * Nothing is built when downloadInfo or com.ss.android.d.a.u.e_3 is null. Every exception
     * inside the body is swallowed, so a failure has no visible effect.
     */
    public static void reportDownloadAd(com.ss.android.socialbase.downloader.f.c downloadInfo, long adId, String logExtra, String marketPkg) {
        if (downloadInfo == null) {
            return;
        }
        if(com.ss.android.d.a.u.e_3 == null) {
            return;
        }

        try {
            Map<String, Object> params = new HashMap<>();
            // com.ss.android.d.a.u.h is created on first use and reused after that.
            if(com.ss.android.d.a.u.h == null) {
                com.ss.android.a.a.c.a.a_2 builder = new com.ss.android.a.a.c.a.a_2();
                com.ss.android.d.a.u.h = new com.ss.android.a.a.c.a(builder);
            }
            String from = com.ss.android.d.a.u.h.a;
            params.put("from", from);

            // The timestamp is read only once, so the value sent and the value signed are
            // identical, and the receiver can recompute the signature from "from" and "timestamp".
            String timestamp = String.valueOf(System.currentTimeMillis());
            params.put("timestamp", timestamp);
            params.put("signature", hmacSha1Sign(from, timestamp));

            JSONObject infoObj = new JSONObject();
            infoObj.put("ad_id", adId);
            infoObj.put("log_extra", logExtra);
            infoObj.put("download_url", downloadInfo.d);

            JSONObject appInfoObj = new JSONObject();
            appInfoObj.put("app_name", downloadInfo.t());
            appInfoObj.put("package_name", marketPkg);
            appInfoObj.put("package_size", downloadInfo.N);
            // Only the first header named exactly "User-Agent" is copied; TextUtils.equals matches
            // case-sensitively.
            List<com.ss.android.socialbase.downloader.f.e> headers = downloadInfo.i;
            if(null != headers && !headers.isEmpty()){
                for (com.ss.android.socialbase.downloader.f.e header : headers) {
                    if (TextUtils.equals(header.a, "User-Agent")) {
                        appInfoObj.put("User-Agent", header.b);
                        break;
                    }
                }
            }
            // request_info and, below, info are stored as JSON text, so the payload is nested as
            // strings rather than as objects.
            infoObj.put("request_info", appInfoObj.toString());

            params.put("info", infoObj.toString());

            // the receiver here is always null, so the resulting exception is swallowed below
            ((g.a) null).a.a(new com.ss.android.d.a.l.a(params));

        } catch (Exception e) {
        }
    }

    /**
     * Any exception during parsing or routing is swallowed, so an unroutable uri does nothing.
     */
    public static void navigateToUri(String uri) {
        try {
            ARouter.getInstance().build(Uri.parse(uri)).navigation();
        } catch (Exception e) {
        }
    }

    public static @MainThread void loadImageInto(ImageView view, String uri, int placeholderRes) {
        if (view == null) {
            return;
        }
        Activity activity = AppUtils.findActivity(view.getContext());
        // Glide refuses to start a load for a destroyed Activity, so destroyed or finishing hosts
        // are skipped. When no Activity is found, the load still proceeds.
        if (activity != null && activity.isDestroyed() || (activity != null ? activity.isFinishing() : false)) {
            return;
        }
        com.bumptech.glide.request.BaseRequestOptions<?> requestOptions = new com.bumptech.glide.request.RequestOptions();
        // A placeholderRes of zero or less means no placeholder is set.
        if (placeholderRes > 0) {
            requestOptions = (com.bumptech.glide.request.RequestOptions) requestOptions.placeholder(placeholderRes);
        }
        RequestManager requestManager = com.bumptech.glide.Glide.with(view.getContext());
        RequestBuilder<Drawable> requestBuilder = requestManager.load(uri);
        requestBuilder.apply(requestOptions).into(view);
    }

    /**
     * MD5 short
     */
    public static String md5Short(String origin) {
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            // origin must be non-null, and getBytes() uses the default charset.
            byte[] bytes = messageDigest.digest(origin.getBytes());
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < bytes.length; offset++) {
                // Each signed byte is made unsigned and zero-padded: -1 becomes 255, giving "ff",
                // and 10 gives "0a". The 16 bytes yield 32 hex characters.
                int i = bytes[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append(0);

                }
                buf.append(Integer.toHexString(i));

            }

            result = buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (result != null) {
            // Characters 8 to 23 of the 32 are kept, giving 16. null is returned only when MD5 is
            // unavailable.
            return result.substring(8, 24);
        }
        return result;
    }

    /**
     * 按设置的转换类型进行简繁转换
     */
    public static String convertChinese(String origin, Context context) {
        // A null origin or context gives "" rather than null.
        if (origin == null || context == null) {
            return "";
        }

        ConversionType conversionType = ConversionType.S2TWP;
        // The stored type defaults to 0, which means no conversion. Values 1 to 10 select a
        // conversion below.
        int convertType = ReaderPrefs.getInstance().sharedPreferences.getInt("sp|reader_convert_type", 0);

        if (origin.length() == 0) {
            return "";
        }

        switch (convertType) {
            case 1:
                conversionType = ConversionType.TW2SP;
                break;
            case 2:
                conversionType = ConversionType.S2HK;
                break;
            case 3:
                conversionType = ConversionType.S2T;
                break;
            case 4:
                conversionType = ConversionType.S2TW;
                break;
            case 5:
                conversionType = ConversionType.S2TWP;
                break;
            case 6:
                conversionType = ConversionType.T2HK;
                break;
            case 7:
                conversionType = ConversionType.T2S;
                break;
            case 8:
                conversionType = ConversionType.T2TW;
                break;
            case 9:
                conversionType = ConversionType.TW2S;
                break;
            case 10:
                conversionType = ConversionType.HK2S;
                break;

            case 0:
            // Any value outside 0–10 keeps the initial S2TWP and, being non-zero, is still
            // converted. For example, 11 behaves the same as 5.
            default:
                break;
        }
        if (convertType != 0) {
            origin = ChineseConverter.convert(origin, conversionType, context);
        }
        return origin;
    }

    public static final Map<String, Object> buildBookParams(long bookId, String bookName) {
        // The long ids are boxed to Long, and the keys keep the order given.
        Pair[] pairs = new Pair[]{new Pair("bookId", bookId), new Pair("bookName", bookName)};
        Map params;
        params = kotlin.collections.MapsKt.mapOf(pairs);
        return params;
    }

    public static final Map<String, Object> buildChapterParams(long bookId, String bookName, long chapterId, String chapterName) {
        Pair[] pairs = new Pair[]{new Pair("bookId", bookId), new Pair("bookName", bookName), new Pair("chapterId", chapterId), new Pair("chapterName", chapterName)};
        Map params;
        params = kotlin.collections.MapsKt.mapOf(pairs);
        return params;
    }

    /**
     * A null context or an empty pkg gives false, and so does any Throwable raised during the
     * lookup.
     */
    public static boolean isAppInForeground(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            // Get the Activity Manager
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Fetch the information of the 1st task that is at the top of the stack.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                if (!taskInfo.isEmpty()) {
                    ComponentName topActivity = taskInfo.get(0).topActivity;
                    if (topActivity != null) {
                        return pkg.equals(topActivity.getPackageName());
                    }
                }
            } else {
                List<ActivityManager.RunningAppProcessInfo> tasksInfo = am.getRunningAppProcesses();
                // From API 21 on, the first process with IMPORTANCE_FOREGROUND decides the result,
                // and only the first entry of its pkgList is compared.
                for (ActivityManager.RunningAppProcessInfo appProcess : tasksInfo) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return pkg.equals(appProcess.pkgList[0]);
                    }
                }
            }

            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * synchronized on the class, so concurrent calls within the process run one at a time. The
     * File is returned even if creating the directory or the file failed, so callers should check
     * exists().
     */
    public static synchronized File ensureFile(String filePath) {
        File f = new File(filePath);

        try {
            if (!f.exists()) {
                File dir = new File(f.getParent());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                f.createNewFile();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return f;
    }

    /**
     * 超过一万时以“万”为单位，保留一位小数
     */
    public static String formatCountWan(long count) {
        String text;
        // Only values above 10000 are scaled, so 10000 stays "10000". 12345 becomes "1.2345" and
        // then "1.2万", and 15550 rounds half up to "1.6万". The float step keeps only about seven
        // significant digits for very large counts.
        if (count > 10000) {
            text = "" + (count * 1.0F / 10000);
            BigDecimal decimal = new BigDecimal(text);
            text = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "万";
        } else {
            text = "" + count;
        }
        return text;
    }

    /**
     * 超过一万时以“W”为单位，保留一位小数
     */
    public static String formatCountW(long count) {
        String text;
        // Same as formatCountWan with a "W" suffix: 12345 gives "1.2W".
        if (count > 10000) {
            text = "" + (count * 1.0F / 10000);
            BigDecimal decimal = new BigDecimal(text);
            text = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "W";
        } else {
            text = "" + count;
        }
        return text;
    }

    public static <T> Single<T> applySchedulers(SingleSource<T> source) {
        // Subscription runs on Schedulers.io() and results are delivered on AndroidSchedulers.mainThread(). The call
        // throws NullPointerException while the latter is unset.
        Scheduler subscribeScheduler = io.reactivex.schedulers.Schedulers.io();
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(subscribeScheduler, "scheduler is null");
        // subscribeOn is the inner wrapper, so upstream work starts on io. The observeOn wrapper
        // below is outer, so downstream callbacks switch to the main thread.
        SingleSubscribeOn subscribeOn = new SingleSubscribeOn<>(source, subscribeScheduler);
        Scheduler observeScheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(observeScheduler, "scheduler is null");
        return new SingleObserveOn<>(subscribeOn, observeScheduler);
    }


}
