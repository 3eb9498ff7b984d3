/*
 * The background half reads the activity's flags and fills its item list and, when asked,
 * recentCities from AreaRepository. It then posts the UI half. That half stores the items as
 * cityItems and has setupProvinceList build the list. It records each section header for the
 * letter bar and cityIndexMap, and wires letter taps to scroll provinceListView.
 */
package app.kit.base.core.selectcity;

import android.widget.ListView;

import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.SelectCityStartupActivity;
import com.dalreria.android.core.selectcity.ui.LetterIndexBar;

import java.util.ArrayList;
import java.util.List;

import app.selectcity.db.AreaRepository;
import app.selectcity.model.CityListEntry;

/**
 * Loads the select-city lists off the main thread (cities or provinces, recent cities), then
 * builds the list and its letter bar on the UI thread.
 */
public final class ConfigCallback implements Runnable {
    public final SelectCityStartupActivity activity;

    public ConfigCallback(SelectCityStartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // onlyShowCity picks the flat city list over the province list, and showWholeCountry goes
        // to whichever loader runs.
        final List<CityListEntry> items = activity.onlyShowCity
                ? AreaRepository.loadCityList(activity.showWholeCountry)
                : AreaRepository.loadProvinceList(activity.showWholeCountry);
        if (activity.showRecentCities) {
            // recentCities is assigned before runOnUiThread posts the UI half, so that half
            // already sees it.
            activity.recentCities = AreaRepository.loadRecentCities(activity.showWholeCountry, false);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The load can finish after the screen has started closing; a finishing activity
                // gets no view work.
                if (activity.isFinishing()) {
                    return;
                }
                // cityItems is set before setupProvinceList runs, so the new items are on the
                // activity by then.
                activity.cityItems = items;
                SelectCityStartupActivity.setupProvinceList(activity);
                ArrayList<String> letters = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    CityListEntry entry = items.get(i);
                    // Headers add their titles in list order and map entry.position to their index
                    // in items; for example, headers at 0 and 5 titled A and B give letters [A,
                    // B].
                    if (entry.type == CityListEntry.TYPE_SECTION_HEADER) {
                        letters.add(entry.section.title);
                        activity.cityIndexMap.put(entry.position, i);
                    }
                }
                LetterIndexBar bar = (LetterIndexBar) activity.findViewById(R.id.letter_index_bar);
                bar.setLetterIdxData(letters);
                bar.setOnLetterSelectedListener(new LetterIndexBar.OnLetterSelectedListener() {
                    @Override
                    public void onLetterSelected(String letter) {
                        ListView list = activity.provinceListView;
                        // Scans cityAdapter.items rather than the loaded items and stops at the
                        // first header whose title equals the letter. A letter with no header
                        // leaves the list where it is.
                        List<CityListEntry> shown = activity.cityAdapter.items;
                        for (int i = 0; i < shown.size(); i++) {
                            CityListEntry entry = shown.get(i);
                            if (entry.type == CityListEntry.TYPE_SECTION_HEADER && letter.equals(entry.section.title)) {
                                // List header views sit before adapter rows, so their count is
                                // added; with one header view, a section at index 4 selects row 5.
                                list.setSelection(i + list.getHeaderViewsCount());
                                return;
                            }
                        }
                    }
                });
            }
        });
    }
}
