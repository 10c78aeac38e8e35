/*
 * Opens a dialog that lets the user jump to a section of the local station list. It builds a
 * translucent, dimmed window holding a padded vertical layout with a grid, and attaches a
 * StationGridAdapter built from the adapter's items. Both the dialog and the grid adapter are
 * stored on the LocalStationsAdapter. StationClickListener reads them there to close the dialog
 * and choose the list position.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

final class PickerClickListener implements View.OnClickListener {
	final LocalStationsAdapter picker;
	
	 PickerClickListener(final LocalStationsAdapter adapter){
		picker = adapter;
	}

	@Override
	public final void onClick(View view) {
		//###: TODO Clean up this whole deal
		if(picker.items != null){
			// Without items there is nothing to build sections from, so the click is ignored.
			picker.dialog = new Dialog(picker.browser,
					android.R.style.Theme_Translucent_NoTitleBar);
			Window window = picker.dialog.getWindow();
			// A zero color makes the window background fully transparent, so only the dimmed
			// backdrop and the grid tiles show.
			window.setBackgroundDrawable(new ColorDrawable(0));
			
			// The fullscreen preference counts as true when it has never been stored.
			if(picker.browser.prefs.getBoolean("fullscreen_check", true))
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.windowAnimations = R.style.WPDialogAnimation;
			// Together with FLAG_DIM_BEHIND below, this darkens the screen behind the dialog to
			// 80%.
			wl.dimAmount = 0.8f;
			window.setAttributes(wl);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			LinearLayout layout = new LinearLayout(picker.browser
					.getApplicationContext());
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			layout.setGravity(Gravity.CENTER);
			layout.setOrientation(LinearLayout.VERTICAL);
			// Converts 48 dp to pixels for the current screen density, for example 96 px at
			// density 2.0. The value serves both as side padding and as the grid's column width.
			int marginPortrait = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 48,
					picker.browser.getResources().getDisplayMetrics());
			layout.setPadding(marginPortrait, 0, marginPortrait, 0);
			
			GridView posArray = new GridView(picker.browser.getApplicationContext());
			posArray.setColumnWidth(marginPortrait);
			// The StationGridAdapter constructor below replaces this with the number of sections,
			// so three only holds until the adapter is built.
			posArray.setNumColumns(3);
			posArray.setVerticalSpacing(0);
			posArray.setHorizontalSpacing(0);
			posArray.setSelector(R.drawable.nothumb);
			posArray.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			
			// Kept on the picker so StationClickListener can map a tapped tile to its list row.
			picker.popup= new StationGridAdapter(picker, posArray);
			posArray.setOnItemClickListener(new StationClickListener(this));
			posArray.setAdapter(picker.popup);
			layout.addView(posArray);
			picker.dialog.setContentView(layout);
			picker.dialog.show();
		}
	}
  
}
