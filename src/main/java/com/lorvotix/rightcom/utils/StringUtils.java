/*
 * Holds one static reader that copies a stream into memory in 8 KB chunks and decodes it once at
 * the end.
 */
package com.lorvotix.rightcom.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

    /**
     * Reads the whole stream as UTF-8 text. The caller closes the stream.
     */
    public static String convertStreamToString(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Decoding only after every byte is in means a multi-byte UTF-8 character split across two
        // reads is still decoded correctly.
        return out.toString("UTF-8");
    }
}
