/*
 * Accepts exactly the file names ending in .cr, the suffix CrashHandler gives its report files.
 */
package symeto.appdataanalysis.android_dataanalysis;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 错误报告筛选类
 * 
 */
final class CrashReportFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".cr");
    }
}
