/*
 * Level-filtered wrapper around android.util.Log. Each method logs only when its priority is at or
 * above the shared threshold, puts a placeholder in place of a null message, and hands off to
 * printLog. The threshold starts at DEBUG in debug mode and at ERROR otherwise, and setLevel
 * changes it for every caller at once. In debug mode printLog prefixes each message with the
 * caller's file, line and method.
 */
package util;

import android.util.Log;

import com.dalreria.android.core.config.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志打印输出相关
 */
public class LogUtils {

    public static class LogLevelHolder {
        /**
         * Android priorities run from VERBOSE 2 to ERROR 6. With the DEBUG default, verbose calls
         * are suppressed; with ERROR, only error calls print.
         */
        public static volatile int level = AppConfig.debugMode ? Log.DEBUG : Log.ERROR;
    }

    public static synchronized void setLevel(int level){
        LogLevelHolder.level = level;
    }


    /**
     * Returns what Log.println returns, or 0 when the message is filtered out.
     */
    public static int error(String tag, String msg) {
        if (Log.ERROR >= LogLevelHolder.level) {
            return printLog(Log.ERROR, tag, msg == null ? "Log message can't be null." : msg);
        }
        return 0;
    }

    public static int info(String tag, String msg) {
        if (Log.INFO >= LogLevelHolder.level) {
            return printLog(Log.INFO, tag, msg == null ? "Log message can't be null." : msg);
        }
        return 0;
    }

    public static int verbose(String tag, String msg) {
        if (Log.VERBOSE >= LogLevelHolder.level) {
            return printLog(Log.VERBOSE, tag, msg == null ? "Log message can't be null." : msg);
        }
        return 0;
    }

    public static int warn(String tag, String msg) {
        if (Log.WARN >= LogLevelHolder.level) {
            return printLog(Log.WARN, tag, msg == null ? "Log message can't be null." : msg);
        }
        return 0;
    }

    public static int debug(String tag, String msg) {
        if (Log.DEBUG >= LogLevelHolder.level) {
            return printLog(Log.DEBUG, tag, msg == null ? "Log message can't be null." : msg);
        }
        return 0;
    }

    public static int warnWithThrowable(String tag, String msg, Throwable tr) {

        if (Log.WARN >= LogLevelHolder.level) {
            return printLog(Log.WARN, tag, (msg == null ? "Log message can't be null." : msg) + "\n" + getStackTraceString(tr));
        }
        return 0;
    }

    /**
     * Logs only the throwable's stack trace, at debug priority.
     */
    public static int debugWithThrowable(String tag, Throwable tr) {
        if (Log.DEBUG >= LogLevelHolder.level) {
            return printLog(Log.DEBUG, tag, getStackTraceString(tr));
        }
        return 0;
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        if (Log.ERROR >= LogLevelHolder.level) {
            return printLog(Log.ERROR, tag, (msg == null ? "Log message can't be null." : msg) + "\n" + getStackTraceString(tr));
        }
        return 0;
    }


    public static String getStackTraceString(Throwable tr) {

        // A null throwable gives an empty string, so the WithThrowable methods still log their
        // message.
        if (tr == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);

        return sw.toString();
    }


    public static int printLog(int logLevel, String tag, String msg) {
        if (AppConfig.debugMode) {
                StringBuilder sb = new StringBuilder();
                try {
                    String fileName, methodName;
                    StackTraceElement callerElement = null;
                    // Frame 4 is taken as the caller; if it still belongs to LogUtils.java, frame
                    // 5 is used instead. Any failure here, such as a frame without a file name,
                    // only leaves the prefix partial or empty.
                    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                    //判断被哪个类所调用
                    if (stackTraceElements[4].getFileName().equals("LogUtils.java"))
                        callerElement = stackTraceElements[5];
                    else
                        callerElement = stackTraceElements[4];
                    fileName = callerElement.getFileName();
                    methodName = callerElement.getMethodName();

                    int lineNumber = callerElement.getLineNumber();
                    // The prefix reads like "(Foo.java:42) #bar : " before the message.
                    sb.append("(").append(fileName).append(":").append(lineNumber).append(") #").append(methodName).append(" : ");


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A null tag falls back to the package name only in debug mode.
                tag = tag == null?AppConfig.getPackageName(): tag;

                return Log.println(logLevel,
                        tag,
                        sb.toString() + (msg == null ? "null": msg)
                );
        }else {
            // Outside debug mode the message goes out unchanged, with no caller prefix.
            return Log.println(logLevel, tag, msg);
        }
    }

}
