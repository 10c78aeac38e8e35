/*
 * Receives completion messages from the search worker and updates the search screen on this
 * handler's thread. A what of 0 shows the results. A what of 1 reports a connection error and
 * closes the screen. Both cases first re-enable the input and hide both loading indicators.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class RadioSearchHandler extends Handler 
{
    final RadioStationSearchPicker picker;
    
    RadioSearchHandler(RadioStationSearchPicker owner)
    {
        picker = owner;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        try
        { 
            switch(msg.what)
            {
                case 0:
                {
                    picker.searchInput.setEnabled(true);
                    picker.loadingBar.setVisibility(View.GONE);
                    picker.progressBar.hide();
                    // The result adapter is created on the first successful search and only
                    // notified afterwards, because it reads the picker's shared results list
                    // directly.
                    if(picker.resultAdapter == null)
                    {
                        picker.resultAdapter = new SearchResultAdapter(picker);
                        picker.resultList.setAdapter(picker.resultAdapter);
                    }
                    else
                    {
                        picker.resultAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 1:
                {
                    picker.searchInput.setEnabled(true);
                    picker.loadingBar.setVisibility(View.GONE);
                    picker.progressBar.hide();
                    WPToast.makeText(picker, R.string.connection_error, Toast.LENGTH_SHORT).show();
                    // Finishes the search activity after the error toast is shown.
                    picker.finish();
                }
                default:;
             }
         }
        catch(Exception e){}
    }
}
