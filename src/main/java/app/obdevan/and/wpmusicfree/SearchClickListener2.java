/*
 * Starts a radio search from the input text. It clears earlier results, locks the input, shows the
 * loading indicators, builds the search URL and runs the picker's Runnable on a new thread. The
 * input stays disabled until the search handler re-enables it.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class SearchClickListener2 implements View.OnClickListener 
{
    final RadioStationSearchPicker picker;
    
    SearchClickListener2(RadioStationSearchPicker owner)
    {
        picker = owner;
    }
    
    @Override
    public void onClick(View view)
    {
        String text = picker.searchInput.getText().toString();
        // Queries shorter than two characters are ignored without any feedback.
        if(text.length() >= 2)
        {
            // A disabled input means a search is already running, so repeated clicks do nothing.
            if(picker.searchInput.isEnabled())
            {
                picker.results.clear();
                if(picker.resultAdapter != null)
                {
                    picker.resultAdapter.notifyDataSetChanged();
                }
                picker.searchInput.setEnabled(false);
                picker.searchTerm = text;
                picker.loadingBar.setVisibility(View.VISIBLE);
                picker.progressBar.show();
                try
                {
                    // Form encoding turns spaces into plus signs: "jazz fm" becomes "jazz+fm". If
                    // encoding fails, the raw text is kept.
                    picker.searchTerm = URLEncoder.encode(picker.searchTerm,"UTF-8");
                }
                catch(UnsupportedEncodingException e)
                {
                }
                picker.url = "http://www.shoutcast.com/Internet-Radio/" + picker.searchTerm;
                new Thread(picker).start();
            }
        }
    }
}
