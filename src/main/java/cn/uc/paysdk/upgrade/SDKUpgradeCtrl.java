package cn.uc.paysdk.upgrade;

import android.app.Activity;

import cn.uc.paysdk.dex.JarEntryParser;

import java.io.File;

/**
 * Applies module updates: an update downloaded into UCPaySDK/download (its entry.xml and jars) is
 * moved over the released modules in UCPaySDK/jars, where DexLoader loads it.
 */
public class SDKUpgradeCtrl {
    private final File mDownloadFolder;
    private final File mJarFolder;

    public SDKUpgradeCtrl(Activity activity) {
        File sdkFolder = new File(activity.getFilesDir(), "UCPaySDK");
        mDownloadFolder = new File(sdkFolder, "download");
        mJarFolder = new File(sdkFolder, "jars");
    }

    /**
     * Moves a complete download (one holding entry.xml) into the jar folder; anything else is left.
     */
    public void checkDownloaded() {
        File[] files = mDownloadFolder.listFiles();
        // entry.xml marks a complete download; without it nothing is moved, so a partial download
        // does not replace the released modules.
        if (files != null && new File(mDownloadFolder, "entry.xml").exists()) {
            mJarFolder.mkdirs();
            for (File file : files) {
                // Each file replaces the jars file of the same name; a rename that fails leaves
                // that file in download, unreported.
                file.renameTo(new File(mJarFolder, file.getName()));
            }
        }
    }

    /**
     * The "ve" version of an entry.xml, or "" when it can't be read.
     */
    public static String getEntryVersion(String entryXmlPath) {
        try {
            JarEntryParser parser = new JarEntryParser();
            parser.parser(entryXmlPath);
            return parser.getVE() == null ? "" : parser.getVE();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(String path) {
        File file = new File(path);
        // listFiles is null for a plain file or a missing path, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child.getPath());
            }
        }
        file.delete();
    }
}
