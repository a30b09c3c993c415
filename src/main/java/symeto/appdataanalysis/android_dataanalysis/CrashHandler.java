/*
 * Captures crashes for the whole process: init replaces the default uncaught-exception handler
 * with this singleton. On a crash, the stack trace chain is written to a private .cr properties
 * file. Every .cr file in the app's files directory is then loaded, in name order, into an AllData
 * record and inserted into the local database, and a shared-preferences counter is raised for each
 * report. init must run before any crash or any sendPreviousReportsToServer call, because the
 * context, database, record and network type are all set there. After a handled crash the process
 * is killed.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

import symeto.appdataanalysis.db.AppDataDatabase;
import symeto.appdataanalysis.entity.AllData;
import symeto.appdataanalysis.entity.SymeToHelper;

/**
 * @Description: 自定义全局异常捕捉类（实现了 UncaughtExceptionHandler 接口）
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    public static final boolean DEBUG = true;
    
    private static final String STACK_TRACE = "STACK_TRACE";
    /**  错误报告文件的扩展名  */
    private static final String CRASH_REPORTER_EXTENSION = ".cr";

    /**
     * 上下文
     */
    private Context mContext;
    
    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**  CrashHandler 实例 */
    private static CrashHandler INSTANCE ;
    /**  用来存储设备信息和异常信息  */
    private Properties mDeviceCrashInfo = new Properties();
    
    //创建本地数据库对象
    private AppDataDatabase sqlImpl;
    //全量数据结构
    private AllData allData;
    /**
     * Network type read once in init; -1 makes getTime return the current epoch seconds, and any
     * other value makes it return 0.
     */
    private int intNetType;

    private CrashHandler() {}

    /**
     * 获取单例（首次调用时创建）
     */
    public static CrashHandler getInstance() {
        // The first call creates the instance and later calls return the same object, whose fields
        // stay unset until init runs.
        if (null == INSTANCE){
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }
    
    /**
     * 时间戳
     */
    public long getTimes(){
        // Milliseconds divided by 1000 give whole seconds since the epoch, e.g. 1500 ms becomes 1.
        long times = System.currentTimeMillis()/1000;
        return times;
    }
    
    /**
     * 无网络时返回当前时间戳，否则返回0
     */
    private long getTime(){
        return intNetType == -1 ? getTimes() : 0;
    }

    /**
     * 初始化
     * 
     * @param contxt
     */
    public void init(Context contxt) {
        // The application context is kept rather than the one passed in, so a passed activity is
        // not retained by this singleton.
        this.mContext = contxt.getApplicationContext();
        allData = new AllData();
        sqlImpl = new AppDataDatabase(mContext);
        // The network type is sampled only here, so getTime reflects the state at init, not at
        // crash time.
        intNetType = SymeToHelper.getNetworkType(mContext);
        
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Falls back to the previously installed default handler only when handleException reports
        // false and such a handler exists; otherwise the process is ended here.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Pauses 3000 ms before killing the process; an interrupt is logged and the kill
                // still follows.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                SymeToHelper.logException("Error : " ,e);
            }
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /**
     * 发送以前的错误报告
     */
    public void sendPreviousReportsToServer() {
        sendCrashReportsToServer(mContext);
    }

    /**
     * 如果处理回来为true,则不走系统异常处理机制
     * 
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable ex) {
        // A null throwable writes nothing and still counts as handled, so the process is ended
        // without the default handler.
        if (ex == null) {
            return true;
        }
        // Saving first puts the current crash's file among those sent and deleted in the same
        // call.
        saveCrashInfoToFile(ex);
        sendCrashReportsToServer(mContext);
        return true;
    }

    /**
     * 发送错误日志
     * @param context
     */
    private void sendCrashReportsToServer(Context context) {
        //获取所有的错误日志
        String[] crFiles = getCrashReportFiles(context);
        // A null array, which File.list returns when the directory cannot be listed, or an empty
        // one sends nothing.
        if (crFiles != null && crFiles.length > 0) {
            // TreeSet sorts the names and drops duplicates; names embed the millisecond timestamp,
            // so names of equal length come out oldest first.
            TreeSet<String> sortedFiles = new TreeSet<String>();
            sortedFiles.addAll(Arrays.asList(crFiles));
            for (String fileName : sortedFiles) {
                File cr = new File(context.getFilesDir(), fileName);
                postReport(cr);
                // Each file is deleted right after its record is inserted, so a report is stored
                // once even if sending is triggered again.
                cr.delete();
            }
        }
    }

    /**
     * 发送错误日志
     * @param file
     */
    private void postReport(File file) {
        //读取错误日志内容
         String strProper = file2String(file, "UTF-8");
        SymeToHelper.logErrorMessage("strProper==="+strProper);
        //保存数据
        allData.setError(strProper);
        allData.setPerDataNum(1);
        allData.setType(21);
        allData.setSending("yes");
        allData.setErrorStartTime(String.valueOf(getTime()));
        
        // The same AllData object is refilled and inserted for each file, so each insert carries
        // only the latest report's fields.
        sqlImpl.insert(allData);

        //保存全部日志文档数据数
        SharedPreferences allDataNums = mContext.getSharedPreferences("allDataNum", Context.MODE_PRIVATE);
        // Read, increment and commit of allDataNumber, starting from 0 when absent: e.g. 4 becomes
        // 5 after this report; commit writes synchronously.
        int allDataNumber = allDataNums.getInt("allDataNumber", 0);
        SharedPreferences.Editor allDataNumEditor = allDataNums.edit();
        allDataNumEditor.putInt("allDataNumber", allDataNumber+1);
        allDataNumEditor.commit();
    }

    /**
     * 获取错误报告文件名
     * @param ctx
     * @return
     */
    private String[] getCrashReportFiles(Context ctx) {
        File filesDir = ctx.getFilesDir();
        CrashReportFilter filter = new CrashReportFilter();
        return filesDir.list(filter);
    }

    /**
     * 保存错误信息到文件中
     * 
     * @param ex
     * @return 返回文件名称
     */
    private String saveCrashInfoToFile(Throwable ex) {
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        Throwable cause = ex;
        do {
            // Walks the cause chain, printing each throwable's trace into the same buffer.
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        } while (cause != null);
        String result = info.toString();
        printWriter.close();
        // The trace is stored under STACK_TRACE in the shared Properties, replacing any earlier
        // crash's trace.
        mDeviceCrashInfo.put(STACK_TRACE, result);
        try {

            long timestamp = System.currentTimeMillis();
            // A name such as crash-1234.cr keeps the .cr suffix that CrashReportFilter matches, so
            // the next send picks it up.
            String fileName = "crash-" + timestamp + CRASH_REPORTER_EXTENSION;
            FileOutputStream trace = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                // store writes header comment lines and the escaped STACK_TRACE entry, and this
                // whole text is what postReport later reads back as the error.
                mDeviceCrashInfo.store(trace, "");
                trace.flush();
            } finally {
                trace.close();
            }
            return fileName;
        } catch (Exception e) {
            // A write failure is logged and null is returned; handleException ignores the returned
            // name either way.
            SymeToHelper.logException("an error occured while writing report file...", e);
        }
        return null;
    }
    
    /******************************************== 工具类  ===================================************************/

    /**
     * 读取文件内容
     * @param file 文件
     * @param charset 编码
     * @return String 文件内容
     */
    public static String file2String(File file, String charset) {
        Reader reader = null;
        StringWriter sw = new StringWriter();
        try {
            // A null or blank charset falls back to the platform default decoding.
            if (charset == null || "".equals(charset.trim())) {
                reader = new InputStreamReader(new FileInputStream(file));
            } else {
                reader = new InputStreamReader(new FileInputStream(file),charset);
            }
            int length;
            char [] cbuf = new char[800];
			// Reads up to 800 chars per pass until read returns -1, appending only the count
			// actually read.
			while (-1 != (length = reader.read(cbuf))) {
                sw.write(cbuf, 0, length);
            }
            return sw.toString();
        } catch (Exception e) {
            // Any read error is printed and null is returned after the reader is closed.
            e.printStackTrace();
        } finally {
            try {
                if (reader != null){
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
