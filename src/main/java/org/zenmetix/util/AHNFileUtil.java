/*
 * Copies byte streams, including bundled assets, into files under the app's private files
 * directory, and turns strings into SHA-1 hex digests. Every copy path ends in the buffer-taking
 * copyInToOut loop. The File-based helpers open and close their own streams, while the stream-only
 * overloads leave closing to the caller.
 */
package org.zenmetix.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AHNFileUtil {

    public static int MAX_BUFFER_SIZE = 8 * 1024;

    private final Context context;

    public AHNFileUtil(Context context){
        this.context = context;
    }

    /**
     * Reads until read returns -1 and writes only the len bytes filled on each pass. It returns
     * the total byte count and closes neither stream.
     */
    public static int copyInToOut(InputStream in, OutputStream out, byte[] buffer) throws IOException {

        int total = 0;
        int len = in.read(buffer, 0, buffer.length);

        while (len != -1) {
            total += len;
            out.write(buffer, 0, len);
            len = in.read(buffer, 0, buffer.length);
        }

        return total;
    }

    public void copyAssetToAppFile(String assetName, String fileName) throws IOException {
        File file = this.getAppFile(fileName);
        // The asset stream is closed here and copyInToFile closes the file stream.
        // FileOutputStream replaces any content the file already has.
        try (InputStream in = this.context.getAssets().open(assetName)) {
            this.copyInToFile(in, file);
        }
    }

    public static void copyInToOut(InputStream in, OutputStream out) throws IOException {
        AHNFileUtil.copyInToOut(in, out, AHNFileUtil.MAX_BUFFER_SIZE);
    }

    public static int copyInToOut(InputStream in, OutputStream out, int bufferSize) throws IOException {
        return AHNFileUtil.copyInToOut(in, out, new byte[bufferSize]);
    }

    public void copyInToFile(InputStream in, File destination) throws IOException {
        try (OutputStream out = new FileOutputStream(destination)) {
            AHNFileUtil.copyInToOut(in, out);
        }
    }

    public static synchronized String digest(String input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.reset();
        md.update(input.getBytes());
        StringBuffer buf = new StringBuffer();
        for (byte b : md.digest()) {
            // Masking maps a negative byte into 0..255 so that %02x prints two digits, e.g. byte
            // -1 becomes ff, and SHA-1's 20 bytes give 40 characters.
            buf.append(String.format("%02x", b & 0xff));
        }
        return buf.toString();
    }

    public File getAppFile(String ...fileNameSegs){
        File file = this.context.getFilesDir();
        for(String sub : fileNameSegs){
            file = new File(file, sub);
        }
        // Parent folders are created so that a later FileOutputStream can open the path; the file
        // itself is not created here.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }
}
