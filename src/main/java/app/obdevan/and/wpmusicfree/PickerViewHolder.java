/*
 * Groups four text views of one row with the LocalStationsAdapter it belongs to; it holds no
 * logic.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class PickerViewHolder {
	TextView firstText;
	TextView secondText;
	TextView thirdText;
	TextView fourthText;
	final LocalStationsAdapter picker;
	
	PickerViewHolder(LocalStationsAdapter pickerParam){
		picker = pickerParam;
	}
	
}
