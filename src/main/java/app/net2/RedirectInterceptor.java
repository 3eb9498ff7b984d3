package app.net2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import com.dalreria.android.core.config.AppConfig;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import util.ToastUtils;

/**
 * Two cases beyond the normal redirect flow. A POST answered with 307 is re-sent to the new
 * location. A Location with a non-HTTP scheme is opened in another app.
 */
public class RedirectInterceptor implements Interceptor {
    public final HttpUtil client;

    public RedirectInterceptor(HttpUtil client) {
        this.client = client;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        // The chain proceeds first; every branch below looks at this result.
        Response response = realChain.proceed(request);

        String location;
        URL url;

        // A POST answered with 307 is sent again to the new location by a separate client.
        if (response.code() == 307) {
            if (request.method().equalsIgnoreCase("POST")) {
                location = response.header("Location");
                if (location == null) {
                    // Without a Location header the 307 response is returned as is.
                    return response;
                }
                if (!location.startsWith("http://") && !location.startsWith("https://")) {
                    // Handle relative redirects using the original URL.
                    URL requestUrl;
                    try {
                        requestUrl = new URL(request.url().toString());
                    } catch (MalformedURLException e) {
                        throw new RuntimeException(e);
                    }
                    url = new URL(requestUrl, location);
                } else {
                    // Handle absolute redirects.
                    url = new URL(location);
                }

                // Don't follow redirects to unsupported protocols.
                if (!url.getProtocol().equals("https") && !url.getProtocol().equals("http")) {
                    // Example: an ftp: location returns the 307 response as is.
                    return response;
                }

                URL originalUrl;
                try {
                    originalUrl = new URL(request.url().toString());
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }

                // If configured, don't follow redirects between SSL and non-SSL.
                boolean sameProtocol = url.getProtocol().equals(originalUrl.getProtocol());
                // Switching between http and https goes on only when client.okHttpClient.followSslRedirects() is
                // set.
                if (!sameProtocol &&
                        (!client.okHttpClient.followSslRedirects())) {
                    return response;
                }

                // The follow-up starts from the original request, with only its URL replaced.
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.url(HttpUrl.get(url.toString()));
                request = requestBuilder.build();

                // Changes apply to this new client, not to client.okHttpClient itself.
                OkHttpClient.Builder redirectBuilder = client.okHttpClient.newBuilder();
                redirectBuilder.networkInterceptors().clear();
                OkHttpClient redirectClient = redirectBuilder.build();
                response = redirectClient.newCall(request).execute();
                Response.Builder responseBuilder = response.newBuilder();
                responseBuilder.networkResponse(null);
                return responseBuilder.build();
            }
        }

        // Codes 300–304, 307 and 308. A POST 307 never reaches here, since that branch always
        // returns.
        if (response.code() == 307 || response.code() == 308 || response.code() == 300
                || response.code() == 301 || response.code() == 302
                || response.code() == 303 || response.code() == 304) {
            location = response.header("Location");
            if (location == null) {
                return response;
            }
            Uri uri = Uri.parse(location);
            String scheme = uri.getScheme();
            // http(s) locations return the response as is, for the client's own redirect handling.
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return response;
            }
            // A redirect to a non-HTTP scheme is handed to an app that can open it.
            PackageManager packageManager = AppConfig.getContext().getPackageManager();// 获取packagemanager
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The activity is started from AppConfig.getContext(), and Android requires NEW_TASK
            // outside an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            List<ResolveInfo> info;
            // MATCH_ALL exists from API 23; older versions use default filtering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                info = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
            } else {
                info = packageManager.queryIntentActivities(intent, 0);
            }

            if (info != null && info.size() > 0) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        AppConfig.getContext().startActivity(intent);
                    }
                };

                // The activity is started later through ToastUtils.mainHandler; this call returns
                // the redirect response at once.
                ToastUtils.mainHandler.post(runnable);
                return response;
            }
        }
        // Reached also when no installed app matches the location.
        return response;
    }
}
