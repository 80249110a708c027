/*
 * init must be called once with any context before requests; until then isOnline stays false and
 * every request ends in onNoConnection. makeIpListRequest builds the URL on the caller's thread,
 * asking the host provider at that moment, then runs execute on a new thread named by the tag.
 * execute checks connectivity, issues a plain GET, reads the success or error body as text and
 * passes it, cast to the response type, to one callback method.
 */
package com.rentavik.lib.network.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentavik.lib.service.IHostProvider;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends requests to the Rentavik servers on background threads.
 */
public final class RequestManager {

    private static final LoggerExt LOG = LoggerExt.getInstance();

    private static final String TAG = "RequestManager";

    /**
     * Only the application context is kept, so an activity passed to init is not held by this
     * static field.
     */
    private static Context sApplicationContext;

    private RequestManager() {
    }

    /**
     * Keeps the application context of the given one.
     */
    public static synchronized void init(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    /**
     * @return whether the active network is connected; false before {@link #init}
     */
    public static boolean isOnline() {
        if (sApplicationContext == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) sApplicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Sends a GET to the host of the request's host provider on a background thread and returns at
     * once; the request's callback hears the outcome.
     */
    public static void makeIpListRequest(final RequestDataObject request) {
        final String url = "http://" + request.mHostProvider.getHost() + request.mUri
                + toQuery(request.mParams);
        // One new thread per request, with no pool or queue; this method returns before the
        // request is sent.
        new Thread(request.mTag) {
            @Override
            public void run() {
                execute(request, url);
            }
        }.start();
    }

    private static void execute(RequestDataObject request, String url) {
        if (!isOnline()) {
            LOG.logInfo(TAG, "{0}: no connection, {1} is not requested.", request.mTag, url);
            request.mCallback.onNoConnection();
            return;
        }
        LOG.logDebug(TAG, "{0}: GET {1}", request.mTag, url);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode sends the request. An IOException from it or from reading the body
            // ends in onFailInBackground with the exception's text.
            int code = connection.getResponseCode();
            // Codes below 400 are read from the input stream and others from the error stream,
            // which may be null and then reads as empty.
            String body = read(code < HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getInputStream() : connection.getErrorStream());
            // Only 200 counts as success; 201 or 204, for example, reach onFailInBackground even
            // though their body came from the input stream.
            if (code == HttpURLConnection.HTTP_OK) {
                // cast must accept a String, so the response type must be String or a supertype of
                // it; any other type throws ClassCastException out of the thread.
                request.mCallback.onSuccessInBackground(request.mResponseType.cast(body));
            } else {
                LOG.logWarning(TAG, "{0}: HTTP {1} from {2}", request.mTag, code, url);
                request.mCallback.onFailInBackground(request.mResponseType.cast(body));
            }
        } catch (IOException e) {
            LOG.logWarning(TAG, "{0}: {1} failed: {2}", request.mTag, url, e);
            request.mCallback.onFailInBackground(request.mResponseType.cast(e.toString()));
        } finally {
            // The disconnect runs on every path, including a cast failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buffer = new byte[1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                Utils.closeStream(in);
            }
        }
        // The whole body is decoded as UTF-8, whatever charset the server declares.
        return out.toString("UTF-8");
    }

    private static String toQuery(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The first pair gets '?' and later ones '&'. Keys and values are form-encoded, so
                // {q=a b} gives ?q=a+b. Pairs follow the map's iteration order.
                query.append(query.length() == 0 ? '?' : '&')
                        .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * What one request needs: the URI and parameters, a tag naming it in log lines, the callback,
     * the type the response reaches the callback as, and the provider of the host.
     */
    public static class RequestDataObject {
        final String mUri;
        final Map<String, String> mParams;
        final String mTag;
        final DefaultRequestCallback mCallback;
        final Class mResponseType;
        final IHostProvider mHostProvider;

        public RequestDataObject(String uri, Map<String, String> params, String tag,
                DefaultRequestCallback callback, Class responseType, IHostProvider hostProvider) {
            mUri = uri;
            mParams = params;
            mTag = tag;
            mCallback = callback;
            mResponseType = responseType;
            mHostProvider = hostProvider;
        }
    }
}
