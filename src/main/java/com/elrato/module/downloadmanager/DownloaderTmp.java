/*
 * Downloads a single file over HTTP into a local file on background threads and reports progress
 * and completion through DownloadCallback. download resets the counters and starts a thread that
 * calls startDown. startDown encodes the URL path with UrlEcoder, requires a 200 response,
 * pre-sizes the target file and starts a DownloadThread, which streams its byte range into the
 * file in chunks. pause, resume and stop only flip flags on the current DownloadThread; while
 * paused, the worker blocks on the shared dao monitor. The counters done and fileLen, the value
 * which_mp3 and the flag canDown are shared between the caller's thread and the workers.
 */
package com.elrato.module.downloadmanager;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DownloaderTmp {

    /**
     * Value the caller passes to download; it is handed back with every percentage so the callback
     * can tell which item the progress belongs to.
     */
    private int which_mp3;

    public interface DownloadCallback {
        void onPercentageChange(int percentage, int which);
        void onFinish(DownloaderTmp downloader);
    }

    private DownloadCallback callback;
    private String path;
    /**
     * Content length from the 200 response, or -1 when the server sends none; done counts the
     * bytes written so far, and download resets both to 0.
     */
    private int fileLen;
    private int done;

    public static final int DOWNLOAD_TYPE_NO_START = 0;
    public static final int DOWNLOAD_TYPE_DOWNLOADING = 1;//正在下载
    public static final int DOWNLOAD_TYPE_DOWNLOAD_PAUSE = 2;//下载暂停
    public static final int DOWNLOAD_TYPE_DOWNLOAD_COMPLETE = 3;//下载完成
    public static final int DOWNLOAD_TYPE_DOWNLOAD_WAIT = 4;//等待下载
    public static final int DOWNLOAD_TYPE_DOWNLOAD_FAILED = 5;//下载失败
    public static final int DOWNLOAD_TYPE_DOWNLOAD_ERROR = 6;//下载错误

    /**
     * The running worker, set by startDown and cleared by stop; pause, resume, isStop and isPause
     * act on it only while it is non-null.
     */
    private DownloadThread down_thread;
    /**
     * Plain monitor the worker waits on while paused; resume and stop notify it.
     */
    private Object dao;
    /**
     * False from the moment download is called; it returns to true when starting fails or the
     * worker pauses, and to false again when the worker wakes.
     */
    private boolean canDown = true;

    public DownloaderTmp(DownloadCallback callback) {
        this.callback = callback;
        dao = new Object();
    }

    /**
     * Returns at once: the request, the file creation and the transfer all run on new threads, so
     * callbacks arrive off the UI thread.
     */
    public void download(String path, final String local_path, final String name, int which ) {
        canDown = false;
        this.which_mp3 = which;
        this.done = 0;
        this.path = path;
        this.fileLen = 0;
        new Thread() {
            public void run() {
                // A download that fails to start leaves the downloader free for the next one.
                try {
                    startDown(local_path, name, 1);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    canDown = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    canDown = true;
                }
            }
        }.start();
    }

    /**
     * Only a 200 response is accepted; anything else throws IOException. The file is
     * pre-sized to the content length so each part can seek to its own offset before writing.
     */
    private void startDown(String local_path, String name, int thCount) throws FileNotFoundException, IOException {
        Log.i("info", path);
        // The path segments are percent-encoded before the URL is built, e.g. a space becomes %20.
        URL url = new URL(UrlEcoder(path));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        // getResponseCode sends the request, with a 10 second connect timeout.
        if (conn.getResponseCode() == 200) {
            this.fileLen = conn.getContentLength();
        } else {
            throw new IOException("404 path: " + path);
        }
        File f = new File(local_path);
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(local_path, name);
        RandomAccessFile raf = new RandomAccessFile(file, "rws");
        raf.setLength(fileLen);
        raf.close();
        Log.i("info", path+"   "+this.fileLen);
        // download passes thCount 1, so len equals fileLen; for 10240 bytes, (10240 + 0) / 1 =
        // 10240 and the single part covers bytes 0 to 10239.
        int len = (fileLen + thCount-1) / thCount;
        int i;
        for ( i = 0; i < thCount; i++) {
            down_thread = new DownloadThread(url, file, len, i);
        }


        down_thread.start();

    }
    private String UrlEcoder(String url) {
        String urlTmp = "";
        int last = url.indexOf("/", url.indexOf("://") + 3);
        last++;
        urlTmp += url.substring(0, last);
        int current = last;
        int len;
        try {
            while ((len = url.indexOf("/", current)) != -1) {
                urlTmp += URLEncoder.encode(url.substring(current, len), "GBK").replace("+", "%20");
                urlTmp += "/";
                current = len + 1;
            }
            urlTmp += URLEncoder.encode(url.substring(current), "GBK").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("info", urlTmp);
        return urlTmp;
    }
    class DownloadThread extends Thread {

        private URL url;
        private File file;

        private int id;
        private boolean isPause = true;
        private boolean isStop = true;

        private int partLen;

        public DownloadThread(URL url, File file, int len, int id) {
            this.url = url;
            this.file = file;
            this.partLen = len;
            this.id = id;
            isPause = false;
            isStop = false;
        }

        /**
         * Takes effect after the next read completes; the worker then blocks on dao before it
         * writes that chunk.
         */
        public void pauseDown() {
            isPause = true;
        }

        public void resumeDown() {
            isPause = false;
            synchronized (dao) {
                dao.notifyAll();
            }
        }

        /**
         * Also notifies dao so that a paused worker wakes; it writes the chunk it holds, and the
         * loop ends after the next read.
         */
        public void stopDown() {
            isStop = true;
            synchronized (dao) {
                dao.notifyAll();
            }
        }

        public boolean isStop() {
            return isStop;
        }

        public boolean isPause() {
            return isPause;
        }

        @Override
        public void run() {
            // Inclusive byte range of this part: with id 0 and partLen 10240 it runs from 0 to
            // 10239, is sent as the RANGE header and gives the file offset to seek to.
            int start = id * partLen;
            int end = (id + 1) * partLen - 1;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setRequestProperty("RANGE", "bytes=" + start + "-" + end);

                RandomAccessFile raf = new RandomAccessFile(file, "rws");
                raf.seek(start);
                InputStream in = conn.getInputStream();
                // 10 KB chunks, with progress reported once per chunk.
                byte[] buf = new byte[1024 * 10];
                int len = 0;

                // The read happens before the stop check, so after a stop one more chunk is read
                // and dropped.
                while ((len = in.read(buf)) != -1 && !isStop) {
                    if (isPause) {
                        // Lets a caller start another download while this one waits paused.
                        canDown = true;
                        synchronized (dao) {
                            try {
                                dao.wait();
                                canDown = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The chunk read before a pause is still written after waking, so no bytes are
                    // lost between pause and resume.
                    raf.write(buf, 0, len);

                    done += len;  //多线程不适用 done+= len
                    // A byte total above the announced length stops the download and deletes the
                    // file. An unknown length (-1) therefore stops at the first chunk. Otherwise
                    // progress is done*100/fileLen, e.g. 5120 of 10240 gives 50, counted in long so
                    // that large files don't overflow.
                    if (done > fileLen) {
                        DownloaderTmp.this.stop();
                        file.delete();
                    } else {
                        if (callback != null) {
                            //做回调
                            callback.onPercentageChange((int) (done * 100L / fileLen), which_mp3);
                        }
                    }
                }

                in.close();
                raf.close();
               // Also reached after a stop, because the loop simply exits; an IOException skips
               // it, and so does a byte total past the length, whose file is deleted.
               if(callback != null && done <= fileLen)
                callback.onFinish(DownloaderTmp.this);
            } catch (IOException e) {
                // A connection or read failure ends the worker with no callback and leaves canDown
                // as it was.
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    public void pause() {
        if (down_thread != null) {
            down_thread.pauseDown();
        }
    }

    public void resume() {
        if (down_thread != null) {
            down_thread.resumeDown();
        }

        synchronized (dao) {
            dao.notifyAll();
        }
    }

    /**
     * Clears down_thread, so afterwards isStop and isPause both report true and pause or resume no
     * longer reach the old worker's flags.
     */
    public void stop() {
        if (down_thread != null) {
            down_thread.stopDown();
            down_thread = null;
        }

        synchronized (dao) {
            dao.notifyAll();
        }
    }
    public boolean isStop() {
        if (down_thread != null) {
            return down_thread.isStop();
        }
        return true;
    }

    public boolean isPause() {
        if (down_thread != null) {
            return down_thread.isPause();
        }
        return true;
    }

    public boolean canDown() {
        return canDown;
    }
}
