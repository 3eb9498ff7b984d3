/*
 * Base adapter for a flat list of CityListEntry rows that mixes section headers with area rows,
 * and reports each row's section id and header status to PinnedHeaderListView. Subclasses supply
 * the header view through createSectionView, which getView calls only when it builds a fresh
 * header row. The two row types map to two recycled view types, so a recycled view always matches
 * its row's layout.
 */
package app.selectcity.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.selectcity.model.CityListEntry;

import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.Area;
import com.dalreria.android.ui.widget.PinnedHeaderListView;

import java.util.List;

/**
 * 城市列表页面的Adapater
 * 
 */
public abstract class CityListAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedSectionAdapter {

	/**
	 * Caches the row's text view. Only area rows set divider; a header row uses its own view as
	 * the title.
	 */
	public static class ViewHolder {
		public View divider;
		public TextView title;
	}

	public final Context context;
	/**
	 * Cache of header titles that subclasses fill in; it starts empty.
	 */
	public SparseArray<String> sectionNames;
	/** adapter将使用的数据实体 */
	public List<CityListEntry> items;

	public CityListAdapter(Context context, List<CityListEntry> items) {
		super();
		this.context = context;
		this.items = items;
		this.sectionNames = new SparseArray<String>();
	}

	@Override
	public int getSectionId(int position) {
		// Returns the entry's section id, not its list position.
		return items.get(position).position;
	}

	/**
	 * 判断该位置的item是否为分组标题
	 */
	@Override
	public boolean isSectionHeader(int position) {
		return items.get(position).type == CityListEntry.TYPE_SECTION_HEADER;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a header and 1 is an area, which matches the view type count of 2.
		return items.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityListEntry entry = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if (entry.type == CityListEntry.TYPE_SECTION_HEADER) {
				convertView = createSectionView(position, null, parent);
				// The header view is created without a parent, so list layout params are set here.
				// Its root must be a TextView for the cast below.
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder.title = (TextView) convertView;
			} else {
				convertView = View.inflate(context,
						R.layout.select_city__list_item, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.item_title);
				holder.divider = convertView.findViewById(R.id.line);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (entry.type == CityListEntry.TYPE_SECTION_HEADER) {
			holder.title.setText(items.get(position).section.title);
		} else {
			Area area = items.get(position).area;
			holder.title.setText(area.name);
			// The divider is hidden on an area directly followed by a header, e.g. the last city
			// under A. The final row keeps its divider visible.
			if (position != getCount() - 1
					&& items.get(position + 1).type == CityListEntry.TYPE_SECTION_HEADER) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		return 0;
	}
}
