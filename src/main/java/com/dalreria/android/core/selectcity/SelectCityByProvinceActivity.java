/*
 * Lists the cities and counties under one province and returns the one the user picks. onCreate
 * reads the province Area and an optional whole-province flag from the intent, loads its child
 * areas from AreaRepository, and can insert a first row that stands for the whole province.
 * Tapping a row sends its Area back under RESULT_CITY with RESULT_OK and closes the screen. The
 * back button closes it without a result.
 */
package com.dalreria.android.core.selectcity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalreria.android.R;
import com.dalreria.android.core.config.ShiwenActivity;

import java.util.List;

import app.selectcity.adapter.EmptyCityListAdapter;
import app.selectcity.db.AreaRepository;
import app.selectcity.model.CityListEntry;

//根据选择的省显示市县的选择
public class SelectCityByProvinceActivity extends ShiwenActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ListView listView;
    public Area province;
    /**
     * Defaults to true. An intent extra can override it.
     */
    public boolean showWholeProvince = true;

    @Override
    public String getPageName() {
        return "选择城市";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city__by_province_activity);
        findViewById(R.id.back).setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            province = extras.getParcelable("EXTRA_PROVINCE");
            // If the key is missing, the current value passed as the default is kept.
            showWholeProvince = extras.getBoolean("EXTRA_SHOW_WHOLE_PROVINCE", showWholeProvince);
        }

        // province must arrive in the extras. If the extras or EXTRA_PROVINCE are missing,
        // province is null and this throws.
        List<CityListEntry> cityList = AreaRepository.loadChildAreas(province.code);
        listView = findViewById(R.id.cities);
        listView.setDividerHeight(0);

        //如果需要添加显示整个province
        if (showWholeProvince) {
            String name = getResources().getString(R.string.select_city__whole_province_title, province.name);
            // area is the same object as province, not a copy, so renaming it also changes
            // province.name. The returned Area keeps the province code with the formatted name.
            Area area = province;
            area.name = name;
            CityListEntry cityListEntry = new CityListEntry(area, 0);
            // Inserted at position 0, so the whole-province row is always first. This needs the
            // returned list to be mutable.
            cityList.add(0, cityListEntry);
        }

        listView.setAdapter(new EmptyCityListAdapter(this, cityList));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmptyCityListAdapter adapter = (EmptyCityListAdapter) listView.getAdapter();
        // The click position indexes straight into the adapter's items, so the list order must
        // match the rows shown.
        CityListEntry entry = adapter.items.get(position);
        Area city = entry.area;

        Intent intent = new Intent();
        // Area is Parcelable, so the caller reads it back with getParcelableExtra("RESULT_CITY").
        intent.putExtra("RESULT_CITY", city);
        setResult(RESULT_OK, intent);
        finish();
    }
}
