/*
 * Opens the selected curator's screen when a grid tile is tapped, using the handle and title that
 * the adapter's getView stored on the tile's title view. Taps are ignored while the adapter shows
 * only its blank tile.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class CuratorItemClickListener implements AdapterView.OnItemClickListener
{
    final CuratorGridAdapter adapter;
    
    CuratorItemClickListener(CuratorGridAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int postion, long id)
    {
        if(adapter.empty == false)
        {
            try
            {
                Intent pick = new Intent(adapter.act.getApplicationContext(), FMA_CuratorSelected.class); 
                View title = v.findViewById(R.id.TextView_tile);
                // The handle is the title view's tag; any exception in this lookup drops the tap.
                pick.putExtra("curator_handle", (String)title.getTag());
                pick.putExtra("curator_title", ((TextView)title).getText());
                adapter.act.startActivity(pick);
            } catch(Exception ex)
            {
                return;
            }
        }
    }
}
