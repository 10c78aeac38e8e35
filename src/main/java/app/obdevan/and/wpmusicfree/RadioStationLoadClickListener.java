/*
 * Handles a tap on a station row. It shows a full-screen translucent loading dialog and may pause
 * playback. It then starts a RadioStationLoadTask for that position, after cancelling any earlier
 * one. The dialog is kept on the picker so the task can close it when the playlist has been
 * handled.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RadioStationLoadClickListener implements AdapterView.OnItemClickListener 
{
    final RadioStationPicker picker;
    
    RadioStationLoadClickListener(RadioStationPicker owner)
    {
        picker = owner;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        picker.dialog = new Dialog(picker, android.R.style.Theme_Translucent_NoTitleBar);
        picker.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout ll = new LinearLayout(picker.getApplicationContext());
        TextView tv = new TextView(picker.getApplicationContext());
        tv.setText(picker.getString(R.string.loading));
        tv.setTypeface(FontManager.regularTypeface);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Alpha 220 of 255 leaves the picker faintly visible behind roughly 86% black.
        ll.setBackgroundColor(Color.argb(220, 0, 0, 0));
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.VERTICAL);
        int width =  picker.getResources().getDisplayMetrics().widthPixels;
        ProgL pb = new ProgL(picker.getApplicationContext());
        pb.setTint(ThemeColors.accentColor);
        // Width is the display width in pixels; the bar is 20 pixels tall.
        pb.setLayoutParams(new ViewGroup.LayoutParams(width, 20));
        ll.addView(tv);
        ll.addView(pb);
        picker.dialog.setContentView(ll);
        // Pausing happens only for source type 2 while the service is playing.
        if(PlaybackService.getSourceType() == 2 && picker.playbackService.isPlaying())
        {
            picker.playbackService.pausePlayback();
        }
        picker.dialog.show();
        if(picker.fetchTask != null)
        {
            // Interrupting the previous fetch means only the latest tap can start RadioActivity.
            picker.fetchTask.cancel(true);
        }
        picker.fetchTask = new RadioStationLoadTask(picker);
        // The thread pool executor is used on API 11 and later, where plain execute would queue
        // behind other tasks.
        if(Build.VERSION.SDK_INT >= 11)
            picker.fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,position);
        else picker.fetchTask.execute(position); 
    }
}
