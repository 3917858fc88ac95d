/*
 * Downloads a repository archive (the bean's HTML URL plus "/archive/master.zip") to a fixed file
 * under AppPaths in a background AsyncTask. A cancelable horizontal progress dialog shows the
 * percentage while it runs. Results go to the DownloadListener as named events:
 * "onDownloadFinished" with the progress dialog still open, or "onDownloadError" on failure or
 * cancel. Cancelling the dialog cancels the task through onCancel. release tears everything down
 * and drops the listener, so later task callbacks send no events.
 */
package tv.nornevan.eMedia.loader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class FileDownloader implements DialogInterface.OnCancelListener {
    /**
     * A new dialog is created in onPreExecute for each download. On success it stays open and is
     * handed to the listener; release dismisses it if it is still showing.
     */
    private ProgressDialog progressDialog = null;
    private DownloadListener listener = null;
    private DownloadTask downloadTask = null;
    private Context context;

    public FileDownloader(Context context, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void release() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
        if (downloadTask != null) {
            if (!downloadTask.isCancelled())
                downloadTask.cancel(true);
            downloadTask = null;
        }
        listener = null;
    }

    public void download(SectionGenreItemBean bean) {
        String fileSource = bean.getHtmlUrl()
                + "/archive/master.zip";
        // From API 11 on, tasks run on the thread-pool executor so they can run in parallel; older
        // releases use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            downloadTask = new DownloadTask();
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{fileSource});
        } else {
            downloadTask = new DownloadTask();
            downloadTask.execute(new String[]{fileSource});
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (downloadTask != null)
            downloadTask.cancelTask(true);
    }

    public static interface DownloadListener {
        public void onEvent(String eventName, Object... params);
    }

    private class DownloadTask extends AsyncTask {
        private boolean cancelNotified = false;

        protected Boolean downloadFile(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                File inFile = new File(AppPaths.zipDownloadDir);
                File outFile = new File(AppPaths.zipDownloadFile);
                // The old archive is deleted before connecting, so a failed request leaves no file
                // at the target path.
                outFile.delete();
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(300000);
                connection.setReadTimeout(300000);
                connection.connect();
                int statusCode = connection.getResponseCode();
                // One redirect (302, 301 or 303) is followed to its Location URL, with 30-second
                // timeouts instead of 300 seconds. Any other non-200 status returns false.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                            || statusCode == HttpURLConnection.HTTP_MOVED_PERM
                            || statusCode == HttpURLConnection.HTTP_SEE_OTHER) {
                        String newUrl = connection.getHeaderField("Location");
                        connection.disconnect();
                        connection = (HttpURLConnection) new URL(newUrl).openConnection();
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(30000);
                        connection.connect();
                    } else
                        return false;
                }
                // Creates the download folder and file if they are missing; if either step fails,
                // the method falls through and returns false.
                if (inFile.isDirectory() || inFile.mkdirs()) {
                    if (outFile.isFile() || outFile.createNewFile()) {
                        float fileSize = connection.getContentLength();
                        // Size is scaled to bytes, kilobytes or megabytes; progress uses the same unit
                        boolean areBytes = false, areKilo = false;
                        // Example: 5,242,880 bytes becomes 5120 KB, which is over 1024, so
                        // fileSize is 5 MB and areKilo is false. An unknown length (-1) sets
                        // areBytes and publishes no progress.
                        if (fileSize > 1024) {
                            fileSize /= 1024;
                            if (!(areKilo = ((fileSize <= 1024))))
                                fileSize /= 1024;
                        } else
                            areBytes = true;
                        output = new FileOutputStream(outFile);
                        input = connection.getInputStream();
                        byte data[] = new byte[1024];
                        int total = 0;
                        int count;
                        float progress;
                        while ((count = input.read(data)) != -1) {
                            // Cancellation is checked once per 1 KB chunk. Breaking out still
                            // returns true, but a cancelled AsyncTask calls onCancelled instead of
                            // onPostExecute.
                            if (isCancelled())
                                break;
                            total += count;
                            progress = total;
                            if (!areBytes)
                                progress = total / 1024;
                            if (!areBytes && !areKilo)
                                progress /= 1024;
                            if (fileSize > 0)
                                publishProgress(new Integer[]{(int) ((progress * 100) / fileSize)});
                            output.write(data, 0, count);
                        }
                        output.close();
                        input.close();
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null)
                        output.close();
                } catch (IOException ignored) {
                }
                try {
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            return false;
        }

        protected void handleResult(Boolean result) {
            // On success the dialog is left open and passed to the listener. On failure it is
            // closed and an error event is sent.
            if (result) {
                if (listener != null)
                    listener.onEvent("onDownloadFinished", progressDialog);
            } else {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (listener != null)
                    listener.onEvent("onDownloadError");
            }
        }

        protected void handleProgress(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the percentage computed in downloadFile, measured against the dialog's
            // maximum of 100.
            if (progressDialog != null)
                progressDialog.setProgress(values[0]);
        }

        /**
         * Calls onCancelled directly, so the dialog closes and the error event fires at once.
         * cancelNotified stops the framework's later onCancelled call from sending a second event.
         */
        boolean cancelTask(boolean mayInterruptIfRunning) {
            boolean cancelled = super.cancel(mayInterruptIfRunning);
            onCancelled();
            return cancelled;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because download passes a String[] as the varargs array.
            return downloadFile((String[]) objects);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (cancelNotified)
                return;
            cancelNotified = true;
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (listener != null)
                listener.onEvent("onDownloadError");
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Downloading in progress");
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(FileDownloader.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Object[] progress) {
            handleProgress((Integer[]) progress);
        }
    }
}
