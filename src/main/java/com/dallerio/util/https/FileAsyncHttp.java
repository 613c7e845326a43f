package com.dallerio.util.https;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步下载文件到本地
 */
public class FileAsyncHttp {

    private String url;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileAsyncHttp setUrl(String url) {
        this.url = url;
        return this;
    }

    public void doHttp(final File file, final FileHttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(file, listener);
            }
        }).start();
    }

    private void download(final File file, final FileHttpListener listener) {
        HttpURLConnection conn = null;
        int status = 0;
        boolean ok = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                final long total = conn.getContentLength();
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                InputStream in = conn.getInputStream();
                FileOutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                long written = 0;
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    written += len;
                    final long done = written;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.httpCallBackProgress(done, total, total > 0 ? (double) done / total : 0);
                        }
                    });
                }
                out.close();
                in.close();
                ok = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        final int code = status;
        final File result = ok ? file : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.httpCallBackFile(result, code);
            }
        });
    }
}
