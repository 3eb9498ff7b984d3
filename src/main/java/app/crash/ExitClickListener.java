/*
 * Close button of the crash dialog: exits the process only if the crashed thread is the main
 * thread.
 */
package app.crash;

import android.content.DialogInterface;

public class ExitClickListener implements DialogInterface.OnClickListener {
    public final CrashHandler handler;
    public final Thread thread;

    public ExitClickListener(CrashHandler handler, Thread thread) {
        this.handler = handler;
        this.thread = thread;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (handler.mainThread == thread)
            System.exit(0);
    }
}
