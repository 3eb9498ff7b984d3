/*
 * Returns the tapped row to the calling activity. The adapter item is serialized with fastjson,
 * put in the selected_city string extra with RESULT_OK, and then the activity finishes.
 */
package app.selectcity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.core.selectcity.fragment.CityListFragment;

/**
 * 城市列表条目点击事件监听器
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {

    public final CityListFragment fragment;

    public CityItemClickListener(CityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks once the fragment is detached, since getActivity then returns null.
        if (fragment.isAdded()) {
            Intent intent = new Intent();
            Object selectCity = JSON.toJSON(fragment.adapter.getItem(position));
            intent.putExtra("selected_city", selectCity.toString());

            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        }
    }
}
