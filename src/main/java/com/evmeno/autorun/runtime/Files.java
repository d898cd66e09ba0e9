package com.evmeno.autorun.runtime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * The files object of scripts. Texts are read and written as UTF-8; a relative path is taken from
 * the app's files directory. Failures are thrown into the script.
 */
public class Files {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final ScriptRuntime mRuntime;
    private final File mBaseDir;

    Files(ScriptRuntime runtime, File baseDir) {
        mRuntime = runtime;
        mBaseDir = baseDir;
    }

    private File resolve(String path) {
        File file = new File(path);
        return file.isAbsolute() || mBaseDir == null ? file : new File(mBaseDir, path);
    }

    public String read(String path) throws IOException {
        mRuntime.ensureNotExited();
        File file = resolve(path);
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
            return new String(buf, 0, off, UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Replaces the file's content, creating the file and its directories when missing.
     */
    public void write(String path, String text) throws IOException {
        save(path, text, false);
    }

    public void append(String path, String text) throws IOException {
        save(path, text, true);
    }

    public boolean exists(String path) {
        mRuntime.ensureNotExited();
        return resolve(path).exists();
    }

    private void save(String path, String text, boolean append) throws IOException {
        mRuntime.ensureNotExited();
        File file = resolve(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(file, append);
        try {
            out.write(text.getBytes(UTF_8));
            out.flush();
        } finally {
            out.close();
        }
    }
}
