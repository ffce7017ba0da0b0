package com.altarix.littlecaesars.connection;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.AsyncTask;

import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.Logger;
import com.telverix.functionalframework.util.ParseUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's own HTTP client for the front API: doGet answers synchronously (for callers already
 * off the main thread), NetworkTask fetches in the background and hands the parsed answer to
 * onPostExecute on the main thread. Answers may come from the HTTP disk cache in the app's cache
 * folder unless the cache is switched off for the call.
 */
public class RestClient {
    private static final String TAG = "RestClient";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of cached answers at most.
     */
    private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

    private final Context context;
    private boolean diskCacheEnable = true;

    /**
     * Only the application context is kept, so a client held by a background task does not keep an
     * Activity alive.
     */
    private RestClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A new client per call, so diskCacheEnable(false) on one does not carry over to the next.
     */
    public static RestClient get(Context context) {
        return new RestClient(context);
    }

    /**
     * Whether this client's calls may use (and fill) the disk cache.
     */
    public RestClient diskCacheEnable(boolean diskCacheEnable) {
        this.diskCacheEnable = diskCacheEnable;
        return this;
    }

    /**
     * Blocking GET: the answer's text, or null when the call fails or the server answers with
     * an error status.
     */
    public String doGet(String url) {
        return request(url, Http.GET);
    }

    private String request(String url, Http http) {
        HttpURLConnection connection = null;
        try {
            // The cache is process-wide. The first caching call installs it, and later calls reuse
            // it whatever size they would ask for.
            if (diskCacheEnable && HttpResponseCache.getInstalled() == null) {
                HttpResponseCache.install(new File(context.getCacheDir(), "http"), DISK_CACHE_SIZE);
            }
            // Spaces (e.g. in comma-joined ids) are escaped, as Android's own HTTP stack does.
            connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            connection.setRequestMethod(http.name());
            // With the cache off, the call neither reads from nor writes to an already installed
            // cache.
            connection.setUseCaches(diskCacheEnable);
            int status = connection.getResponseCode();
            // Only 2xx counts, e.g. 204 passes while 304 and 404 return null.
            if (status / 100 != 2) {
                Logger.e(TAG, http + " " + url + " answered " + status);
                return null;
            }
            return read(connection.getInputStream());
        } catch (IOException e) {
            Logger.e(TAG, http + " " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoded as UTF-8 whatever charset the server declares. An empty body gives "", not
            // null.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Called on the main thread with the parsed answer, or null when the call or the parsing
     * failed.
     */
    public interface OnPostCallBack<Result> {
        void onPostExecute(Result result);
    }

    /**
     * Fetches one URL in the background and parses the answer into Result. Callers either
     * override onPostExecute (calling super) or set a callback.
     */
    public class NetworkTask<Params, Result> extends AsyncTask<Params, Void, Result> {
        private final Class<Result> resultType;
        private final Http http;
        private String url;
        private OnPostCallBack<Result> onPostCallBack;

        public NetworkTask(Class<Result> resultType, Http http) {
            this.resultType = resultType;
            this.http = http;
        }

        public NetworkTask<Params, Result> setOnPostCallBack(OnPostCallBack<Result> onPostCallBack) {
            this.onPostCallBack = onPostCallBack;
            return this;
        }

        /**
         * Starts the call; the answer arrives in onPostExecute.
         */
        @SuppressWarnings("unchecked")
        public void run(String url) {
            this.url = url;
            // The thread pool lets several tasks run at once instead of queueing on AsyncTask's
            // serial executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected Result doInBackground(Params... params) {
            return ParseUtils.getParseObj(request(url, http), resultType);
        }

        @Override
        protected void onPostExecute(Result result) {
            if (onPostCallBack != null) {
                onPostCallBack.onPostExecute(result);
            }
        }
    }
}
