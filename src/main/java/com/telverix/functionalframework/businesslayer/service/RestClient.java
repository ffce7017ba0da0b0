package com.telverix.functionalframework.businesslayer.service;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonParseException;
import com.telverix.functionalframework.businesslayer.service.constants.NetworkConstants;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.telverix.functionalframework.util.Logger;
import com.telverix.functionalframework.util.ParseUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * One HTTP request, run as an AsyncTask: execute with the URL, and for POST, FORM_POST and NOON
 * the body as the second parameter (form text for FORM_POST, JSON for POST and NOON). The JSON
 * answer is parsed with Gson into the return type and handed to onPostExecute, also for error
 * statuses whose body parses. When the request fails (no connection, time-out, unknown host, I/O
 * error, an answer that is not JSON of that type) the task is cancelled instead, and the
 * network error listener hears of it on the main thread; so a caller gets exactly one of the two
 * callbacks.
 */
public class RestClient<T> extends AsyncTask<String, Void, T> {

    private static final String TAG = "RestClient";
    private static final String CACHE_DIR = "rest-client-cache";

    private final Context context;
    private final Http method;
    private final HttpHeaderMaker headers;
    private final ClientProperties clientProperties = new ClientProperties();
    private Class<T> returnType;
    private NetworkConErrorListener networkConErrorListener;
    private boolean isDiskCacheEnable = false;
    private NetworkManagerException.Type errorType;
    private Exception error;

    public RestClient(Context context, Http method) {
        this.context = context;
        this.method = method;
        this.headers = getDefaultHeaders();
    }

    public static <T> RestClient<T> get(Context context, Http method) {
        return new RestClient<>(context, method);
    }

    /**
     * @return a new set of the headers every request starts with (Accept: application/json)
     */
    public HttpHeaderMaker getDefaultHeaders() {
        return new HttpHeaderMaker().addHeader("Accept", "application/json");
    }

    /**
     * @return this request's headers, to add to before it runs
     */
    public HttpHeaderMaker getHeaders() {
        return headers;
    }

    public RestClient<T> setReturnType(Class<T> returnType) {
        this.returnType = returnType;
        return this;
    }

    public RestClient<T> setNetworkConErrorListener(NetworkConErrorListener networkConErrorListener) {
        this.networkConErrorListener = networkConErrorListener;
        return this;
    }

    /**
     * When on, a GET keeps its last successful answer in the app's cache directory and uses it
     * when the request fails for want of a connection.
     */
    public RestClient<T> diskCacheEnable(boolean isDiskCacheEnable) {
        this.isDiskCacheEnable = isDiskCacheEnable;
        return this;
    }

    public ClientProperties getClientProperties() {
        return clientProperties;
    }

    /**
     * Hook to change the parameters (URL, body) on the background thread before the request.
     */
    protected String[] doMoreManipulationBefore(String... params) {
        return params;
    }

    /**
     * Hook to work on the parsed result on the background thread.
     */
    protected T manipulateMoreOnBackGround(T result) {
        return result;
    }

    /**
     * Sends the request and parses the answer. Public so a caller already on a background thread
     * can run it synchronously; then a failure just returns null.
     */
    @Override
    public T doInBackground(String... params) {
        params = doMoreManipulationBefore(params);
        String url = params[0];
        String body = params.length > 1 ? params[1] : null;
        try {
            Answer answer = request(url, body);
            T result = ParseUtils.getGson().fromJson(answer.body, returnType);
            if (result == null && !answer.isSuccessful())
                return fail(NetworkManagerException.Type.UNKNOWN_RESPONSE_EXCEPTION,
                        new IOException("HTTP " + answer.status + " from " + url));
            return manipulateMoreOnBackGround(result);
        } catch (SocketTimeoutException e) {
            return fail(NetworkManagerException.Type.CONNECTION_TIMEOUT_EXCEPTION, e);
        } catch (UnknownHostException e) {
            return fail(NetworkManagerException.Type.UNKNOWN_HOST_EXCEPTION, e);
        } catch (ConnectException e) {
            return fail(NetworkManagerException.Type.CONNECTION_UNAVAILABLE, e);
        } catch (IOException e) {
            return fail(NetworkManagerException.Type.IO_EXCEPTION, e);
        } catch (JsonParseException e) {
            return fail(NetworkManagerException.Type.UNKNOWN_RESPONSE_EXCEPTION, e);
        } catch (RuntimeException e) {
            return fail(NetworkManagerException.Type.UNKNOWN_EXCEPTION, e);
        }
    }

    /**
     * Runs instead of onPostExecute when the request failed.
     */
    @Override
    protected void onCancelled(T result) {
        super.onCancelled(result);
        if (networkConErrorListener != null && errorType != null)
            networkConErrorListener.onNetworkConnectionErrorListener(errorType, error);
    }

    private T fail(NetworkManagerException.Type type, Exception e) {
        Logger.e(TAG, type + ": " + e.getMessage(), e);
        errorType = type;
        error = e;
        cancel(false);
        return null;
    }

    private Answer request(String url, String body) throws IOException {
        boolean useCache = isDiskCacheEnable && method == Http.GET;
        Answer answer;
        try {
            answer = send(url, body);
        } catch (IOException e) {
            String cached = useCache ? readCache(url) : null;
            if (cached == null)
                throw e;
            return new Answer(HttpURLConnection.HTTP_OK, cached);
        }
        if (useCache && answer.isSuccessful())
            writeCache(url, answer.body);
        return answer;
    }

    private Answer send(String url, String body) throws IOException {
        Logger.d(TAG, method + " " + url);
        // Spaces are escaped, as Android's own HTTP stack does.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        try {
            connection.setConnectTimeout(clientProperties.connectionTimeOut * 1000);
            connection.setReadTimeout(clientProperties.readTimeOut * 1000);
            connection.setRequestMethod(method == Http.GET ? "GET" : "POST");
            boolean hasContentType = false;
            for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
                if (header.getValue() == null)
                    continue;
                connection.setRequestProperty(header.getKey(), header.getValue());
                hasContentType |= header.getKey().equalsIgnoreCase("Content-Type");
            }
            if (method != Http.GET) {
                if (!hasContentType)
                    connection.setRequestProperty("Content-Type", method == Http.FORM_POST
                            ? "application/x-www-form-urlencoded; charset=UTF-8" : "application/json; charset=UTF-8");
                byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            Logger.d(TAG, status + " " + url);
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Answer(status, in == null ? "" : readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest)
                name.append(String.format("%02x", b & 0xff));
            return new File(new File(context.getCacheDir(), CACHE_DIR), name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String readCache(String url) {
        File file = cacheFile(url);
        if (!file.isFile())
            return null;
        try {
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            Logger.e(TAG, "Cannot read the cached answer", e);
            return null;
        }
    }

    private void writeCache(String url, String response) {
        File file = cacheFile(url);
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(response.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.e(TAG, "Cannot cache the answer", e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static final class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }

        boolean isSuccessful() {
            return status >= 200 && status <= 299;
        }
    }

    /**
     * Time-outs of the request, in seconds (defaults from NetworkConstants).
     */
    public static class ClientProperties {
        private int connectionTimeOut = (int) NetworkConstants.CONNECTION_TIMEOUT;
        private int readTimeOut = (int) NetworkConstants.READ_TIMEOUT;

        public void setTimeOut(int connectionTimeOut, int readTimeOut) {
            this.connectionTimeOut = connectionTimeOut;
            this.readTimeOut = readTimeOut;
        }
    }
}
