/*
 * File helpers for the game SDK: free-space check, quiet closing, directory creation and removal,
 * writing and copying. Write and copy failures are reported through Assertions.fail and turned
 * into false rather than thrown.
 */
package cn.uc.gamesdk.sa.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * True when the app's data storage has at least the given number of megabytes free.
     */
    public static boolean hasEnoughMemory(int megabytes) {
        // The long factors keep the product from overflowing int: 4096 MB is 4,294,967,296 bytes,
        // past Integer.MAX_VALUE. AppGlobals.appContext must be set first.
        return AppGlobals.appContext.getFilesDir().getUsableSpace() >= megabytes * 1024L * 1024L;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean mkdirs(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static void deleteDirectory(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first since a non-empty directory can't be deleted; delete failures are
        // ignored.
        file.delete();
    }

    /**
     * Replaces the file's contents.
     */
    public static boolean writeFile(String path, byte[] data) {
        return write(path, data, false);
    }

    /**
     * Appends to the file.
     */
    public static boolean writeBytes(String path, byte[] data) {
        return write(path, data, true);
    }

    private static boolean write(String path, byte[] data, boolean append) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path, append);
            out.write(data);
            return true;
        } catch (IOException e) {
            Assertions.fail(e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            Assertions.fail(e);
            return false;
        } finally {
            // Both streams are closed even when opening the output failed, since closeQuietly
            // skips null.
            closeQuietly(out);
            closeQuietly(in);
        }
    }
}
