/*
 * Runs a listener's doinBg on a background thread and then its onDone on the main thread, as a
 * thin AsyncTask wrapper. Set a listener before calling run; without one, both phases do nothing.
 */
package com.altarix.littlecaesars.util;

import android.os.AsyncTask;

public class AsyncUtils<Req, Result> extends AsyncTask<Void, Integer, Result> {

    private Req req;
    private AsyncListener listener;

    public AsyncUtils setListener(AsyncListener asyncListener) {
        this.listener = asyncListener;
        return this;
    }

    public AsyncUtils setListener(Req req, AsyncListener asyncListener) {
        this.listener = asyncListener;
        this.req = req;
        return this;
    }

    public AsyncUtils run() {
        // Uses the shared thread pool so that tasks run in parallel rather than queuing on the
        // default serial executor.
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }

    /**
     * Always returns null, so onPostExecute receives no data; any results must travel through the
     * listener itself.
     */
    @Override
    protected Result doInBackground(Void... voids) {

        if (this.listener != null) {
            listener.doinBg();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            listener.onDone();
        }
    }

    public static abstract class AsyncListener {
        public abstract void doinBg();

        public void onDone() {

        }
    }
}
