/*
 * Provides a list adapter with a single row that shows the owner's statsText in one styled text
 * view. The first getView call inflates the biographyholder layout, styles its text view and
 * caches it in a BiographyHolder2 tag, so recycled views skip the lookup and styling. Every call
 * sets the text size and text again, so the row always shows the current statsText.
 */
package app.obdevan.and.wpmusicfree;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class BiographyAdapter extends BaseAdapter {

    final LibraryInfoXtra owner;

    BiographyAdapter(LibraryInfoXtra owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // The list has exactly one row whatever statsText holds, so the item and id below carry no
        // data.
        return 1;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BiographyHolder2 holder = null;
        if (convertView == null) {
            convertView = owner.getLayoutInflater().inflate(
                    R.layout.biographyholder, null);
            holder = new BiographyHolder2(this);
            holder.textView = (TextView) convertView.findViewById(R.id.text1);
            holder.textView.setTypeface(FontManager.regularTypeface);
            holder.textView.setIncludeFontPadding(false);
            holder.textView.setLineSpacing(0f, 0.95f);
            convertView.setTag(holder);
        } else {
            holder = (BiographyHolder2) convertView.getTag();
        }
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The SPANNABLE buffer keeps any styling spans that statsText carries.
        holder.textView.setText(owner.statsText, TextView.BufferType.SPANNABLE);
        return convertView;
    }

}
