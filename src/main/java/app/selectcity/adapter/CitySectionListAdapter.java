/*
 * Supplies header views for CityListAdapter by inflating a TextView layout and resolving its title
 * from the sectionNames cache or by scanning the entries.
 */
package app.selectcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.selectcity.model.CityListEntry;

import com.dalreria.android.R;

import java.util.List;

import util.AppUtils;

/**
 * 城市列表页面的Adapater
 */
public class CitySectionListAdapter extends CityListAdapter {

    public CitySectionListAdapter(Context context, List<CityListEntry> items) {
        super(context, items);
    }

    @Override
    public View createSectionView(int position, View convertView, ViewGroup parent) {
        // A view passed in is reused as is; only a null one is inflated.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.select_city__list_section_header, null);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView text = (TextView) convertView;
        // Titles are cached per position argument. On a miss, each header whose section id equals
        // that argument is checked, and the last match is the one stored and shown.
        String title = sectionNames.get(position);
        if (AppUtils.isEmptyText(title)) {
            for (CityListEntry m : items) {
                if (m.type == CityListEntry.TYPE_SECTION_HEADER && m.position == position) {
                    title = m.section.title;
                    sectionNames.put(position, title);
                }
            }
        }
        text.setText(title);

        return text;
    }
}
