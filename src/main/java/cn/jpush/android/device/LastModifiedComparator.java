/*
 * Orders File objects newest first by lastModified, for use with Arrays.sort.
 */
package cn.jpush.android.device;

import java.io.File;
import java.util.Comparator;

/**
 * 文件最后修改时间排序
 *
 */
final class LastModifiedComparator implements Comparator {

    /**
     * Returns -1 when obj1 is newer, so newer files come first. Equal times give 0, and non-File
     * arguments make the cast throw.
     */
    @Override
    public final int compare(Object obj1, Object obj2) {

        int flag = 0;
        final File file1 = (File) obj1;
        final File file2 = (File) obj2;

        // 进行排序(降序)
        if (file1.lastModified() > file2.lastModified()) {
            flag = -1;
        } else if (file1.lastModified() < file2.lastModified()) {
            flag = 1;
        } else {
            flag = 0;
        }
        return flag;
    }
}
