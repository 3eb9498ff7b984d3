/*
 * Turns a list of packs into one JSON array body and posts it to a URL. It adds the header's aid
 * as a query parameter, and the user agent from Bootstrap when set. It returns the reply text only
 * on HTTP 200; any other status or any exception yields null, which ApiEndpoints.codeFor skips.
 * The connection is always disconnected in the finally block.
 */
package lib.tracking.core.net;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import lib.tracking.core.store.PackRecord;
import lib.tracking.core.util.LogUtils;

/** POSTs packs as a JSON array to a log server; the reply body, or null if the request failed. */
public class HttpClient {

    /**
     * Set by Bootstrap.init; the header is left out of the request while this is null.
     */
    public static String userAgent;

    public static String send(Context context, JSONObject header, String url, List<PackRecord> packs) {
        HttpURLConnection connection = null;
        try {
            JSONArray body = new JSONArray();
            for (PackRecord pack : packs) {
                body.put(pack.toJson());
            }
            String aid = header == null ? null : header.optString("aid", null);
            if (aid != null) {
                // The Uri builder encodes the aid value and keeps the existing query, so a host
                // URL ending in tt_data=a carries both parameters.
                url = Uri.parse(url).buildUpon().appendQueryParameter("aid", aid).build().toString();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 15 seconds, which surfaces as an exception and a
            // null result.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // Only 200 counts; other 2xx codes also return null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.log("send " + url + ": http " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.logError(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
