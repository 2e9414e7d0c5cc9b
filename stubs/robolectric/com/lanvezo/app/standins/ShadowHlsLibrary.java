package com.lanvezo.app.standins;

import com.lanvezo.app.proxy.EnumHlsProxyErrorType;
import com.lanvezo.app.w.a;
import com.lanvezo.app.w.c;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native HLS library that com.lanvezo.app.w.a's native methods bind to, which
 * this program never shipped (README, "Stand-ins"). Robolectric, the app's host, answers a's
 * natives with this shadow (robolectric.properties). It caches a stream under a task id: it reads
 * the playlist (a master playlist's first variant), downloads each segment into
 * cacheDir/taskId/N.ts, reports progress, completion and errors through c, and writes
 * cacheDir/taskId/index.m3u8 naming the local segments once all are there. What each native means
 * is told in NativeHlsBridge. Natives it leaves out answer 0 or null.
 */
@Implements(a.class)
public class ShadowHlsLibrary {

    private static class Task {
        volatile boolean downloading;
        volatile boolean stop;
        volatile float progress;
        volatile long completed;
        volatile long total;
        volatile int speed;
        volatile int error;
    }

    private static class Failure extends IOException {
        final EnumHlsProxyErrorType type;

        Failure(EnumHlsProxyErrorType type, String message) {
            super(message);
            this.type = type;
        }
    }

    private static final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private static volatile File cacheDir;
    private static volatile String lastError = "";

    @Implementation
    protected static int b(String modulePath, String dir) {
        cacheDir = new File(dir);
        return cacheDir.isDirectory() || cacheDir.mkdirs() ? 0 : EnumHlsProxyErrorType.Error_WriteFailed.ordinal();
    }

    @Implementation
    protected static String c() {
        return cacheDir == null ? "" : "file://" + cacheDir.getAbsolutePath() + "/";
    }

    @Implementation
    protected static String f() {
        return lastError;
    }

    @Implementation
    protected static int h(final String url, final String taskId) {
        if (cacheDir == null) {
            return EnumHlsProxyErrorType.Error_Unknown.ordinal();
        }
        Task task = tasks.get(taskId);
        if (task == null) {
            task = new Task();
            tasks.put(taskId, task);
        }
        synchronized (task) {
            if (task.downloading) {
                return 0;
            }
            task.downloading = true;
            task.stop = false;
            task.error = 0;
        }
        final Task t = task;
        new Thread("hls-" + taskId) {
            @Override
            public void run() {
                download(t, url, taskId, new File(cacheDir, taskId));
            }
        }.start();
        return 0;
    }

    @Implementation
    protected static void i(String taskId) {
        Task t = tasks.get(taskId);
        if (t != null) {
            t.stop = true;
        }
    }

    @Implementation
    protected static String j() {
        JSONObject report = new JSONObject();
        File[] dirs = cacheDir == null ? null : cacheDir.listFiles();
        try {
            if (dirs != null) {
                for (File dir : dirs) {
                    if (dir.isDirectory()) {
                        report.put(dir.getName(), entry(dir, tasks.get(dir.getName())));
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return report.toString();
    }

    private static JSONObject entry(File dir, Task t) throws Exception {
        boolean complete = new File(dir, "index.m3u8").isFile() && (t == null || !t.downloading);
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.getName().endsWith(".ts") ? f.length() : 0;
            }
        }
        JSONObject o = new JSONObject();
        o.put("downloading", t != null && t.downloading);
        o.put("complete", complete);
        o.put("progress", complete ? 100 : t == null ? 0 : t.progress);
        o.put("completed_size", t == null || complete ? size : t.completed);
        o.put("total_size", t == null || complete ? size : t.total);
        o.put("speed_kbps", t == null ? 0 : t.speed);
        o.put("error", t == null ? 0 : t.error);
        return o;
    }

    private static void download(Task t, String url, String taskId, File dir) {
        long started = System.currentTimeMillis();
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new Failure(EnumHlsProxyErrorType.Error_WriteFailed, "cannot write " + dir);
            }
            URL base = new URL(url);
            String playlist = fetchText(base);
            String variant = firstUri(playlist, "#EXT-X-STREAM-INF");
            if (variant != null) {
                base = new URL(base, variant);
                playlist = fetchText(base);
            }
            String[] lines = playlist.split("\r?\n");
            int count = 0;
            for (String line : lines) {
                count += isUri(line) ? 1 : 0;
            }
            StringBuilder local = new StringBuilder();
            int done = 0;
            t.completed = 0;
            for (String line : lines) {
                if (!isUri(line)) {
                    local.append(line).append('\n');
                    continue;
                }
                if (t.stop) {
                    return;
                }
                File segment = new File(dir, done + ".ts");
                if (!segment.isFile()) {
                    fetchFile(new URL(base, line.trim()), segment);
                }
                local.append(segment.getName()).append('\n');
                done++;
                t.completed += segment.length();
                t.total = t.completed * count / done;
                t.progress = 100f * done / count;
                long seconds = Math.max(1, (System.currentTimeMillis() - started) / 1000);
                t.speed = (int) (t.completed / 1024 / seconds);
                c.onHlsProxyDownloadProgressCallback(taskId, t.progress, t.completed, t.total);
            }
            write(new File(dir, "index.m3u8"), local.toString());
            t.total = t.completed;
            t.downloading = false;
            c.onHlsProxyDownloadCompleteCallback(taskId, t.completed);
        } catch (IOException e) {
            EnumHlsProxyErrorType type = e instanceof Failure ? ((Failure) e).type
                    : e instanceof ConnectException ? EnumHlsProxyErrorType.Error_ConnectionFailed
                    : EnumHlsProxyErrorType.Error_DataRecvFailed;
            t.error = type.ordinal();
            lastError = String.valueOf(e.getMessage());
            t.downloading = false;
            c.onHlsSessionErrorCallback(taskId, t.error, lastError);
        } finally {
            t.downloading = false;
        }
    }

    private static boolean isUri(String line) {
        return line.trim().length() > 0 && !line.startsWith("#");
    }

    private static String firstUri(String playlist, String after) {
        String[] lines = playlist.split("\r?\n");
        for (int k = 0; k < lines.length - 1; k++) {
            if (lines[k].startsWith(after) && isUri(lines[k + 1])) {
                return lines[k + 1].trim();
            }
        }
        return null;
    }

    private static InputStream open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new Failure(EnumHlsProxyErrorType.Error_AccessInvalid, "HTTP " + status + " for " + url);
        }
        return connection.getInputStream();
    }

    private static String fetchText(URL url) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(url), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line).append('\n');
            }
        }
        if (!text.toString().startsWith("#EXTM3U")) {
            throw new Failure(EnumHlsProxyErrorType.Error_DataFormatError, "not an HLS playlist: " + url);
        }
        return text.toString();
    }

    private static void fetchFile(URL url, File target) throws IOException {
        File part = new File(target.getPath() + ".part");
        try (InputStream in = open(url); OutputStream out = create(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    throw new Failure(EnumHlsProxyErrorType.Error_WriteFailed, "cannot write " + part);
                }
            }
        }
        if (!part.renameTo(target)) {
            throw new Failure(EnumHlsProxyErrorType.Error_WriteFailed, "cannot write " + target);
        }
    }

    private static OutputStream create(File file) throws IOException {
        try {
            return new FileOutputStream(file);
        } catch (IOException e) {
            throw new Failure(EnumHlsProxyErrorType.Error_WriteFailed, "cannot write " + file);
        }
    }

    private static void write(File file, String text) throws IOException {
        try (OutputStream out = create(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
