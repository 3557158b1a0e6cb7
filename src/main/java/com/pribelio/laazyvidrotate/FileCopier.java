package com.pribelio.laazyvidrotate;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the whole stream to the file at path, overwriting it. The file is closed even if an
 * exception occurs; the input stream is never closed here.
 */
public class FileCopier {
    InputStream input;
    String path;

    public FileCopier(InputStream input, String path) {
        this.input = input;
        this.path = path;
    }

    public void copyToFile() throws IOException {
        OutputStream output = new BufferedOutputStream(new FileOutputStream(new File(path)));
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) >= 0) output.write(buffer, 0, length);
            output.flush();
        } finally {
            output.close();
        }
    }
}
