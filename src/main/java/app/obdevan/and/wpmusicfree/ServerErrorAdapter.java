/*
 * Shows a single row with the server-not-available string, reusing the biography row layout. The
 * message is read from resources once, in the constructor. getView inflates and styles the row's
 * text view the first time and caches it in a ServerErrorHolder tag, so recycled views only get
 * their text set again.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class ServerErrorAdapter extends BaseAdapter {

    private final String message;
    final LastFmBrowser browser;

    public ServerErrorAdapter(LastFmBrowser browser) {
        this.browser = browser;
        message = browser.getString(R.string.the_server_is_not_available);
    }

    @Override
    public int getCount() {
        // There is always exactly one row, the error message, so the item and id carry no data.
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
        ServerErrorHolder holder = null;
        if (convertView == null) {
            convertView = browser.getLayoutInflater().inflate(
                    R.layout.biographyholder, null);
            holder = new ServerErrorHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.text1);
            // Colour, spacing and typeface are set only when the row is inflated; a recycled row
            // keeps them.
            holder.textView.setTextColor(ThemeColors.whiteDivider);
            holder.textView.setLineSpacing(0f, 1f);
            holder.textView.setTypeface(FontManager.regularTypeface);

            convertView.setTag(holder);
        } else {
            holder = (ServerErrorHolder) convertView.getTag();
        }
        holder.textView.setText(message);
        return convertView;
    }

}
