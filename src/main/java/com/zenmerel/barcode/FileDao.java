package com.zenmerel.barcode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes scanner data to files (frames kept for debugging).
 */
public class FileDao {

    /**
     * Appends data to the file at path, creating it when missing.
     */
    public void append(String path, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(path), true);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
