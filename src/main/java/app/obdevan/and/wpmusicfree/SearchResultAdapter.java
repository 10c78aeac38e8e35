/*
 * Shows the picker's search results as rows. Each result is a map of string fields, drawn as a
 * station name plus a line of type, bitrate and optional website. The adapter reads the shared
 * results list live, which is why the search click listener clears that list and then notifies.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

final class SearchResultAdapter extends BaseAdapter 
{
    final RadioStationSearchPicker picker;
    
    SearchResultAdapter (RadioStationSearchPicker owner)
    {
        picker = owner;
    }
    
    @Override
    public int getCount()
    {
        return picker.results.size();
    }

    @Override
    public Object getItem(int position)
    {
        return picker.results.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View v = convertView;
        SearchResultViewHolder vh;
        if (v == null)
        {
            v = picker.getLayoutInflater().inflate(R.layout.radiorow, null);
            vh = new SearchResultViewHolder(this);
            vh.titleView = (TextView)v.findViewById(R.id.TextView_title);
            vh.titleView.setTypeface(FontManager.regularTypeface);
            vh.nowPlayingView = (TextView)v.findViewById(R.id.TextView_nowplaying);
            vh.nowPlayingView.setTypeface(FontManager.regularTypeface);
            vh.nowPlayingView.setTextColor(ThemeColors.accentColor);
            v.setTag(vh);
        }
        else vh = (SearchResultViewHolder)v.getTag();

        // Each result must be a HashMap<String,String>; any other element type makes this cast
        // throw.
        HashMap<String,String>m =(HashMap<String,String>) picker.results.get(position);
        
        vh.titleView.setText(m.get("station"));

        String bps = m.get("bitrate");

        String type = m.get("type");

        // Null fields print as "null". A website adds " | " and its value, for example "AAC 64 |
        // x".
        vh.nowPlayingView.setText(type + " " + bps + (m.get("website") != null ? " | " + m.get("website") : ""));


        return v;
    }
}
