package com.meltara.zh.yst.common.view.largeimage;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskQueue {

    /**
     * Static single-thread executor shared by every TaskQueue, so tasks from all queues run one at
     * a time in submission order.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public void addTask(Task task) {
        if (task != null) {
            task.executeOnExecutor(executorService);
        }
    }

    public void cancelTask(Task task) {
        if (task != null) {
            // cancel(true) may interrupt a running background step; onPostExecute is then skipped
            // and onCancelled runs instead.
            task.cancel(true);
        }
    }

    abstract static class Task extends AsyncTask<Void, Void, Void> {

        /**
         * Final so subclasses override only the no-argument hooks; the result is always null.
         */
        @Override
        protected final Void doInBackground(Void... params) {
            doInBackground();
            return null;
        }

        protected abstract void doInBackground();

        @Override
        protected final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            onPostExecute();
        }

        protected void onPostExecute() {

        }

        @Override
        protected void onCancelled() {

        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        protected final void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
        }
    }
}
