/*
 * Parses a checksum file into a map from dex file name to checksum. Each line is read as
 * "name,checksum", so the format matches the lines ChecksumVerifier writes.
 */
package cn.uc.gamesdk.sa.plugin;

import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads checksum files.
 */
public class ChecksumFiles {

    /**
     * Returns an empty map when the file is null or absent, so callers never get null for a
     * missing file. Only the first two comma fields of a line are kept. A line with no comma is
     * skipped. When a name appears twice, the later line wins because HashMap.put replaces the
     * value. A read error is passed to Assertions.fail.
     */
    public static Map readChecksums(File file) {
        HashMap checksums = new HashMap();
        if (file == null || !file.exists())
            return checksums;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            while ((line = reader.readLine()) != null) {
                String keyAndValue[] = line.split(",");
                if (keyAndValue.length >= 2)
                    checksums.put(keyAndValue[0], keyAndValue[1]);
            }
            reader.close();
        } catch (Exception e) {
            Assertions.fail(e);
        } finally {
            FileUtils.closeQuietly(reader);
        }
        return checksums;
    }
}
