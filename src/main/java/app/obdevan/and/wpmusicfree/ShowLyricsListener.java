/*
 * Looks up lyrics for the current song and shows them under the title and album in a translucent
 * dialog without a title bar. A result shorter than four characters, or any exception from the
 * lookup, ends the lookup instead: the lyrics button stops spinning, the pending fetch flag is
 * cleared and no dialog appears.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;

final class ShowLyricsListener
    implements android.view.View.OnClickListener
{
    final PlayerActivity activity;

    ShowLyricsListener(PlayerActivity playeractivity)
    {
        activity = playeractivity;
    }

    public final void onClick(View view)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(activity.songTitle).append("\n");
        sb.append(activity.albumName).append("\n\n");
        String lyrics;
        try
        {

            // The lookup runs in the click handler, on the UI thread, and passes Boolean false
            // plus the path of the file now playing.
            lyrics = MusicInfoUtils.getLyrics(activity.getApplicationContext(), activity.songTitle
                , activity.albumName, Boolean.valueOf(false), activity.playbackService.getCurrentPath());
            // For example, an empty result or one of three characters counts as no lyrics.
            if(lyrics.length() < 4)
            {
            	activity.lyricsButton.stopSpinning();
                PlayerActivity.clearPendingLyricsFetch(activity);
                return;
            }
            sb.append(lyrics);
        }
        catch(Exception _ex)
        {
        	activity.lyricsButton.stopSpinning();
            PlayerActivity.clearPendingLyricsFetch(activity);
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        // fullscreen_check defaults to true, so the dialog is full screen unless that preference
        // has been turned off.
        if(activity.preferences.getBoolean("fullscreen_check", true))
        {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ScrollView scroll = new ScrollView(activity.getApplicationContext());
        scroll.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        scroll.setForegroundGravity(Gravity.CENTER_VERTICAL);
        scroll.setPadding(10, 10, 10, 10);
        // Black at alpha 200 out of 255 lets the player show faintly behind the text.
        scroll.setBackgroundColor(Color.argb(200, 0, 0, 0));
        if(android.os.Build.VERSION.SDK_INT >= 14)
        {
            // 2 is View.OVER_SCROLL_NEVER, which turns off over-scroll effects.
            scroll.setOverScrollMode(2);
        }
        TextView lyricsView = new TextView(activity.getApplicationContext());
        lyricsView.setTypeface(FontManager.regularTypeface);
        lyricsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        lyricsView.setTextColor(Color.WHITE);
        // The text is the title line, the album line, a blank line, then the lyrics.
        lyricsView.setText(sb);
        scroll.addView(lyricsView);
        dialog.setContentView(scroll);
        dialog.setCancelable(true);
        dialog.show();
    }
}
