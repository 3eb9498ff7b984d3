/*
 * A LinearLayout row that finds its title TextView once inflation completes and returns itself as
 * its MvpView view, so a presenter can write text into it.
 */
package com.dalreria.android.core.selectcity.adapter.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.android.R;

import mvp.MvpView;

/** One row of the city list (layout core__city_list_item): the city name. */
public class CityListItemView extends LinearLayout implements MvpView {
    public TextView cityName;

    public CityListItemView(Context context) {
        super(context);
    }

    public CityListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The field stays null until inflation has finished, so getCityName called before
        // onFinishInflate returns null.
        cityName = (TextView) findViewById(R.id.item_title);
    }

    public TextView getCityName() {
        return cityName;
    }

    @Override
    public View getView() {
        return this;
    }
}
