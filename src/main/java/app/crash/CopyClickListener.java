/*
 * Handles the copy button of the crash dialog. It puts the captured stack trace on the clipboard,
 * then ends the process when the crash happened on the main thread.
 */
package app.crash;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import java.io.StringWriter;

public class CopyClickListener implements DialogInterface.OnClickListener {
    public final CrashHandler handler;
    public final StringWriter stackWriter;
    public final Thread thread;

    public CopyClickListener(CrashHandler handler, StringWriter stackWriter, Thread thread) {
        this.handler = handler;
        this.stackWriter = stackWriter;
        this.thread = thread;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        String stackTrace = stackWriter.toString();
        ClipboardManager clipboardManager = (ClipboardManager) handler.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("出错了", stackTrace));
        // The comparison is by identity against handler.mainThread, which was taken from the main
        // Looper when the handler was built.
        if (handler.mainThread == thread)
            System.exit(0);
    }
}
