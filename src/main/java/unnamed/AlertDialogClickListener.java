/*
 * Dispatches button clicks on a CommAlertDialog. The integer mode chosen at construction picks the
 * behavior, and the target is cast to the dialog on every click. Mode 0 closes the dialog only
 * when its config asks for it, then runs the positive listener. Mode 9 always closes it and then
 * runs the negative listener, mode 6 closes it only when cancelable, and every other mode just
 * closes it.
 */
package unnamed;

import android.view.View;

import com.dalreria.reader.common.ui.dialog.CommAlertDialog;

// 通用对话框按钮点击
public final class AlertDialogClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Any mode outside 0 to 9 reaches throw null and fails with a NullPointerException, so
        // callers must pass one of these cases.
        switch (this.mode) {
            case 0: {
                CommAlertDialog.DialogConfig config = ((CommAlertDialog) this.target).getConfig();
                Boolean canceledOnTouchOutside;
                if (config != null) {
                    canceledOnTouchOutside = config.getCanceledOnTouchOutside();
                } else {
                    canceledOnTouchOutside = null;
                }

                // 配置为空时不关闭
                if (Boolean.TRUE.equals(canceledOnTouchOutside)) {
                    ((CommAlertDialog) this.target).dismiss();
                }

                // The config is read again after the possible dismiss, and the positive listener
                // runs whether or not the dialog closed; with a null config neither step happens.
                config = ((CommAlertDialog) this.target).getConfig();
                if (config != null) {
                    CommAlertDialog.ClickListener listener = config.getPositiveListener();
                    if (listener != null) {
                        listener.onClick();
                    }
                }
                return;
            }
            case 1: {
                CommAlertDialog dialog = (CommAlertDialog) this.target;
                dialog.dismiss();
                return;
            }
            // Modes 1 through 5, 7 and 8 all end the same way: the dialog closes and no listener
            // is called.
            case 2:
                ((CommAlertDialog) this.target).dismiss();
                return;
            case 3:
                ((CommAlertDialog) this.target).dismiss();
                return;
            case 4:
                ((CommAlertDialog) this.target).dismiss();
                return;
            case 5:
                ((CommAlertDialog) this.target).dismiss();
                return;
            case 6: {
                CommAlertDialog dialog = (CommAlertDialog) this.target;
                CommAlertDialog.DialogConfig config = dialog.getConfig();
                // Dismisses only when config is set and cancelable is true.
                if (config != null && config.getCancelable()) {
                    dialog.dismiss();
                }
                return;
            }
            case 7: {
                ((CommAlertDialog) this.target).dismiss();
                return;
            }
            case 8: {
                ((CommAlertDialog) this.target).dismiss();
                return;
            }
            // Unlike mode 0, the dialog is closed first and unconditionally, so the negative
            // listener always runs after the dismiss.
            case 9: {
                ((CommAlertDialog) this.target).dismiss();
                CommAlertDialog.DialogConfig config = ((CommAlertDialog) this.target).getConfig();
                if (config != null) {
                    CommAlertDialog.ClickListener listener = config.getNegativeListener();
                    if (listener != null) {
                        listener.onClick();
                    }
                }
                return;
            }
            default:
                throw null;
        }
    }

    /**
     * The target is typed as Object and cast only inside onClick, so passing anything but a
     * CommAlertDialog fails with ClassCastException at click time, not here.
     */
    public AlertDialogClickListener(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    public final int mode;
    public final Object target;
}
