/*
 * Screen for naming a click event whose id arrives in the "clickEventID" intent extra. The add
 * button asks for confirmation, then hands the trimmed typed name to a ClickEventSaveListener. The
 * disable button turns off the click-log edit-mode flag in the core prefs, closes the screen, and
 * posts a ClickEditModeTask to the main handler after a 30000 ms delay.
 */
package com.dalreria.android.core.stat.oort.clicklog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalreria.android.R;
import com.dalreria.android.core.config.ShiwenActivity;

import app.text.util.StringUtils;
import app.stat.oort.clicklog.ClickEditModeTask;
import app.stat.oort.clicklog.ClickEventSaveListener;
import util.ToastUtils;

import util.AppUtils;

public class ClickEventEditActivity extends ShiwenActivity implements View.OnClickListener {

    /**
     * Read once in onCreate and shown both in idView and in the confirmation message.
     */
    public String clickEventId;
    public TextView idView;
    public EditText nameInput;
    public View addButton;
    public View disableButton;

    @Override
    public String getPageName() {
        return "埋点";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core__activity_edit_click_event);

        clickEventId = getIntent().getStringExtra("clickEventID");
        idView = (TextView) findViewById(R.id.event_id);
        nameInput = (EditText) findViewById(R.id.event_name_input);
        addButton = findViewById(R.id.add);
        disableButton = findViewById(R.id.disable);

        idView.setText(clickEventId);
        addButton.setOnClickListener(this);
        disableButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            // Trimmed before it goes into both the message and the listener, so surrounding spaces
            // never reach the saved name.
            final String clickEventShortId = nameInput.getEditableText().toString().trim();
            new AlertDialog.Builder(this).setMessage(StringUtils.newBuilder("确定给点击事件").append(clickEventId).append("取名为").append(clickEventShortId).toString())
                    .setPositiveButton("确定", new ClickEventSaveListener(this, clickEventShortId))
                    .show();

        } else if (v == disableButton) {
            SharedPreferences prefs = AppUtils.getCorePrefs();
            SharedPreferences.Editor editor = prefs.edit();
            // apply() writes the false flag asynchronously, so the screen does not wait for the
            // write.
            editor.putBoolean("click_log_edit_mode_on", false);
            editor.apply();
            ToastUtils.showToast("已临时禁用编辑模式，持续30000秒", false);
            finish();
            // Built with this activity after finish() has been called; the main handler runs it
            // 30000 ms later.
            ClickEditModeTask task = new ClickEditModeTask(this);
            ToastUtils.mainHandler.postDelayed(task, 30000L);
        }
    }

}
