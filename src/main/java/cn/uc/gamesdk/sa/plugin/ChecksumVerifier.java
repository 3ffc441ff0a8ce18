/*
 * Guards the dex files that module class loaders keep in two cache dirs, one for bundled modules
 * and one for downloaded ones. Each dir holds a "pm" file listing "dexName,checksum" lines.
 * verifyDexFiles compares each module's cached dex with its recorded digest and deletes any dex
 * that does not match or has no record. This runs before loading, so the loader rebuilds those
 * files. After a successful load, saveChecksumsAsync rewrites the lists on a background thread.
 * clearCaches removes both dirs outright.
 */
package cn.uc.gamesdk.sa.plugin;

import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.util.FileDigest;
import cn.uc.gamesdk.sa.util.FileUtils;
import cn.uc.gamesdk.sa.logs.StatLogger;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Checks the integrity of the modules' cached dex files against the checksums
 * saved after a successful load, and saves new checksums.
 */
public class ChecksumVerifier {
    private static final String CHECKSUM_FILE_NAME = "pm";
    /**
     * Lazily filled by loadChecksums and read once per instance. Later changes to the "pm" files
     * are not seen by the same verifier.
     */
    private Map externalChecksums;
    private Map internalChecksums;
    String externalDir;
    String internalDir;

    /**
     * Constructor.
     * @param checksumInternalDir the cache dir of the internal modules.
     * @param checksumExternalDir the cache dir of the external modules.
     */
    public ChecksumVerifier(String checksumInternalDir, String checksumExternalDir) {
        internalDir = checksumInternalDir;
        externalDir = checksumExternalDir;
        // Paths are built as dir + separator + name, so a trailing separator would double it. Both
        // dirs must be given without one.
        Assertions.assertTrue(!(internalDir.endsWith(File.separator) || externalDir.endsWith(File.separator)));
    }

    /**
     * Reads each list only while its field is still null, so repeated verify calls reuse the first
     * read.
     */
    private void loadChecksums() {
        if (internalChecksums == null) {
            String checksumInternalFile = internalDir + File.separator + CHECKSUM_FILE_NAME;
            internalChecksums = ChecksumFiles.readChecksums(new File(checksumInternalFile));
        }
        if (externalChecksums == null) {
            String checksumExternFile = externalDir + File.separator + CHECKSUM_FILE_NAME;
            externalChecksums = ChecksumFiles.readChecksums(new File(checksumExternFile));
        }
    }

    /**
     * Derives the cache file name from the apk file name. For example "/x/modules/foo.apk" becomes
     * "foo.dex". That name is put in externalDir when the module came from a download and in
     * internalDir otherwise. The same name is the key in the checksum map.
     */
    final String getDexPath(PluginInfo info) {
        String fileName = new File(info.getApkPath()).getName().replace(".apk", ".dex");
        if (info.isFromDownload()) {
            return externalDir + File.separator + fileName;
        } else {
            return internalDir + File.separator + fileName;
        }
    }

    public void clearCaches() {
        FileUtils.deleteDirectory(internalDir);
        FileUtils.deleteDirectory(externalDir);
    }

    /**
     * A module whose dex is not yet cached is skipped, since nothing can be stale. The success
     * stat is recorded only when no existing checksum mismatched. Deleted unrecorded files do not
     * block it.
     */
    public void verifyDexFiles(Map moduleInfos) {
        loadChecksums();
        boolean successful = true;
        Collection dexInfos = moduleInfos.values();
        for (Iterator it = dexInfos.iterator(); it.hasNext();) {
            PluginInfo info = (PluginInfo) it.next();
            String filePath = getDexPath(info);
            File file = new File(filePath);
            if (file.exists()) {
                Map checksums;
                if (info.isFromDownload()) {
                    checksums = externalChecksums;
                } else {
                    checksums = internalChecksums;
                }
                if (checksums != null) {
                    String checksum = (String) checksums.get(file.getName());
                    // A dex file without a recorded checksum is deleted as well,
                    // without counting as a failure.
                    boolean ok = true;
                    if (checksum != null) {
                        // A match keeps the file and moves on to the next module. A mismatch falls
                        // through to deletion and a failure event.
                        ok = checksum.equals(FileDigest.digest(file));
                        if (ok) {
                            continue;
                        }
                    }
                    file.delete();
                    if (!ok) {
                        successful = false;
                        StatLogger.recordEvent("sg_shell_dex_verify_failed",file.getName());
                    }
                }
            }
        }
        if(successful){
            StatLogger.recordStat("sg_shell_dex_verify_succ");
        }
    }

    /**
     * Builds one text block per dir, one "name,digest" line per module. Each "pm" file is
     * overwritten only if its block is non-empty. A dir with no modules this run therefore keeps
     * its previous list.
     */
    public void saveChecksumsAsync(final Map moduleInfos) {
        // The checksums are computed and written on a background thread.
        new Thread(new Runnable() {
            public void run() {
                String externalChecksumText = "";
                String internalChecksumText = "";
                Collection dexInfos = moduleInfos.values();
                for (Iterator it = dexInfos.iterator(); it.hasNext();) {
                    PluginInfo info = (PluginInfo) it.next();
                    File file = new File(getDexPath(info));
                    // Digests the dex that the class loader produced during loading, which is why
                    // this runs only after a successful load.
                    String checksum = FileDigest.digest(file);
                    String line = file.getName() + "," + checksum + "\n";
                    if (info.isFromDownload()) {
                        externalChecksumText += line;
                    } else {
                        internalChecksumText += line;
                    }
                }

                if (!internalChecksumText.isEmpty()) {
                    FileUtils.writeFile(internalDir + File.separator + CHECKSUM_FILE_NAME, internalChecksumText.getBytes());
                }

                if (!externalChecksumText.isEmpty()) {
                    FileUtils.writeFile(externalDir + File.separator + CHECKSUM_FILE_NAME, externalChecksumText.getBytes());
                }
            }
        }).start();
    }
}
