/*
 * Opens a new RadioStationPicker for the tapped genre row, passing the genre name as "station" and
 * its relative path as "href".
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class RadioStationClickListener implements AdapterView.OnItemClickListener 
{
    final RadioStationPicker picker;
    
    RadioStationClickListener(RadioStationPicker owner)
    {
        picker = owner;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent i = new Intent(picker.getApplicationContext(), RadioStationPicker.class);
        Bundle b= new Bundle();
        // Both values come from the GenreAdapter held in loadTask, which SubgenreLoadTask sets
        // before its rows can be tapped.
        b.putString("station", picker.loadTask.getGenre(position));
        b.putString("href", picker.loadTask.getUrlPath(position));
        i.putExtras(b);
        picker.startActivity(i);

    }
}
