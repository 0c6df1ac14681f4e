/*
 * Streams each entry of an asset zip into a file of the same name under the target folder. It
 * copies through one 8 KB buffer and closes each file and the zip even when a copy fails.
 */
package dorlefen.dev.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip from the app's assets into a folder, creating the folder first.
 */
public class UnzipUtility {

    public void unzip(String zipFile, String location, Context context) throws IOException {
        File folder = new File(location);
        folder.mkdirs();
        ZipInputStream zin = new ZipInputStream(context.getAssets().open(zipFile));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                // FileOutputStream truncates an existing file of that name, so unzipping again
                // overwrites earlier output.
                OutputStream out = new FileOutputStream(new File(folder, entry.getName()));
                try {
                    int length;
                    // read returns -1 at the end of the current entry, which ends this loop;
                    // getNextEntry then moves to the next entry.
                    while ((length = zin.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zin.close();
        }
    }
}
