package com.talsaro.common.utils.log;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;

/**
 * A log handler writing into a folder: files log0.txt ... log(count-1).txt, each up to limit
 * bytes, rotated when full. The folder is made if missing.
 */
public class FileStreamHandler extends FileHandler {
    public FileStreamHandler(String dir, int limit, int count, boolean append) throws IOException {
        super(prepare(dir) + File.separator + "log%g.txt", limit, count, append);
    }

    private static String prepare(String dir) throws IOException {
        File f = new File(dir);
        if (!f.isDirectory() && !f.mkdirs()) {
            throw new IOException("cannot make log folder " + dir);
        }
        return f.getAbsolutePath();
    }
}
