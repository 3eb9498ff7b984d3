/*
 * Robolectric tests for screens reached from the my tab, namely About and the God debug screen,
 * and also for the permission guide shown after a denial, the crash handler and the select-city
 * screens. Server-backed checks set values in the local server's config map and wait for
 * RemoteConfig to fetch them again. Activities started for a result are built from the recorded
 * intent, and their results are passed back by hand through the shadow. AppConfig.debugMode is
 * static and some tests set it, so @After clears it.
 */
package com.dalreria.reader;

import static com.dalreria.reader.LoginTest.nextStarted;
import static com.dalreria.reader.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.config.RemoteConfig;
import com.dalreria.android.core.selectcity.CityListActivity;
import com.dalreria.android.core.selectcity.SelectCityStartupActivity;
import com.dalreria.android.core.ui.God;
import com.dalreria.noval.R;
import com.dalreria.reader.common.permission.PermissionGuideDialog;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.ui.my.AboutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.crash.CrashHandler;
import app.crash.ExceptionDbHelper;
import app.selectcity.db.AreaRepository;
import app.selectcity.model.CityListEntry;
import util.AppUtils;
import util.LogUtils;

/** About and the debug screen, the permission guide and the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest extends LocalServerTest {
    @After
    public void releaseBuild() {
        AppConfig.debugMode = false;  // the release build this app is
    }

    @Test
    public void aboutEasterEggOpensDebugScreenWhoseButtonsWork() throws Exception {
        LoginTest.openMyTab().getView().findViewById(R.id.about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(AboutActivity.class)).setup().get();
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.appVersion)).getText().toString());
        // A long press on the logo followed by seven taps on conjureGod starts the God activity.
        about.findViewById(R.id.logo).performLongClick();
        for (int i = 0; i < 7; i++) {
            about.findViewById(R.id.conjureGod).performClick();
        }
        God god = Robolectric.buildActivity(God.class, nextStarted(God.class)).setup().get();

        // debug switch: the flag follows, and the remote config is fetched again
        assertTrue(((RadioButton) god.findViewById(R.id.debugOff)).isChecked());
        // A new config value on the server shows whether the client fetched the remote config
        // again.
        server.config.put("probe", "1");
        god.findViewById(R.id.debugOn).performClick();
        assertTrue(AppConfig.debugMode);
        waitFor(() -> "1".equals(RemoteConfig.getInstance().getString("probe")));
        god.findViewById(R.id.debugOff).performClick();
        assertFalse(AppConfig.debugMode);

        // This button copies the shown appuser text to the clipboard.
        god.findViewById(R.id.btn_appuser).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((TextView) god.findViewById(R.id.appuser)).getText().toString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((EditText) god.findViewById(R.id.log_level_edit)).setText("4");
        // The level typed in the field is written to LogUtils.LogLevelHolder.level.
        god.findViewById(R.id.btn_log_level).performClick();
        assertEquals(4, LogUtils.LogLevelHolder.level);

        server.config.put("probe", "2");
        // The confirm button fetches the remote config again without changing the debug switch.
        god.findViewById(R.id.remote_config_ok).performClick();
        waitFor(() -> "2".equals(RemoteConfig.getInstance().getString("probe")));

        // select city: the list comes from the bundled data, the choice comes back to the debug screen
        god.findViewById(R.id.btn_select_city).performClick();
        // The city screen is started for a result, so the request is taken from the activity's own
        // shadow, not from the application's queue.
        ShadowActivity.IntentForResult request = shadowOf(god).getNextStartedActivityForResult();
        assertEquals(10086, request.requestCode);
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, request.intent).setup().get();
        ListView list = cities.findViewById(R.id.city_list);
        // Row 1 of the city list, taken from the bundled data, is the expected city.
        assertEquals("上海市", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_title)).getText().toString());
        list.performItemClick(null, 1, 1);
        assertTrue(cities.isFinishing());
        // Robolectric does not pass results between activities, so the city screen's result code
        // and intent are handed to the debug screen by hand.
        shadowOf(god).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("上海市", ((TextView) god.findViewById(R.id.city_name)).getText().toString());
        assertEquals("310000", ((EditText) god.findViewById(R.id.city_code)).getText().toString());
    }

    /**
     * Answers MainActivity's last permission request by denying every permission, then lets the
     * main looper show any guide. It returns the first PermissionGuideDialog among the activity's
     * fragments, or null if none was shown.
     */
    private static PermissionGuideDialog denyAll(MainActivity main) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PermissionGuideDialog).map(f -> (PermissionGuideDialog) f).findFirst().orElse(null);
    }

    @Test
    public void permissionDeniedForGoodShowsGuideThatOpensSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        PermissionGuideDialog guide = denyAll(main);
        android.app.Dialog dialog = guide.getDialog();
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.permission_title)).getText().toString());
        // The guide lists three entries.
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.permission_recyclerview)).getAdapter().getItemCount());

        // Ticking the box before tapping the button is what saves the remind flag as false.
        dialog.findViewById(R.id.permission_box).performClick();  // don't remind me
        // The button opens the system settings page for this package.
        dialog.findViewById(R.id.permission_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertFalse(AppUtils.getPrefs("_mars_permission_").getBoolean("permission_remind", true));

        // the choice is kept: the next start's denial shows no guide
        assertNull(denyAll(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get()));
    }

    @Test
    public void uncaughtExceptionIsStoredAndShownInDebugBuild() throws Exception {
        // Setting up MainActivity installs CrashHandler as the default uncaught-exception handler.
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(String.valueOf(handler), handler instanceof CrashHandler);
        AppConfig.debugMode = true;  // a debug build
        // The handler is called directly, so the exception never actually unwinds a thread.
        handler.uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("boom"));

        // The dialog appears asynchronously, so the test waits until it exists and its buttons
        // have been built.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE) != null);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("复制异常信息", shown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("关闭", shown.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The crash is stored in the exception database asynchronously. The test polls until the
        // row for the message holds a stack trace naming the exception class.
        waitFor(() -> {
            try (Cursor c = new ExceptionDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                    .rawQuery("select stacktrace from t_exception where message=?", new String[]{"boom"})) {
                return c.moveToFirst() && c.getString(0).contains("IllegalStateException");
            }
        });
        // end the dialog's own looper thread, as the process exit of its buttons would
        ReflectionHelpers.<android.os.Handler>getField(shown, "mHandler").getLooper().quitSafely();
    }

    /** Opens the select-city screen, filters by the query if given, taps the named city and returns the result. */
    private static Intent pickCity(String query, String name) throws InterruptedException {
        // Shows cities only, with recent cities and without the location panel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityStartupActivity.class)
                .putExtra("EXTRA_ONLY_SHOW_CITY", true).putExtra("EXTRA_SHOW_LOCATION_PANEL", false)
                .putExtra("EXTRA_SHOW_RECENT_CITIES", true);
        SelectCityStartupActivity screen = Robolectric.buildActivity(SelectCityStartupActivity.class, intent).setup().get();
        // The adapter is set up asynchronously, after the bundled area data loads.
        waitFor(() -> screen.cityAdapter != null);
        if (query != null) {
            screen.searchEditText.setText(query);
        }
        // Collects the visible city names, leaving out section headers.
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (CityListEntry entry : screen.cityAdapter.items) {
            if (entry.type != CityListEntry.TYPE_SECTION_HEADER) {
                rows.add(entry.area.name);
            }
        }
        if (query != null) {
            // With a query the filter must leave exactly the one named city. Zero or extra matches
            // fail here.
            assertEquals(java.util.List.of(name), rows);
        }
        // Finds the index of the first non-header row with the named city.
        int row = 0;
        while (!(screen.cityAdapter.items.get(row).type != CityListEntry.TYPE_SECTION_HEADER
                && name.equals(screen.cityAdapter.items.get(row).area.name))) {
            row++;
        }
        // The ListView counts its header views in click positions, so the adapter index is shifted
        // by the header count.
        screen.provinceListView.performItemClick(null, row + screen.provinceListView.getHeaderViewsCount(), 0);
        assertTrue(screen.isFinishing());
        // Tapping a city finishes the screen with the choice in its result intent.
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void selectCitySearchesByNameOrPinyin() throws Exception {
        // the bundled area data lists the cities; a pick becomes a recent city, whose header holds the search box
        assertEquals("浙江省", pickCity(null, "杭州市").getStringExtra("RESULT_PROVINCE_NAME"));
        // The recent-city list is written asynchronously. It must be non-empty before the next
        // pick, because its header holds the search box.
        waitFor(() -> !AreaRepository.loadRecentCities(true, true).isEmpty());
        // The lowercase pinyin prefix must leave only one match.
        assertEquals("440100", pickCity("guangz", "广州市").getStringExtra("RESULT_CITY_CODE"));
        // Chinese characters are matched as well.
        assertEquals("郑州市", pickCity("郑州", "郑州市").getStringExtra("RESULT_CITY_NAME"));
    }
}
