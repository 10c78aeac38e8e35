/*
 * Applies station-loading results on the thread that owns this handler. Message 0 shows the loaded
 * stations in the primary list; message 1 reports a connection error and closes the picker. Other
 * message codes are ignored, and any exception while updating the views is discarded.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class PickerHandler extends Handler {

	final RadioStationPicker picker;

	PickerHandler(RadioStationPicker pickerParam) {
		picker = pickerParam;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			try {
				picker.loadingBar.hide();
				picker.stationAdapter = new RadioStationAdapter(picker);
				picker.primaryList.setAdapter(picker.stationAdapter);
				picker.primaryList.setSelector(R.drawable.nothumb);
			} catch (Exception e) {	}
			break;
		case 1:
			try {
				picker.loadingBar.hide();
				WPToast.makeText(picker, R.string.connection_error, Toast.LENGTH_SHORT).show();
				picker.finish();
			} catch (Exception e) {
			}
			break;
		}
	}

}
