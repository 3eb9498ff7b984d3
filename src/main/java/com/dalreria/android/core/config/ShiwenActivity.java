/*
 * Base activity that connects each page to shared app services. A PageHelper supplies the page
 * name and stat parameters for page-start and page-end events. ActivityStack's list holds the
 * instance from onCreate to onDestroy, and AppConfig records the current activity and the pause
 * time. Both setContentView forms go through setContentInternal, which colors the status bar and,
 * below Lollipop, wraps the content in a layout that paints behind a translucent status bar.
 * onResume also queues the task scheduler and reports how long the app stayed paused.
 */
package com.dalreria.android.core.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalreria.android.R;
import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;

import java.util.HashMap;
import java.util.Map;

import app.core.base.framework.page.ActivityStack;
import app.core.base.framework.page.PageHelper;
import app.core.base.framework.page.StatPage;
import app.core.base.framework.task.TaskRunnable;
import app.core.base.framework.task.TaskScheduler;
import com.dalreria.android.core.util.StatusBarHelper;
import util.DeviceInfo;

public abstract class ShiwenActivity extends AppCompatActivity implements StatPage {

    public PageHelper pageHelper;

    /**
     * Subclasses may replace pageHelper in their own constructor, as ShiwenMainActivity does; the
     * lifecycle methods use whichever helper is set when they run.
     */
    public ShiwenActivity() {
        this.pageHelper = new PageHelper(this, this);
    }

    /**
     * 状态栏背景
     */
    @Nullable
    public View statusBarView;

    /**
     * On M and later the color is applied as given. On API 21 and 22, pure white becomes gray when
     * the device lacks status bar color support. Below 21 there is no window status bar color, so
     * the wrapper view is repainted instead; nothing happens when the window is fullscreen or the
     * wrapper does not exist yet.
     */
    public void applyStatusBarColor(int color) {
        int sysVersion = Build.VERSION.SDK_INT;
        if (sysVersion >= Build.VERSION_CODES.LOLLIPOP) {
            if (sysVersion >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(color);
            } else {
                if ((sysVersion == Build.VERSION_CODES.LOLLIPOP || sysVersion == Build.VERSION_CODES.LOLLIPOP_MR1) &&
                        color == Color.WHITE && !DeviceInfo.isStatusBarColorSupported()) {
                    // 白色状态栏改用灰色
                    color = Color.argb(0xff, 0x9a, 0x9a, 0x9a);
                }
                getWindow().setStatusBarColor(color);
            }
        } else {
            // 没有透明 状态栏 api
            if (isFullscreen()) {
                // 全屏的
            } else {
                // 不是全屏
                if (statusBarView != null) {
                    statusBarView.setBackground(new ColorDrawable(color));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageHelper.onCreate(savedInstanceState);

        // Paired with the removal in onDestroy, so the list holds only activities that are created
        // and not yet destroyed.
        ActivityStack.holder.stack.activities.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        pageHelper.onDestroy();

        ActivityStack.holder.stack.activities.remove(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The onResume of whichever ShiwenActivity resumes next reads this time, so moving between
        // two such activities also measures a short gap.
        AppConfig.recordPauseTime();
        OortBridgeUtils.onPageEnd(pageHelper.activity, pageHelper.getPageName(), pageHelper.statPage.getStatParams());
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppConfig.setCurrentActivity(pageHelper.activity);
        OortBridgeUtils.onPageStart(pageHelper.activity, pageHelper.getPageName(), pageHelper.statPage.getStatParams());

        TaskScheduler scheduler = TaskScheduler.instance;
        // Queues a scheduler run only when the scheduler is enabled and its lock is not held;
        // while the lock is held, this resume queues nothing.
        if (scheduler.enabled && !scheduler.lock.isLocked()) {
            AppConfig.postTask(new TaskRunnable(scheduler));
        }

        // 60 s threshold. With no pause recorded, lastPauseTime is -1 and no event is sent.
        // Example: paused 90000 ms ago gives 90000 > 60000.
        final long delay = 1000 * 60;
        long lastPauseTime = AppConfig.application.getSharedPreferences("shiwenData.db", Context.MODE_PRIVATE)
                .getLong("lastPauseTime", -1);
        long now = System.currentTimeMillis();
        long delta = now - lastPauseTime;
        if (lastPauseTime != -1 && delta > delay) {
            String groupName = "advertOort";
            String eventId = "后台运行时间";

            Map<String, Object> params = new HashMap<>();

            Map<String, Object> pageParams = new HashMap<>();
            // Whole seconds by integer division; for example, 90500 ms gives 90.
            pageParams.put("double1", delta / 1000);

            params.put("common", pageParams);

            OortBridgeUtils.onEvent(groupName, eventId, params, 0L);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentInternal(layoutResID, null);
    }

    @Override
    public void setContentView(View view) {
        setContentInternal(-1, view);
    }

    /**
     * layoutResID is ignored when view is non-null; setContentView(View) passes -1 for it. The
     * color is applied before the content exists, so below Lollipop it reaches the screen through
     * the wrapper background set further down.
     */
    public final void setContentInternal(int layoutResID, View view) {
        int statusBarColor = getResources().getColor(R.color.core__status_bar_color);
        applyStatusBarColor(statusBarColor);

        int statusBarModes = getResources().getInteger(R.integer.core__status_bar_mode); //状态栏模式
        // Only the value 1 selects light mode (dark icons); any other value selects dark mode.
        boolean lightStatusBarMode = statusBarModes == 1;
        StatusBarHelper.instance.setStatusBarLightMode(lightStatusBarMode, ShiwenActivity.this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 透明  api 19
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            LinearLayout linearLayout = new LinearLayout(getApplicationContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackground(new ColorDrawable(statusBarColor));
            statusBarView = linearLayout;
            // fitsSystemWindows pads the wrapper below the translucent status bar, and its
            // background shows in that strip as the status bar color.
            linearLayout.setFitsSystemWindows(true);

            if (view != null) {
                linearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                getLayoutInflater().inflate(layoutResID, linearLayout, true);
            }
            super.setContentView(linearLayout);
            // Checked after the content is attached, so a fullscreen window is left with no
            // colored strip.
            if (isFullscreen()) {
                // 全屏的 ， 不需要设置背景
                linearLayout.setBackground(null);
            }
        } else {
            if (view != null) {
                super.setContentView(view);
            } else {
                super.setContentView(layoutResID);
            }
        }
    }

    /**
     * Reads the window flags at call time, so the result follows any later change to
     * FLAG_FULLSCREEN.
     */
    public final boolean isFullscreen() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Null by default; subclasses override it to add parameters to the page events sent from
     * onResume and onPause.
     */
    @Nullable
    @Override
    public Map<String, Object> getStatParams() {
        return null;
    }
}
