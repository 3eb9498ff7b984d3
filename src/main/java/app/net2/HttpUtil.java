/*
 * Builds one OkHttpClient in the constructor, with fixed timeouts, an SSL context on
 * PlatformTrustManager, DefaultHostnameVerifier and RedirectInterceptor. get and post turn a URL
 * and its FormPair query parameters into an OkHttp Request through withQuery. send executes that
 * request on the calling thread and reads the body as text. IOExceptions escape get and post
 * unchecked through @SneakyThrows, so the compiler does not make callers catch them.
 */
package app.net2;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import api.request.body.FormPair;
import app.net.progress.ProgressFileBody;
import app.net.progress.ProgressListener;
import lombok.SneakyThrows;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the requests ShiWenRequest builds through one OkHttp client and returns the answer's body
 * text (its HTTP status is not checked; the envelope decides).
 */
public class HttpUtil {

    /**
     * The constructor is public too; each further HttpUtil builds its own client, so sharing
     * depends on callers using instance.
     */
    public static final HttpUtil instance = new HttpUtil();

    public final OkHttpClient okHttpClient;

    public HttpUtil() {
        // The same trust manager instance goes both into the SSLContext and into sslSocketFactory,
        // where OkHttp expects it to match the factory.
        PlatformTrustManager trustManager = new PlatformTrustManager(this);
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
        } catch (GeneralSecurityException e) {
            // A missing TLS provider stops construction; for the static instance, that fails
            // loading HttpUtil itself.
            throw new IllegalStateException(e);
        }
        // Each call gets 15 s to connect, and 30 s each to read and write.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .hostnameVerifier(new DefaultHostnameVerifier(this))
                .addInterceptor(new RedirectInterceptor(this))
                .build();
    }

    /** GET url (plus queryParams) and return the body text; an IOException is thrown unchecked. */
    @SneakyThrows
    public String get(String url, List<FormPair> queryParams) {
        Request request = new Request.Builder()
                .url(withQuery(url, queryParams))
                .get()
                .build();
        return send(request);
    }

    /** POST body to url (plus queryParams) and return the body text; an IOException is thrown unchecked. */
    @SneakyThrows
    public String post(String url, api.request.body.RequestBody body, List<FormPair> queryParams,
                               ProgressListener listener) {
        Request.Builder builder = new Request.Builder().url(withQuery(url, queryParams));
        MediaType contentType = null;
        // Headers come from body.headers. Content-Type is taken out to become the RequestBody's
        // media type, and the last one given wins.
        if (body != null && body.headers != null) {
            for (FormPair header : body.headers) {
                // A pair with a null name or value is skipped rather than passed to addHeader.
                if (header == null || header.name == null || header.value == null) {
                    continue;
                }
                if ("Content-Type".equalsIgnoreCase(header.name)) {
                    // MediaType.parse returns null for a malformed value, leaving the body without
                    // a media type.
                    contentType = MediaType.parse(header.value);
                } else {
                    builder.addHeader(header.name, header.value);
                }
            }
        }
        okhttp3.RequestBody requestBody;
        // A file wins over bytes and reports upload progress to listener. Otherwise bytes are
        // used, or an empty array, so a null body still gives OkHttp a non-null body for the POST.
        if (body != null && body.file != null) {
            requestBody = new ProgressFileBody(contentType, body.file, listener);
        } else {
            byte[] bytes = body != null && body.bytes != null ? body.bytes : new byte[0];
            requestBody = okhttp3.RequestBody.create(contentType, bytes);
        }
        return send(builder.post(requestBody).build());
    }

    private static HttpUrl withQuery(String url, List<FormPair> queryParams) throws IOException {
        // HttpUrl.parse returns null for anything that is not an http or https URL. That becomes
        // an IOException, which leaves get or post through @SneakyThrows.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("Bad url: " + url);
        }
        if (queryParams == null || queryParams.isEmpty()) {
            return httpUrl;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (FormPair pair : queryParams) {
            // A pair without a name is skipped; a null value adds the name alone, with no equals
            // sign.
            if (pair == null || pair.name == null) {
                continue;
            }
            // Encoded pairs are taken as already percent-encoded: a value of %20 stays an escaped
            // space here, but becomes %2520 through addQueryParameter.
            if (pair.encoded) {
                builder.addEncodedQueryParameter(pair.name, pair.value);
            } else {
                builder.addQueryParameter(pair.name, pair.value);
            }
        }
        return builder.build();
    }

    private String send(Request request) throws IOException {
        // try-with-resources closes the Response even when reading fails; execute blocks the
        // calling thread until the answer arrives.
        try (Response response = okHttpClient.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            // string() reads the whole body into memory, and a missing body becomes an empty
            // string rather than null.
            return responseBody != null ? responseBody.string() : "";
        }
    }
}
