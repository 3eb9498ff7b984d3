/*
 * Variant of CityListAdapter whose rows never report as section headers. Every row is placed in
 * section 0, no header view is created, and the pinned state is always 0.
 */
package app.selectcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.selectcity.model.CityListEntry;

import java.util.List;

public class EmptyCityListAdapter extends CityListAdapter {

    public EmptyCityListAdapter(Context context, List<CityListEntry> items) {
        super(context, items);
    }

    @Override
    public int getSectionId(int position) {
        return 0;
    }

    @Override
    public View createSectionView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        return 0;
    }

}
