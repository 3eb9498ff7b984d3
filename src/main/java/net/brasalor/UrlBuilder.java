/*
 * Assembles request URLs and related pieces. buildUrl starts from the path, adds a random nonce,
 * extra parameters and the app info when the base host passes HostChecker, optionally signs the
 * result, and prepends the base URL. contentTypeHeaders wraps a content type as a header pair.
 * appendEncoded percent-encodes a slice of a string into an okio Buffer.
 */
package net.brasalor;

import androidx.annotation.NonNull;

import okio.Buffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import api.request.body.FormPair;

import app.info.AppInfo;
import app.info.HostChecker;

import app.text.util.StringUtils;

import util.AppUtils;

public class UrlBuilder {
    /**
     * Uppercase hex digits indexed by a 4-bit nibble value.
     */
    public static final char[] hexDigits = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String buildUrl(String baseUrl, String path, String signKey, Map<String, String> extraParams) {
        StringBuilder signUrlBuilder = new StringBuilder(path);
        HashMap<String, String> signParams = new HashMap<>();
        // A random UUID with its hyphens removed (32 hex characters) is added, so each built URL
        // differs.
        signParams.put("", UUID.randomUUID().toString().replace("-", ""));
        if (!AppUtils.isEmpty(extraParams)) {
            for (Map.Entry<String, String> item : extraParams.entrySet()) {
                signParams.put(item.getKey(), item.getValue());
            }
        }
        // If the base host is not allowed, nothing is appended: the nonce and extraParams are
        // dropped, and only the bare path is signed.
        if (HostChecker.isHostAllowed(baseUrl)) {
            AppInfo.appendAppInfo(signUrlBuilder, "", signParams, true, null);
        }
        StringBuilder builder = StringUtils.newBuilder(baseUrl);
        String signUrl = signUrlBuilder.toString();
        // Signing covers only the path and query; the base URL is prepended afterwards, so it is
        // not part of the signed text.
        signUrl = AppUtils.isEmptyText(signKey) ? signUrl : AppUtils.signUrl(signUrl, signKey);
        builder.append(signUrl);
        return builder.toString();
    }


    @NonNull
    public static List<FormPair> contentTypeHeaders(String contentType) {
        // An empty content type returns an immutable empty list, so callers must not add to it.
        if (AppUtils.isEmptyText(contentType)) {
            return Collections.emptyList();
        }
        List<FormPair> list = new ArrayList<>();
        list.add(new FormPair("Content-Type", contentType, false));
        return list;
    }

    public static void appendEncoded(Buffer sink, String input, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean plusIsSpace, boolean asciiOnly) {
        Buffer utf8Buffer = null;
        int codePoint;
        // pos and limit are char indices; pos advances by Character.charCount, so a surrogate pair
        // is read as one code point.
        for (; pos < limit; pos += Character.charCount(codePoint)) {
            codePoint = input.codePointAt(pos);
            // When the input is already encoded, tab (9), LF (10), FF (12) and CR (13) are dropped
            // entirely.
            if ((!alreadyEncoded) || ((codePoint != 9) && (codePoint != 10) && (codePoint != 12) && (codePoint != 13))) {
                // With plusIsSpace, '+' (43) stays "+" if the input is already encoded, and
                // otherwise becomes "%2B" so it is not read back as a space.
                if ((codePoint == 43) && (plusIsSpace)) {
                    sink.writeUtf8(alreadyEncoded ? "+" : "%2B");
                } else {
                    // Escaping applies to control codes below 32, DEL (127), non-ASCII when
                    // asciiOnly is set, members of encodeSet, and '%' (37) when the input is not
                    // already encoded. An already-encoded "%2F" therefore passes through
                    // unchanged.
                    if ((codePoint < 32) || (codePoint == 127) || ((codePoint >= 128) && (asciiOnly)) || (encodeSet.indexOf(codePoint) != -1) || ((codePoint == 37) && (!alreadyEncoded))) {
                        if (utf8Buffer == null) {
                            utf8Buffer = new Buffer();
                        }
                        // The code point is converted to UTF-8 and each byte is escaped
                        // separately; for example, 'é' (U+00E9) gives bytes C3 A9 and the output
                        // "%C3%A9".
                        utf8Buffer.writeUtf8CodePoint(codePoint);
                        while (!utf8Buffer.exhausted()) {
                            int b = utf8Buffer.readByte() & 0xFF;
                            // Byte 37 is '%', followed by the high and low nibbles; for example,
                            // 0x2F gives indices 2 and 15, producing "%2F".
                            sink.writeByte(37);
                            sink.writeByte(hexDigits[(b >> 4 & 0xF)]);
                            sink.writeByte(hexDigits[(b & 0xF)]);
                        }
                    } else {
                        sink.writeUtf8CodePoint(codePoint);
                    }
                }
            }
        }
    }
}
