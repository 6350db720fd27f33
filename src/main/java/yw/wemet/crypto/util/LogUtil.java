/*
 * Sends log text either to standard output or, once a folder and file name are set, to a shared
 * executor that prints a timestamped line and appends it to a file in a per-day subfolder. The
 * three printLog overloads all pass through printLogFile, and throwables are first turned into
 * text by getStackTrace. Until setLogFilePath is given two non-empty values, messages go only to
 * standard output, with no timestamp.
 */
package yw.wemet.crypto.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import yw.wemet.crypto.util.multithreadhandler.MultiThreadExecutor;

public class LogUtil {


    /**
     * Each file-logging message is wrapped in a task and handed to this shared executor rather
     * than written on the caller's thread.
     */
    private static final MultiThreadExecutor THREAD_EXECUTOR = new MultiThreadExecutor("LogPrintingThread");

    /**
     * Prefixed to every file-logging line, down to milliseconds, followed by " --> " and the
     * message.
     */
    private static final DateFormat logDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Day-level pattern used as the name of the subfolder that holds the log file.
     */
    private static final DateFormat fileDateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Static state read both when printLogFile decides where a message goes and again inside
     * appendLog when the task runs; null until setLogFilePath is called.
     */
    private static String logFolderPath;
    private static String logFileName;


    /**
     * Nothing is validated here: a null or empty value simply turns file logging off at the next
     * printLogFile check.
     */
    public static void setLogFilePath(String logFolderPath, String logFileName) {
        LogUtil.logFolderPath = logFolderPath;
        LogUtil.logFileName = logFileName;
    }


    public static void printLog(String message) {
        printLogFile(message);
    }


    public static void printLog(Throwable e) {
        printLogFile(getStackTrace(e));
    }


    public static void printLog(String additionalMessage, Throwable e) {
        // Produces the message, then " : ", then the text built by getStackTrace.
        printLogFile(additionalMessage + " : " + getStackTrace(e));
    }


    /**
     * Print log using worker thread when a log file is configured, otherwise to standard output.
     */
    private static void printLogFile(String logMsg) {
        // Checked on every call, so a later setLogFilePath changes where later messages go.
        if (!StringUtils.isNullOrEmpty(LogUtil.logFolderPath)
                && !StringUtils.isNullOrEmpty(LogUtil.logFileName)) {

            THREAD_EXECUTOR.execute(() -> {
                try {
                    // The timestamp is taken when the task runs on the executor, not when printLog
                    // was called.
                    String dateTime = logDateFormat.format(Calendar.getInstance().getTime());
                    System.out.println(dateTime + " --> " + logMsg);
                    appendLog(dateTime + " --> " + logMsg);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            });

        } else {
            System.out.println(logMsg);
        }
    }


    /**
     * Appends logs to file. Every log has a new line.
     */
    private static synchronized void appendLog(String logMsg) throws Throwable {
        // The subfolder name comes from fileDateFormat down to the day, so messages
        // written on the same day go to the same file.
        File logFile = new File(LogUtil.logFolderPath, fileDateFormat.format(Calendar.getInstance()
                .getTime()) + File.separator + LogUtil.logFileName);
        // Creates the dated subfolder on the first write of each day; when it already exists,
        // mkdirs returns false and writing continues.
        logFile.getParentFile().mkdirs();
        // The true argument opens in append mode, and try-with-resources closes, and so flushes,
        // the writer after each message.
        try (BufferedWriter buff = new BufferedWriter(new FileWriter(logFile, true))) {
            buff.append(logMsg);
            buff.newLine();
        }
    }


    /**
     * Builds "Throwable :- " plus toString(), then one line per frame, each starting with a
     * newline, a tab and "at" with no space, e.g. "\n\tatFoo.bar(Foo.java:10)"; only this
     * throwable's own frames are included, not those of its causes.
     */
    private static String getStackTrace(Throwable throwable) {
        StringBuilder sb = new StringBuilder("Throwable :- ");
        sb.append(throwable.toString());
        for (StackTraceElement ste : throwable.getStackTrace()) {
            sb.append("\n\tat");
            sb.append(ste);
        }
        return sb.toString();
    }

}
