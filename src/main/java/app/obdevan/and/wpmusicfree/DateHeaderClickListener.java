/*
 * Opens a dimmed, translucent dialog holding a four-column grid of the distinct event days when a
 * row's date badge is tapped. It reads the events cursor, the fullscreen preference and the dialog
 * slot from the screen that owns the EventsAdapter. It stores the dialog there, so
 * DatePickItemClickListener can cancel it. It stores the new DatePickerAdapter on the
 * EventsAdapter, so that listener can map a picked cell back to a list position.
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
import android.widget.LinearLayout.LayoutParams;

final class DateHeaderClickListener implements View.OnClickListener {
	final EventsAdapter owner;

	DateHeaderClickListener(EventsAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// With no cursor there are no days to list, so the tap does nothing.
		if (null == owner.owner.cursor)
			return;
		owner.owner.dialog = new Dialog(owner.owner,
				android.R.style.Theme_Translucent_NoTitleBar);
		final Window window = owner.owner.dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		if (owner.owner.prefs.getBoolean("fullscreen_check", true))
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.windowAnimations = R.style.WPDialogAnimation;
		lp.dimAmount = 0.8f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		LinearLayout container = new LinearLayout(
				owner.owner.getApplicationContext());
		container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		container.setGravity(Gravity.CENTER);
		container.setOrientation(LinearLayout.VERTICAL);
		// 48dp converted to pixels serves as both the side padding and the column width; for
		// example, at display density 2.0 it is 96 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, owner.owner.getResources().getDisplayMetrics());
		container.setPadding(px, 0, px, 0);
		GridView grid = new GridView(owner.owner.getApplicationContext());
		grid.setColumnWidth(px);
		grid.setNumColumns(4);
		grid.setVerticalSpacing(0);
		grid.setHorizontalSpacing(0);
		grid.setSelector(R.drawable.nothumb);
		grid.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// A fresh adapter is built on each open and scans the whole cursor again, so the grid
		// matches the cursor as it is now.
		owner.dateAdapter = new DatePickerAdapter(owner.owner, owner.owner.cursor);
		grid.setOnItemClickListener(new DatePickItemClickListener(this));
		grid.setAdapter(owner.dateAdapter);
		container.addView(grid);
		owner.owner.dialog.setContentView(container);
		owner.owner.dialog.show();
	}
}
