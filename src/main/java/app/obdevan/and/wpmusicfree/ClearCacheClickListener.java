/*
 * Builds and shows the image cache dialog when its settings row is clicked. The content is a
 * vertical layout holding a hidden 4dp progress bar and a text view. A worker thread wrapping
 * SoftCacheClearRunnable is created up front, but ClearCacheConfirmListener starts it only when
 * Clear is pressed; Close goes to ClearCacheCancelListener. After show(), CacheInfoUpdater is
 * posted to the activity handler to replace the placeholder text with statistics.
 */
package app.obdevan.and.wpmusicfree;

import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class ClearCacheClickListener implements OnClickListener {
	final SettingsActivity activity;
	
	ClearCacheClickListener(final SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}
	
	@Override
	public final void onClick(final View v) {
		final WPDialog clearCacheDialog = new WPDialog(activity);
		clearCacheDialog.setTitle(activity.getString(R.string.image_cache)
		 .toUpperCase());
		final LinearLayout layout = new LinearLayout(
		 activity.getApplicationContext());
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		final ProgL p = new ProgL(activity.getApplicationContext());
		// Converts 4 density-independent pixels to pixels for this screen, for example 8 at
		// density 2.0. The result sets both the bar height and the text's top padding.
		final int dpi4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		 4, activity.getResources().getDisplayMetrics());
		// -1 is MATCH_PARENT, so the bar spans the full width.
		p.setLayoutParams(new ViewGroup.LayoutParams(-1, dpi4));
		layout.addView(p);
		// Kept hidden while statistics are shown; ClearCacheConfirmListener reveals it when
		// deletion begins.
		p.hide();
		final TextView explTxt = new TextView(activity.getApplicationContext());
		explTxt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		explTxt.setTypeface(FontManager.regularTypeface);
		explTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		explTxt.setTextColor(ThemeColors.mutedTextColor);
		// Placeholder until CacheInfoUpdater runs, which rebuilds the text starting with this same
		// string.
		explTxt.setText(R.string.clearcacheexpl);
		explTxt.setPadding(0, dpi4, 0, 0);
		layout.addView(explTxt);
		clearCacheDialog.setContent(layout);
		// A Thread can be started only once, so each click builds a fresh dialog together with its
		// own thread.
		final Thread softChacheClearThread = new Thread(new SoftCacheClearRunnable(
		 this, clearCacheDialog));
		// Created but never run
		new FullCacheClearRunnable(this, clearCacheDialog);
		final CacheInfoUpdater cii = new CacheInfoUpdater(this, explTxt);
		clearCacheDialog.setPositiveButton(R.string.clear,
		 new ClearCacheConfirmListener(this, clearCacheDialog, explTxt, p,
		  softChacheClearThread));
		clearCacheDialog.setNegativeButton(R.string.close,
		 new ClearCacheCancelListener(this, clearCacheDialog));
		clearCacheDialog.show();
		// The 20 ms delay lets the dialog appear before the directory scan runs on the handler's
		// thread.
		activity.handler.postDelayed(cii, 20);
	}
}
