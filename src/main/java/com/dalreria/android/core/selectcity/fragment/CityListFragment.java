/*
 * Shows the city list in a ListView: initView makes sure the name-code mapping is loaded, wraps
 * its city list in a CityAdapter, and attaches a click listener built with this fragment. The
 * adapter keeps each row's presenter in the row view's tag, so a recycled row is only rebound and
 * never inflated again.
 */
package com.dalreria.android.core.selectcity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.CityNameCodeMapping;
import com.dalreria.android.core.selectcity.adapter.mvp.CityListItemView;
import com.dalreria.android.ui.fragment.BaseFragment;

import java.util.List;

import app.selectcity.adapter.mvp.CityListItemPresenter;
import app.selectcity.listener.CityItemClickListener;

/** Lists the cities of data/city.txt; a tap returns the city to the caller. */
public class CityListFragment extends BaseFragment {
    public CityAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.core__fragment_city_list;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Must run before the cities list is read on the next line, because the adapter takes
        // whatever list is there at this moment.
        CityNameCodeMapping.ensureLoaded();
        adapter = new CityAdapter(CityNameCodeMapping.cities);
        ListView listView = (ListView) rootView.findViewById(R.id.city_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CityItemClickListener(this));
    }

    /** Rows are CityListItemViews bound by a CityListItemPresenter. */
    public static class CityAdapter extends BaseAdapter {
        /**
         * Kept by reference, not copied, so getCount and getItem always read the list as it
         * currently stands.
         */
        public final List<CityNameCodeMapping.CityInfo> cities;

        public CityAdapter(List<CityNameCodeMapping.CityInfo> cities) {
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public CityNameCodeMapping.CityInfo getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids do not stay with a city if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityListItemPresenter presenter;
            // A null convertView means a new row: inflate it, create its presenter and store the
            // presenter in the tag so that a later reuse can find it.
            if (convertView == null) {
                CityListItemView itemView = (CityListItemView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.core__city_list_item, parent, false);
                presenter = new CityListItemPresenter(itemView);
                itemView.setTag(presenter);
                convertView = itemView;
            } else {
                // Every row this adapter hands out was made in the branch above, so a recycled row
                // always carries a CityListItemPresenter in its tag.
                presenter = (CityListItemPresenter) convertView.getTag();
            }
            presenter.bind(getItem(position));
            return convertView;
        }
    }
}
