/*
 * Opens a detail dialog with unsubscribe and cancel buttons when a subscription row is
 * long-pressed. The dialog body is a freshly inflated podcast_row, filled from the pressed row's
 * texts and its art tag. Below that come the genre and description looked up in PODCASTGRP and a
 * "Podcasts By" link to the owner's other podcasts. Unsubscribing is done by
 * UnsubscribeConfirmListener, cancelling by CancelDialogListener2 and the owner link by
 * PodcastOwnerClickListener.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SubscribedPodcastLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final PodastsList podcastList;

	SubscribedPodcastLongClickListener(PodastsList podastsList) {
		podcastList = podastsList;
	}

	public final boolean onItemLongClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// Row 0 is the search bar, so pressing it, or any row when there are no subscriptions,
		// returns false and leaves the press unhandled.
		if (podcastList.hasSubscriptions && paramInt != 0) {
			com.taltelio.android.wp7ui.widget.WPDialog dialog = new com.taltelio.android.wp7ui.widget.WPDialog(
					podcastList);
			// Values are read from the pressed row's views, so they are the decoded display
			// strings set by the adapter.
			String podcastName = ((TextView) paramView
					.findViewById(R.id.TextView_rowsong)).getText().toString();
			String ownerName = ((TextView) paramView
					.findViewById(R.id.TextView_rowartist)).getText()
					.toString();
			String imgUrl = (String) paramView
					.findViewById(R.id.ImageView_album).getTag();
			dialog.setTitle(podcastName.toUpperCase());
			dialog.setPositiveButton(R.string.unsubscribe,
					new UnsubscribeConfirmListener(this, podcastName));
			dialog.setNegativeButton(R.string.cancel,
					new CancelDialogListener2(this));
			LayoutInflater inflater = android.view.LayoutInflater
					.from(podcastList.getApplicationContext());
			// The row layout is reused as the dialog body; the LinearLayout casts below require
			// its root to be a LinearLayout.
			View podcastDetailView = inflater.inflate(R.layout.podcast_row,
					null);
			TextView ownerTextView = (TextView) podcastDetailView
					.findViewById(R.id.TextView_rowartist);
			TextView podcastNameTextView = (TextView) podcastDetailView
					.findViewById(R.id.TextView_rowsong);
			podcastNameTextView.setTypeface(FontManager.regularTypeface);
			ownerTextView.setTypeface(FontManager.regularTypeface);
			ownerTextView.setTextColor(ThemeColors.mutedTextColor);
			podcastNameTextView.setText(podcastName);
			ownerTextView.setText(ownerName);
			// Image loading errors are ignored so the dialog still opens without art.
			try {
				ImageView podcastImg = (ImageView) podcastDetailView
						.findViewById(R.id.ImageView_album);
				podcastImg.setTag(imgUrl);
				podcastList.imageCache.displayImage(imgUrl, podcastImg,
						podcastList.thumbnailSize, 1);
			} catch (Exception localException1) {
				;
			}
			StringBuilder genreDesc = new StringBuilder();
			try {
				// PODCASTGRP is matched on URL-encoded values, so both decoded display names are
				// encoded again, e.g. "My Show" becomes "My+Show".
				String encodedName = java.net.URLEncoder.encode(podcastName,
						"UTF-8");
				Cursor genreCursor = Database.query(
						"SELECT GENRE, DESC FROM PODCASTGRP WHERE OWNER='"
								+ java.net.URLEncoder
										.encode(ownerName, "UTF-8")
								+ "'"
								+ " and NAME ='" + encodedName + "'", null);
				if (genreCursor.moveToFirst()) {
					if ((genreCursor.getString(0) != null)
							&& genreCursor.getString(0).length() > 0) {
						genreDesc.append("<font color=\"grey\">")
								.append("GENRE: ").append("</font>")
								.append(java.net.URLDecoder.decode(genreCursor.getString(0), "UTF-8"));
					}
					// This separator is appended whenever a PODCASTGRP row is found, so the
					// description sits two lines below the genre, and a found row always makes
					// genreDesc non-empty.
					genreDesc.append("<br /><br />");
					if ((genreCursor.getString(1) != null)
							&& genreCursor.getString(1).length() > 0) {
						genreDesc.append(java.net.URLDecoder.decode(genreCursor.getString(1), "UTF-8"));
					}
				}
				genreCursor.close();
			} catch (Exception localException2) {
				;
			}
			// A description view is added only when a PODCASTGRP row was found; the text is parsed
			// as HTML so the grey label and line breaks render.
			if (genreDesc.length() > 0) {
				TextView descTextView = new TextView(
						podcastList.getApplicationContext());
				descTextView.setPadding(0, 25, 0, 10);
				descTextView.setTypeface(FontManager.regularTypeface);
				descTextView.setSingleLine(false);
				descTextView.setTextColor(Color.WHITE);
				descTextView
						.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 14);
				descTextView.setText(Html.fromHtml(genreDesc.toString()));
				((LinearLayout) (podcastDetailView)).addView(descTextView);
			}
			// The owner link is always added, styled in the accent color at 19dip.
			TextView ownerClickView = new TextView(
					podcastList.getApplicationContext());
			ownerClickView.setPadding(0, 25, 0, 10);
			ownerClickView.setTypeface(FontManager.regularTypeface);
			ownerClickView.setText("Podcasts By " + ownerName);
			ownerClickView.setSingleLine(false);
			ownerClickView.setTextColor(ThemeColors.accentColor);
			ownerClickView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 19);
			ownerClickView.setOnClickListener(new PodcastOwnerClickListener(
					this, dialog, ownerName));
			((LinearLayout) (podcastDetailView)).addView(ownerClickView);

			dialog.setContent(podcastDetailView);
			Vibrator vibrator = (Vibrator) podcastList
					.getSystemService(Context.VIBRATOR_SERVICE);
			// A 25 ms vibration confirms the long press.
			vibrator.vibrate(25L);
			// A failure to show the dialog is ignored, and the press is still reported as handled.
			try {
				dialog.show();
			} catch (Exception localException3) {
				;
			}
			return true;
		} else {
			return false;
		}

	}
}
