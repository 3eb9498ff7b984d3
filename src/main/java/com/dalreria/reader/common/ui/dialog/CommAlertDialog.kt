/*
 * Shows a reusable alert dialog whose title, body text, button layout and callbacks come from a
 * DialogConfig that the caller must assign before the dialog is created. showDialog attaches the
 * fragment to the current activity. onCreateDialog inflates the layout, looks up every view, and
 * then wires the click listeners and binds the config's content. Button clicks call the config's
 * listeners and then dismiss. onDismiss passes the dismiss event on to the config's dismiss
 * listener.
 */
package com.dalreria.reader.common.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.FragmentActivity

import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.common.R

import util.LogUtils

import util.AppUtils

class CommAlertDialog : SafeDialogFragment() {

    lateinit var rootView: View
    lateinit var windows: FrameLayout
    lateinit var contentView: LinearLayout
    var closeButton: ImageView? = null
    var dialogImage: ImageView? = null
    var titleView: TextView? = null
    var contentText: TextView? = null
    var checkBox: AppCompatCheckBox? = null
    var buttonDivider: View? = null
    var confirmButton: TextView? = null
    var bigConfirmButton: TextView? = null
    var doubleButtonContainer: LinearLayout? = null
    var negativeButton: TextView? = null
    var positiveButton: TextView? = null
    var config: DialogConfig? = null

    // When set, the default click listeners and content binding are skipped
    var skipDefaultSetup = false
    var autoDismiss = true

