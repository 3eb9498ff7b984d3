/*
 * Uncaught-exception handler that records each crash as a row in t_exception on a background
 * thread, then acts by mode. In debug mode it logs the error and, for a main-thread crash with a
 * current activity, shows a blocking dialog whose buttons exit or copy the trace. Otherwise it
 * overwrites exception.txt with a timestamp and the trace, waits for the database row, and hands
 * the crash to the previously installed default handler.
 */
package app.crash;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dalreria.android.core.config.AppConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.AppUtils;
import util.LogUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Context context;
    public ExceptionSink sink;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Thread mainThread;

    public CrashHandler(Context context, ExceptionSink sink, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.sink = sink;
        this.defaultHandler = defaultHandler;
        // Captured once so that later crashing threads can be compared to the main thread by
        // identity.
        mainThread = Looper.getMainLooper().getThread();
    }

    @Override
    public void uncaughtException(final Thread crashedThread, final Throwable throwable) {
        // Store the exception in the local database on a separate thread.
        Thread storeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The sink must be a NetworkMonitor; this cast is how the handler reaches its
                // database.
                ExceptionDbHelper database = ((NetworkMonitor) sink).database;
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                // Example: a NullPointerException with a null message stores its toString text,
                // the class name, instead.
                String message = AppUtils.isEmptyText(throwable.getMessage()) ? throwable.toString() : throwable.getMessage();
                StringWriter stackWriter = new StringWriter();
                throwable.printStackTrace(new PrintWriter(stackWriter));
                try {
                    database.getWritableDatabase().execSQL("insert into t_exception(time,message,stacktrace)values(?,?,?)",
                            new Object[]{time, message, stackWriter.toString()});
                } catch (Exception e) {
                    LogUtils.debugWithThrowable("默认替换", e);
                } finally {
                    // Closed in every case, so a failed insert does not leave the connection open.
                    database.getWritableDatabase().close();
                }
            }
        });
        storeThread.start();

        // In debug mode the default handler is never called, so the process stays alive until a
        // dialog button exits it.
        if (AppConfig.debugMode) {
            LogUtils.debugWithThrowable("默认替换", throwable);

            // Crashes on other threads are only logged in debug mode.
            if (mainThread == crashedThread)
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppConfig.getCurrentActivity() != null) {
                            StringWriter stackWriter = new StringWriter();
                            // This new thread has no Looper; preparing one lets the dialog be
                            // built here, and loop keeps the thread serving it.
                            Looper.prepare();

                            final PrintWriter printWriter = new PrintWriter(stackWriter);
                            throwable.printStackTrace(printWriter);
                            new AlertDialog.Builder(AppConfig.getCurrentActivity())
                                    .setTitle("提示")
                                    .setCancelable(false)
                                    .setMessage("很抱歉，当前程序出现异常：\n" + stackWriter.toString())
                                    .setNegativeButton("关闭", new ExitClickListener(CrashHandler.this, crashedThread))
                                    .setPositiveButton("复制异常信息", new CopyClickListener(CrashHandler.this, stackWriter, crashedThread))

                                    .create().show();
                            Looper.loop();
                        }
                    }
                }).start();
        } else {
            BufferedWriter writer = null;
            StringWriter stackWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackWriter));
            // The file sits in the app-specific external files directory under exception; mkdirs
            // creates that folder on first use.
            File crashLogPath = new File(AppConfig.getContext().getExternalFilesDir("exception"), "exception.txt");
            try {
                crashLogPath.getParentFile().mkdirs();
                // A FileOutputStream opened without append replaces the previous file, so only the
                // latest crash is kept.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(crashLogPath)));
                final String format = "yyyy-MM-dd HH-mm-ss";
                SimpleDateFormat formatter = new SimpleDateFormat(format);
                writer.write(new StringBuilder(formatter.format(new Date())).append("\n").append(stackWriter.toString()).toString());
                writer.flush();
            } catch (Exception e) {
                LogUtils.debugWithThrowable("exception", e);
            } finally {
                AppUtils.closeQuietly(writer);
            }
            // Runs after the file write and the database row, so both exist before the default
            // handling ends the process.
            try {
                storeThread.join();
            } catch (InterruptedException e) {
                LogUtils.debugWithThrowable("exception", e);
            }
            defaultHandler.uncaughtException(crashedThread, throwable);
        }

    }


}
