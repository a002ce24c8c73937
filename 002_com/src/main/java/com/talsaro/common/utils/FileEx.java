package com.talsaro.common.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/** File helpers. */
public class FileEx {

    /** Told how many bytes a stream copy has written so far. */
    public interface StreamWriteProgressListener {
        void onWriteSizeChanged(long written);
    }

    /** Copies in to out, closing both; false when reading or writing fails. */
    public static boolean writeStreamTo(InputStream in, OutputStream out, StreamWriteProgressListener listener) {
        byte[] buf = new byte[8192];
        long written = 0;
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                written += n;
                if (listener != null) {
                    listener.onWriteSizeChanged(written);
                }
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean copyFile(File src, File dst) {
        try {
            File parent = dst.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            return writeStreamTo(new FileInputStream(src), new FileOutputStream(dst), null);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the files of an assets folder into dir (made if missing). An existing file is kept
     * unless overwrite is set.
     */
    public static Boolean copyAssetsToDir(AssetManager assets, String assetDir, String dir, boolean overwrite) {
        try {
            String[] names = assets.list(assetDir);
            File target = new File(dir);
            if (!target.isDirectory() && !target.mkdirs()) {
                return false;
            }
            if (names == null) {
                return true;
            }
            for (String name : names) {
                File out = new File(target, name);
                if (out.exists() && !overwrite) {
                    continue;
                }
                if (!writeStreamTo(assets.open(assetDir + "/" + name), new FileOutputStream(out), null)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Lower-case hex MD5 of a file's bytes; null if it can't be read. */
    public static String fileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return StrUtil.toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /** Deletes a file or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