    fun showDialog() {
        // The current activity must be a FragmentActivity. This cast sits outside the try, so a
        // failed cast reaches the caller instead of being logged.
        val currentActivity = AppConfig.getCurrentActivity() as FragmentActivity
        try {
            // The fragment is added under an empty tag. A failure from show is only logged, and in
            // that case nothing is displayed.
            show(currentActivity.supportFragmentManager, "")
        } catch (e: Exception) {
            LogUtils.debugWithThrowable("e", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, process restore): the config and its listeners are
        // not saved, so this copy closes instead of showing the layout's defaults.
        if (savedInstanceState != null && config == null) {
            // Turning off showsDialog before dismissing keeps this restored copy from building and
            // showing a dialog on its way out.
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fragment must be attached here, because the non-null assertion on context throws
        // otherwise.
        val dialog = Dialog(context!!, R.style.Comm_Dialog)
        rootView = LayoutInflater.from(context).inflate(R.layout.view_common_alert_dialog, null)
        dialog.setContentView(rootView)
        windows = rootView.findViewById(R.id.windows_view)
        contentView = rootView.findViewById(R.id.content_view)
        closeButton = rootView.findViewById(R.id.dialog_close)
        dialogImage = rootView.findViewById(R.id.dialog_image)
        titleView = rootView.findViewById(R.id.dialog_title)
        contentText = rootView.findViewById(R.id.dialog_content)
        checkBox = rootView.findViewById(R.id.dialog_check_box)
        buttonDivider = rootView.findViewById(R.id.button_divider_line)
        confirmButton = rootView.findViewById(R.id.dialog_confirm_button)
        bigConfirmButton = rootView.findViewById(R.id.big_dialog_confirm_button)
        doubleButtonContainer = rootView.findViewById(R.id.double_button_container)
        negativeButton = rootView.findViewById(R.id.negative_button)
        positiveButton = rootView.findViewById(R.id.positive_button)
        // The close button dismisses in every case. When a config is present, it is made invisible
        // further down.
        closeButton?.setOnClickListener { dismiss() }

        if (!skipDefaultSetup) {
            val dialogConfig = config
            // Without a config, every button simply dismisses and none of the layout's content is
            // changed.
            if (dialogConfig == null) {
                confirmButton?.setOnClickListener { dismiss() }
                bigConfirmButton?.setOnClickListener { dismiss() }
                positiveButton?.setOnClickListener { dismiss() }
                negativeButton?.setOnClickListener { dismiss() }
            } else {
                // Cancelability is read once, when the dialog is created. The click handlers below
                // read config only when a click happens.
                setCancelable(dialogConfig.cancelable)
                // The root view fills the area around the card, so a tap that reaches it counts as
                // a tap outside the card.
                rootView.setOnClickListener {
                    if (config?.canceledOnTouchOutside == true) {
                        dismiss()
                    }
                }
                // Setting even a null listener makes the card clickable, so taps inside it are
                // consumed and do not fall through to the root view's dismiss handler.
                windows.setOnClickListener(null)
                confirmButton?.setOnClickListener {
                    config?.positiveListener?.onClick()
                    dismiss()
                }
                bigConfirmButton?.setOnClickListener {
                    config?.positiveListener?.onClick()
                    dismiss()
                }
                negativeButton?.setOnClickListener {
                    config?.negativeListener?.onClick()
                    dismiss()
                }
                positiveButton?.setOnClickListener {
                    config?.positiveListener?.onClick()
                    dismiss()
                }
            }
        }
        // All content binding depends on having a config. Without one, the layout's own texts and
        // visibilities stay as they are.
        if (config != null) {
            // INVISIBLE rather than GONE keeps the close button's space in the layout.
            closeButton?.visibility = View.INVISIBLE
            if (!skipDefaultSetup) {
                with(config!!) {
                    if (showIcon) {
                        // TODO: 需要根据不同的枚举 配置不同的图标
                        dialogImage?.visibility = View.GONE
                    } else {
                        dialogImage?.visibility = View.GONE
                    }

                    // The title is set and shown only when the helper reports it non-empty;
                    // otherwise it is removed from the layout.
                    titleView?.visibility =
                        if (AppUtils.isNotEmptyText(title)) {
                            titleView?.text = title
                            View.VISIBLE
                        } else {
                            View.GONE
                        }


                    if (!TextUtils.isEmpty(content)) {
                        // Spannable content gets LinkMovementMethod so that clickable spans in it
                        // respond to taps. Empty content leaves the layout's default text in
                        // place.
                        if (content is Spannable) {
                            contentText?.movementMethod = (LinkMovementMethod.getInstance())
                        }
                        contentText?.text = content
                    }

                    checkBox?.visibility =
                        if (!TextUtils.isEmpty(null)) {
                            checkBox?.isChecked = false
                            checkBox?.text = null
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    // For example, DOUBLE_BUTTONS shows the pair container and the divider and
                    // hides both confirm buttons, while BIG_SINGLE_BUTTON also hides the divider.
                    when (buttonMode) {
                        ButtonMode.SINGLE_BUTTON -> {
                            confirmButton?.visibility = View.VISIBLE
                            buttonDivider?.visibility = View.VISIBLE
                            bigConfirmButton?.visibility = View.GONE
                            doubleButtonContainer?.visibility = View.GONE
                            if (!TextUtils.isEmpty(null)) {
                                confirmButton?.text = null
                            }
                        }

                        ButtonMode.DOUBLE_BUTTONS -> {
                            doubleButtonContainer?.visibility = View.VISIBLE
                            buttonDivider?.visibility = View.VISIBLE
                            confirmButton?.visibility = View.GONE
                            bigConfirmButton?.visibility = View.GONE
                            // Each side's text is replaced only when it is non-empty, so a missing
                            // text keeps the layout's default label.
                            if (!TextUtils.isEmpty(negativeText)) {
                                negativeButton?.text = negativeText
                            }
                            if (AppUtils.isNotEmptyText(positiveText)) {
                                positiveButton?.text = positiveText
                            }
                        }

                        ButtonMode.BIG_SINGLE_BUTTON -> {
                            bigConfirmButton?.visibility = View.VISIBLE
                            confirmButton?.visibility = View.GONE
                            buttonDivider?.visibility = View.GONE
                            doubleButtonContainer?.visibility = View.GONE
                            if (!TextUtils.isEmpty(null)) {
                                bigConfirmButton?.text = null
                            }
                        }
                    }

                }
            }
        }
        return dialog
    }

    override fun onDialogViewDestroyed() {
    }

    /**
     * By default the dialog can be cancelled, closes on an outside tap, uses one button and shows
     * no custom texts.
     */
    class DialogConfig {
        var title: String? = null
        var content: CharSequence? = null
        var negativeText: CharSequence? = null
        var negativeListener: ClickListener? = null
        var positiveText: String? = null
        var positiveListener: ClickListener? = null
        var canceledOnTouchOutside = true
        var cancelable = true
        var buttonMode = ButtonMode.SINGLE_BUTTON
        var dismissListener: DialogInterface.OnDismissListener? = null
        var showIcon = true
    }

    /**
     * Because this is a fun interface, callers can pass a Kotlin lambda as a button callback.
     */
    fun interface ClickListener {
        fun onClick()
    }

    /**
     * Selects which button area onCreateDialog makes visible.
     */
    enum class ButtonMode {
        SINGLE_BUTTON, DOUBLE_BUTTONS, BIG_SINGLE_BUTTON
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after the base class has done its dismiss handling. With no config, nothing is
        // forwarded, as happens with the restored copy closed in onCreate.
        config?.dismissListener?.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
