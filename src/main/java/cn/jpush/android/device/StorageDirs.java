/*
 * Builds and creates directories for logs, reports and per-user data. It uses external storage
 * when DeviceUtil reports it ready and the app's internal files dir otherwise. External paths hang
 * off a session directory name that getOrCreateSessionDirName picks once and keeps in default
 * SharedPreferences, so later calls resolve the same folder. The log and report getters call
 * createExternalDirs when their folder is missing, getUserDir caps the number of internal user
 * folders, and deleteMatchingFiles removes internal entries whose names match a pattern.
 */
package cn.jpush.android.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 外部存储及应用内部存储目录工具
 */
public final class StorageDirs {

    public static final String rootDirName;
    private static final String[] pathNames;
    static {

        // By index: 0 is the report subfolder, 1 the log subfolder, 3 the prefix for session and
        // user paths, 4 the preference key and 6 a file-name regex. These are joined to roots by
        // plain string concatenation.
        pathNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode("") };

        // Separators on both sides let getFilesDir() + rootDirName + name form a nested path.
        rootDirName = File.separator + decode("") + File.separator;
    }

    /**
     * 字符串以异或方式混淆，在此解码
     */
    private static String decode(final String encoded) {
        // Same cyclic XOR scheme as in DeviceInfoReporter, but with keys 42, 50, 33, 77 and 116.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Adds a trailing separator unless the last separator is at index 0. For example,
     * "/storage/emulated/0" becomes "/storage/emulated/0/", while "/sdcard" stays as it is. Null
     * or empty input gives "".
     */
    private static String appendSeparator(final String path) {
        String ret = "";

        if (TextUtils.isEmpty(path)) {
            ret = "";
        } else {
            final int index = path.lastIndexOf(File.separator);
            // 仅当首字母是分隔符时不再添加分隔符
            if (index == 0) {
                ret = path;
            } else {
                ret = path + File.separator;
            }
        }

        return ret;
    }

    /**
     * Creates the session folder and its log, report and package-named subfolders. mkdirs results
     * are not checked, so a folder may still be missing afterwards.
     */
    public static void createExternalDirs(final Context context) {
        if (DeviceUtil.isExternalStorageReady()) {
            String logPath = getOrCreateSessionDirName(context);
            final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            String fullPath;
            File fullDir;

            fullPath = storageRoot + logPath;
            fullDir = new File(fullPath);
            if (!fullDir.isDirectory()) {
                fullDir.mkdirs();
            }

            fullPath = storageRoot + logPath + pathNames[1];
            fullDir = new File(fullPath);
            if (!fullDir.isDirectory()) {
                fullDir.mkdirs();
            }

            fullPath = storageRoot + logPath + pathNames[0];
            fullDir = new File(fullPath);
            if (!fullDir.isDirectory()) {
                fullDir.mkdirs();
            }

            fullPath = storageRoot + logPath + File.separator + context.getPackageName();
            fullDir = new File(fullPath);
            if (!fullDir.isDirectory()) {
                fullDir.mkdirs();
            }
        } else {
            // Storage is not ready, so nothing is created.
            Logger.warn();
        }
    }

    /**
     * Only the result of deleting parent itself is returned, and child deletions are not checked.
     * If list() returns null, the loop throws, the exception is caught, and false is returned.
     */
    private static boolean deleteRecursive(final File parent) {

        boolean flag = false;
        try {
            if (parent.exists()) {
                if (parent.isFile()) {
                    flag = parent.delete();
                } else {
                    final String[] names = parent.list();
                    for (final String name : names) {
                        final File file = new File(parent, name);
                        if (file.isDirectory()) {
                            deleteRecursive(file);
                        } else {
                            file.delete();
                        }
                    }
                    // 删除目录
                    flag = parent.delete();
                }
            }
        } catch (final Exception e) {
            Logger.warn();
        }
        return flag;
    }

    /**
     * 功能描述：得到外部日志文件存储路径，存储在SDCard根目录
     * 
     * @param context
     * @return
     */
    public static String getExternalLogDir(final Context context) {
        String dirPath = "";

        // Returns "" when storage is not ready. Otherwise it returns the log path with a trailing
        // separator.
        if (DeviceUtil.isExternalStorageReady()) {
            dirPath = getOrCreateSessionDirName(context);
            final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            String fullPath = appendSeparator(storageRoot) + dirPath + pathNames[1];

            // 检查目标目录是否存在，并尝试在不存在时建立目录并返回目标目录
            File fullDir = new File(fullPath);
            if (!fullDir.isDirectory()) {
                // Builds the whole external tree rather than only this folder, and the returned
                // path is not rechecked afterwards.
                createExternalDirs(context);
            }
            dirPath = fullPath + File.separator;
        }

        return dirPath;
    }

    /**
     * 获取指定userName下的路径
     * 外部存储可用时使用外部存储路径(结尾带"/"),否则使用应用内部文件目录
     * @param context  
     * @return
     */
    public static String getUserDir(final Context context, String userName) {
        String userPath = null;
        
        // The external path ends with a separator, while the internal path built below does not.
        if (DeviceUtil.isExternalStorageReady()) {
            final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            userPath = storageRoot + pathNames[3] + context.getPackageName() + File.separator + userName + File.separator;
            File userDirFile = new File(userPath);
            if (!userDirFile.exists()) {
                userDirFile.mkdirs();
            }
        } else {
        
            final String rootDirPath = context.getFilesDir() + rootDirName; 
            // 检测用户数是否超过规定了,如果超过了会删除最旧的
            File rootDirFile = new File(rootDirPath);
            if(rootDirFile.exists() && rootDirFile.isDirectory()) {
                File[] listFiles = rootDirFile.listFiles();
                // More than ten entries triggers deletion of only the oldest one, which is last
                // after the newest-first sort. The check runs before the new folder is made, so
                // eleven entries drop to ten and then this call adds one back.
                if(listFiles.length > 10) {
                    Arrays.sort(listFiles, new LastModifiedComparator());
                    deleteRecursive(listFiles[listFiles.length - 1]);
                }
            }
             
            userPath =  context.getFilesDir() + rootDirName + userName;
            File userDirFile = new File(userPath);
            if (!userDirFile.exists()) {
                userDirFile.mkdirs();
            }
            userPath += "";
        }
        
        return userPath;

    }

    /**
     * 功能描述：得到外部报告文件存储路径，存储在SDCard根目录
     * 
     * @param context
     * @return
     */
    public static String getExternalReportDir(final Context context) {
        String dirPath = "";

        if (DeviceUtil.isExternalStorageReady()) {
            dirPath = getOrCreateSessionDirName(context);
            final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            String fullPath = appendSeparator(storageRoot) + dirPath + pathNames[0];

            // 检查目标目录是否存在，并尝试在不存在时建立目录并返回目标目录
            File fullDir = new File(fullPath);
            if (!fullDir.isDirectory()) {
                createExternalDirs(context);
            }
            // Unlike the log directory, the report path is returned without a trailing separator.
            dirPath = fullPath + "";
        }

        return dirPath;
    }

    /**
     * 删除内部文件目录下名称匹配的文件
     * 
     * @param context
     */
    public static void deleteMatchingFiles(final Context context) {
        final File[] files = context.getFilesDir().listFiles();

        for (final File file : files) {
            final String fileName = file.getName();

            boolean isMatching = false;
            if (!TextUtils.isEmpty(fileName)) {
                // matches() requires the whole file name to fit the pattern, not just a substring.
                final Pattern pattern = Pattern.compile(pathNames[6]);
                final Matcher matcher = pattern.matcher(fileName);
                isMatching = matcher.matches();
            }

            if (isMatching) {
                deleteRecursive(file);
            }
        }
    }

    /**
     * 功能描述：获取该服务的数据存放位置名。 首次调用时选定并保存到默认配置中。
     * 
     * @param context
     * @return
     */
    private static String getOrCreateSessionDirName(final Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // Once stored, the name is returned as is on later calls without checking the disk.
        String dirName = sp.getString(pathNames[4], "");
        // 如果先前的值不存在
        if (TextUtils.isEmpty(dirName)) {
            // 获取根目录
            final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            final String logDirName = pathNames[3];
            final String logDirRoot = externalDir + logDirName;
            final File logDirRootFile = new File(logDirRoot);

            // 如果以往已创过目录
            if (logDirRootFile.exists()) {
                // 获取目录下的列表
                final File[] children = logDirRootFile.listFiles();

                final ArrayList<String> dirNameList = new ArrayList<String>();

                // 获取目录下所有文件夹名
                for (final File file : children != null ? children : new File[0]) {
                    if (file.isDirectory()) {
                        dirNameList.add(file.getName());
                        Logger.verbose();
                    }
                }

                // 取名称列表中间的名称，列表为空时随机生成
                final int listSize = dirNameList.size();
                if (listSize > 0) {
                    // Picks the middle entry. For example, five names give index 2, and four names
                    // also give index 2. The listFiles order is unspecified.
                    final int index = listSize / 2;
                    final String tmpName = dirNameList.get(index);
                    dirName = logDirName + tmpName;
                } else {
                    // The first five characters of a random UUID string, which are all hex digits.
                    dirName = logDirName + UUID.randomUUID().toString().substring(0, 5);
                }

            } else {
                logDirRootFile.mkdirs();
                dirName = logDirName + UUID.randomUUID().toString().substring(0, 5);
            }

            Logger.info();
            // Saved so that every later call reuses this name.
            sp.edit().putString(pathNames[4], dirName).commit();
        }
        return dirName;
    }

    public static String getOrCreateFilesDir(final Context context, final String dirName) {
        // dirName is appended with no separator added. mkdir creates only the last level, and the
        // path is returned whether or not creation succeeded.
        String path = context.getFilesDir() + dirName;
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        return path + "";
    }

}
