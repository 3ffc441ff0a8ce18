package cn.uc.gamesdk.sa.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileDigest {

    /**
     * MD5 of the file in lower-case hex, the form the build writes into modules.list; null when
     * the file cannot be read.
     */
    public static String digest(File file) {
        InputStream in = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                md5.update(buffer, 0, count);
            }
            // %032x restores leading zeros that BigInteger drops, so a digest whose first byte is
            // 0x0f still gives 32 characters beginning "0f".
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (Exception e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
