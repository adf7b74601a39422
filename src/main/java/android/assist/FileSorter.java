/*
 * Orders files for sorting, with one of six orderings chosen once by an integer code at
 * construction. The orderings are modification time, size (ascending or descending) and name, with
 * or without directories first. Names are compared with a Chinese-locale Collator. compare
 * switches on the stored code on every call.
 */
package android.assist;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * <p>
 * 文件排序帮助类
 */
public class FileSorter implements Comparator<File> {

    /**
     * Code 6 has no constant. It passes the constructor's range check and falls to the default
     * branch.
     */
    public static final int SORT_BY_FILE_LAST_MODIFIED_REVERSE = 1;
    public static final int SORT_BY_FILE_LAST_MODIFIED = 2;
    public static final int SORT_BY_FILE_SIZE_REVERSE = 3;
    public static final int SORT_BY_FILE_SIZE = 4;
    public static final int SORT_ONLY_BY_NAME = 5;

    public static final int SORT_BY_TYPE_THEN_NAME = 7;
    private int sortType = -1;

    public FileSorter(int sortType) {
        // Codes below 0 or above 7 become SORT_BY_TYPE_THEN_NAME: new FileSorter(9) sorts by type
        // then name, while 0 and 6 are kept as given.
        this.sortType = sortType < 0 || sortType > SORT_BY_TYPE_THEN_NAME ? SORT_BY_TYPE_THEN_NAME
                : sortType;
    }

    public int compare(File file1, File file2) {
        int res = 0;
        switch (sortType) {
            case SORT_BY_FILE_LAST_MODIFIED_REVERSE:
                long t1 = file1.lastModified(), t2 = file2.lastModified();
                if (t1 != t2) {
                    // Newest first: with t1=100 and t2=200, the result is 1, so file1 sorts after
                    // file2.
                    res = t1 < t2 ? 1 : -1;
                }
                break;

            case SORT_BY_FILE_LAST_MODIFIED:
                t1 = file1.lastModified();
                t2 = file2.lastModified();
                if (t1 != t2) {
                    res = t1 > t2 ? 1 : -1;
                }
                break;
            case SORT_BY_FILE_SIZE:
                // 目录排在文件前面，两个目录视为相等
                if (file1.isDirectory() && file2.isDirectory()) {
                    // Two directories compare equal, so their order depends on the sort
                    // algorithm's stability.
                    break;
                }
                if (file1.isDirectory() && file2.isFile()) {
                    res = -1;
                } else if (file1.isFile() && file2.isDirectory()) {
                    res = 1;
                } else {
                    // Plain files, and entries that are neither files nor directories (such as
                    // missing paths, whose length is 0), are compared by size in ascending order.
                    t1 = file1.length();
                    t2 = file2.length();
                    if (t1 != t2) {
                        res = t1 > t2 ? 1 : -1;
                    }
                }
                break;
            case SORT_BY_FILE_SIZE_REVERSE:
                // 目录排在文件前面，两个目录视为相等
                if (file1.isDirectory() && file2.isDirectory()) {
                    break;
                }
                // Directories still come before files in the reverse mode; only the file sizes are
                // compared in descending order.
                if (file1.isDirectory() && file2.isFile()) {
                    res = -1;
                } else if (file1.isFile() && file2.isDirectory()) {
                    res = 1;
                } else {
                    t1 = file1.length();
                    t2 = file2.length();
                    if (t1 != t2) {
                        res = t1 < t2 ? 1 : -1;
                    }
                }
                break;
            case SORT_BY_TYPE_THEN_NAME:
                res = compareByTypeThenName(file1, file2);
                break;
            case SORT_ONLY_BY_NAME:
                res = compareByName(file1, file2);
                break;
            // Reached only for codes 0 and 6, since the constructor maps every other out-of-range
            // code to 7.
            default:
                res = compareByTypeThenName(file1, file2);
                break;
        }
        return res;
    }

    private static int compareByName(File file1, File file2) {
        String name1 = file1.getName();
        String name2 = file2.getName();
        // The Collator is fetched on each call and orders names by Chinese-locale collation rather
        // than by char codes.
        Comparator <Object> com = Collator.getInstance(Locale.CHINA);
        return com.compare(name1, name2);
    }

    private static int compareByTypeThenName(File file1, File file2) {
        if (file1.isDirectory() && file2.isFile()) {
            return -1;
        } else if (file1.isDirectory() && file2.isDirectory()) {
            return compareByName(file1, file2);
        } else if (file1.isFile() && file2.isDirectory()) {
            return 1;
        } else {
            // Any pair other than a mixed directory and file, including missing entries, is
            // ordered by name.
            return compareByName(file1, file2);
        }
    }
}
