/*
 * Small static helpers over java.io files: streaming a download into a file, summing and
 * formatting the size of the cache directories, turning a path or file url into a File and
 * deleting it, and reading a file back as text. Failures to read end as an empty string, while
 * writeStreamToFile passes its IOException to the caller.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Files of voices, downloads, crash logs and the cache.
 */
public class AudioFileUtils {

    private AudioFileUtils() {
    }

    /**
     * Writes the whole stream into file (replacing it, creating its directory) and closes the
     * stream.
     */
    public static void writeStreamToFile(InputStream inputStream, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Both streams close when the block ends, even after a failed read or write; the caller's
        // stream is listed too, so it is closed here and the caller must not reuse it.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        }
    }

    /**
     * Size of the app's cache (internal and external cache directories, or the folder subPath
     * inside them; "" for all of it), as "0 KB", "512 KB", "3.25 MB" or "1.02 GB".
     */
    public static String formatCacheSize(Context context, String subPath) {
        long size = folderSize(new File(context.getCacheDir(), subPath));
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += folderSize(new File(external, subPath));
        }
        return formatSize(size);
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable directory, which then counts as zero bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            // The cast drops the fraction, so 1536 bytes shows "1 KB" and anything under 1024
            // bytes "0 KB".
            return String.format(Locale.CHINA, "%d KB", (long) kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            // E.g. 3407872 bytes is 3328 KB, then 3.25 MB; Locale.CHINA keeps the dot as decimal
            // separator.
            return String.format(Locale.CHINA, "%.2f MB", mb);
        }
        return String.format(Locale.CHINA, "%.2f GB", mb / 1024);
    }

    /**
     * The file of a local path; a "file://" url is accepted too.
     */
    public static File toFile(String path) {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return new File(path);
    }

    /**
     * Deletes the file at path when there is one; an empty path is ignored.
     */
    public static void deleteFile(String path) {
        // TextUtils.isEmpty also covers null, which toFile would not accept.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = toFile(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes a voice file; with stopPlayback the voice player is released first, so a voice
     * being played is not deleted under it.
     */
    public static void deleteAudio(String path, boolean stopPlayback) {
        if (stopPlayback) {
            AudioPlayer.release();
        }
        deleteFile(path);
    }

    /**
     * The text of file (UTF-8); "" when it does not exist or cannot be read.
     */
    public static String readFile(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        // The whole file is buffered in memory before decoding, so the text is decoded in one
        // piece and a multi-byte character split across two reads stays intact.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), Charsets.defaultCharset);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
