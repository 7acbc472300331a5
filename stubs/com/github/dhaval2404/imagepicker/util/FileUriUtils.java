// Stand-in for ImagePicker's FileUriUtils (com.github.dhaval2404.imagepicker, not served by any
// registry), written from the project's callers: turns a picked Uri into a readable file path -
// the path itself for file: Uris, else a copy of the content in the app's cache directory (the
// copy of the previous pick is deleted).
package com.github.dhaval2404.imagepicker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUriUtils {

    private FileUriUtils() {
    }

    /** A file path holding the Uri's content, or null if it cannot be read. */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        File dir = new File(context.getCacheDir(), "image_picker");
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        File[] old = dir.listFiles();
        if (old != null) {
            for (File file : old) file.delete();
        }
        File copy = new File(dir, "picked_" + System.currentTimeMillis() + ".img");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            copy.delete();
            return null;
        }
    }
}
