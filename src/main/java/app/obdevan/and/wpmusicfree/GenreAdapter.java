/*
 * Serves a fixed array of genre names to a list, one text row per name. It also turns a row
 * position into either the genre name or a relative radio path built from that name. Rows are
 * recycled through a holder that is stored as each view's tag.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class GenreAdapter extends BaseAdapter 
{
    final RadioStationPicker picker;
    
    private final String[] names;
    
    public GenreAdapter(RadioStationPicker owner, String[] genreNames)
    {
        picker = owner;
        names = genreNames;
    }
    
    public final String getUrlPath(int position)
    {
        // Only spaces are percent-encoded: "Classic Rock" gives "/radio/Classic%20Rock". Other
        // reserved characters are left as they are.
        return "/radio/" + names[position].replaceAll(" ", "%20");
    }

    @Override
    public int getCount()
    {
        return names.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the boxed position, not the name; getGenre supplies the text.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public final String getGenre(int position)
    {
        return names[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View v = convertView;
        GenreViewHolder vh;
        if (v == null)
        {
            v = picker.getLayoutInflater().inflate(R.layout.row, null);
            vh = new GenreViewHolder(this);
            vh.titleView = (TextView)v.findViewById(R.id.TextView_title);
            vh.titleView.setTypeface(FontManager.regularTypeface);
            // The tag lets a recycled row skip the view lookup and typeface setup on later calls.
            v.setTag(vh);
        }
        else vh = (GenreViewHolder)v.getTag();

        vh.titleView.setText(names[position]);
        return v;
    }
}
