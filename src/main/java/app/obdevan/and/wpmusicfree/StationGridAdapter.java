/*
 * Turns the sorted station list into jump-grid tiles, one per run of consecutive stations whose
 * names match ignoring case. The constructor scans the list once, records each run's first
 * position and name as a Section, and sets the grid's column count to the number of sections.
 * getView shows a section's label, and getSectionPosition maps a tapped tile back to its list row.
 */
package app.obdevan.and.wpmusicfree;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

final class StationGridAdapter extends BaseAdapter {

	final LocalStationsAdapter picker;
	private ArrayList sections = new ArrayList();

	public StationGridAdapter(LocalStationsAdapter adapterParam,GridView grid) {
		picker = adapterParam;
		// Example: the names "Alpha", "alpha", "Beta" give a section "Alpha" at 0 and a section
		// "Beta" at 2. An empty list gives no sections and zero columns.
		for (int i = 0; i < picker.items.size(); i++) {
			StationInfo tmpInfo = (StationInfo) ((HashMap) picker.items.get(i)).get("station");
			if(i == 0){
				Section newSection = new Section(this);
				newSection.label = tmpInfo.stationName;
				newSection.position = i;
				sections.add(newSection);
			}else{
				StationInfo lastInfo = (StationInfo) ((HashMap) picker.items.get(i - 1)).get("station");
				if (!lastInfo.stationName.equalsIgnoreCase(tmpInfo.stationName)) {
					Section newSection = new Section(this);
					newSection.label = tmpInfo.stationName;
					newSection.position = i;
					sections.add(newSection);
				}
			}
			
		}
		// Overrides any column count set on the grid before this adapter was built, which puts all
		// tiles in one row.
		grid.setNumColumns(sections.size());
	}
	@Override
	public final int getCount() {
		return sections.size();
	}

	@Override
	public final Object getItem(int position) {
		// Tiles are resolved through getSectionPosition by index, so no item object is needed.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	public final int getSectionPosition(int section){
		return ((Section) sections.get(section)).position; 
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		SectionViewHolder tag;
		View v = convertView;
		if (v == null) {
			v = View.inflate(picker.browser.getApplicationContext(),R.layout.jumper_tile, null);
			tag = new SectionViewHolder(this);
			tag.label = (TextView) v.findViewById(R.id.TextView_firstbar);
			// Styling is applied only at inflation; recycled tiles keep it and only receive new
			// text.
			tag.label.setTextColor(ThemeColors.accentColor);
			tag.label.setTypeface(FontManager.regularTypeface);
			tag.label.setVisibility(TextView.VISIBLE);
			tag.label.setGravity(Gravity.CENTER);
			v.setTag(tag);
		} else {
			tag = (SectionViewHolder) v.getTag();
		}
		String curString = ((Section) sections.get(position)).label;
		tag.label.setText(curString);
		return v;
	}

}
