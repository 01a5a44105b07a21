/*
 * Turns a content Uri into a local path by streaming its bytes into a new file under the cache
 * directory.
 */
package com.dratevik.rrhh.chat.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Copies the content behind uri into a file in the cache dir and returns its path.
     */
    public static String saveUriToFile(Uri uri, Context context) throws IOException {
        // The extension comes from the resolver's MIME type. When none is known, the file name
        // ends in .jpg.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        // The name is chat_ plus the current millis plus the extension, for example
        // chat_<millis>.png for image/png.
        File file = new File(context.getCacheDir(), "chat_" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg"));
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null. That case is turned into an IOException so callers
        // handle a single failure type.
        if (in == null) {
            throw new IOException("Can't open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // On a failed copy the partial file is removed before rethrowing, so no truncated file
            // is left behind.
            file.delete();
            throw e;
        } finally {
            in.close();
        }
        return file.getAbsolutePath();
    }
}
