/*
 * Saves the tapped location's id and display name into the picker's preferences under
 * sk_metroareaID and sk_metroareaName, then closes the picker.
 */
package app.obdevan.and.wpmusicfree;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class MetroAreaClickListener implements AdapterView.OnItemClickListener {
    final SKMetroAreaPicker picker;

    MetroAreaClickListener(SKMetroAreaPicker picker) {
        this.picker = picker;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // In the empty state the only row is the no-data message, so tapping it does nothing.
        if (picker.selectedIndex == 0)
            return;
        Log.d("ZPP", ">>>FOUND LOCALEID>>>" + picker.metroArea.getLocaleId(position));
        Log.d("ZPP", ">>>FOUND LOCALENAME>>>" + picker.metroArea.getDisplayName(position));
        picker.prefs.edit().putString("sk_metroareaID", picker.metroArea.getLocaleId(position)).commit();
        picker.prefs.edit().putString("sk_metroareaName", picker.metroArea.getDisplayName(position)).commit();
        picker.finish();
        return;
    }
}
