/*
 * Browses the device's file system starting at "/", listing entries that are readable, writable
 * and not hidden, and previews audio files in a small player docked at the bottom of the screen.
 * Navigation uses two parallel arrays: one holds directory paths and the other holds the list
 * positions to restore; listDirectory renders the last entry and goUp drops it. A single
 * MediaPlayer is reused for previews. playFile resets it, prepares it asynchronously and asks the
 * playback service to pause; onPrepared then starts it and shows the mini player. stopPlayback
 * stops and hides it, and runs on completion, on error and on pause. A thin bar above the mini
 * player shows how full the current directory's volume is.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class FileBrowser extends MediaActivity implements MediaPlayer.OnCompletionListener,
  MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
 /**
  * Created on the first preview in playFile and reused after that; onDestroy releases it and sets
  * it to null.
  */
 MediaPlayer mediaPlayer;
 ListView listView;
 /**
  * Holds one row per listed entry, keyed by name, absolute path and formatted modification date;
  * index i here and index i in fileTypes describe the same entry.
  */
 ArrayList<HashMap<String, String>> fileList;
 /**
  * Runs parallel to fileList, and each element maps the "isfile" key to whether that entry is a
  * plain file rather than a directory.
  */
 ArrayList fileTypes;
 /**
  * Scratch references that listDirectory reassigns to a fresh map for each listed entry.
  */
 private HashMap fileRow, fileFlags;
 private final String keyName = "fname", keyPath = "path", keyLastModified = "lastm", keyIsFile = "isfile";
 private final SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy h:mm a");
 /**
  * Parallel stacks whose last elements are the current directory and the list position to restore
  * for it; a length of 1 means the browser is at the root "/".
  */
 String[] pathStack;
 int[] scrollStack;
 private TextView smallHeader, largeHeader;
 private FileBrowserAdapter adapter;
 
 private LinearLayout bottomScrollbar, miniPlayer;
 TextView miniTitle;
 private CustomSeekbar seekbar;
 PlayPauseButton playPauseButton2;
 /**
  * Pixel sizes for 3dp and 50dp, converted for the screen density in onCreate.
  */
 int padding, itemHeight;
 PlaybackCountdownTimer playbackTimer = new PlaybackCountdownTimer(this);
 /**
  * Set true in onPrepared and cleared in stopPlayback; stop() is only called while it is true,
  * because MediaPlayer rejects stop() in the idle state.
  */
 boolean prepared = false;
 
 /**
  * Accent colour at the last check; onResume compares it to the current accent colour and
  * recolours volumeText only when the theme has changed.
  */
 private int themeColor = ThemeColors.accentColor;
 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_baseview);
  
  // Setup bottomScrollbar
  bottomScrollbar = (LinearLayout) findViewById(R.id.bottom_scrollbar);
  bottomScrollbar.setVisibility(View.VISIBLE);
  
  super.initTopBar();
  smallHeader = (TextView) findViewById(R.id.TextView_small_header);
  smallHeader.setTypeface(FontManager.boldTypeface);
  smallHeader.setText(getString(R.string.file_browser).toUpperCase());
  
  // Stays hidden until a preview is prepared; onPrepared shows it and stopPlayback hides it again.
  miniPlayer = (LinearLayout) View.inflate(getApplicationContext(),
    R.layout.intentplayerface, null);
  miniPlayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT));
  miniPlayer.setVisibility(View.GONE);
  
  miniTitle = (TextView) miniPlayer.findViewById(R.id.mini_title);
  miniTitle.setTypeface(FontManager.boldTypeface);
  playPauseButton2 = (PlayPauseButton) miniPlayer.findViewById(R.id.mini_playpause);
  playPauseButton2.setOnClickListener(new PlayPauseClickListener3(this));
  
  // Converts 5dp to pixels for the bar's height; at density 2.0 this gives 10px.
  int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
    getResources().getDisplayMetrics());
  padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
    getResources().getDisplayMetrics());
  itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
    getResources().getDisplayMetrics());
  seekbar = new CustomSeekbar(getApplicationContext());
  seekbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
  seekbar.setActive(Boolean.valueOf(false));
  seekbar.setProgressColor(ThemeColors.getAccentTextColor());
  // Stacked, so the volume bar sits above the mini player; side by side the full-width bar would
  // leave the mini player no width.
  bottomScrollbar.setOrientation(LinearLayout.VERTICAL);
  bottomScrollbar.addView(seekbar);
  bottomScrollbar.addView(miniPlayer);
  
  largeHeader = (TextView) findViewById(R.id.TextView_large_header);
  largeHeader.setTypeface(FontManager.regularTypeface);
  UpClickListener upClickListener = new UpClickListener(this);
  largeHeader.setOnClickListener(upClickListener);
  
  super.initControlsAndAds();
  listView = (ListView) findViewById(R.id.ListView01);
  listView.setSelector(R.drawable.nothumb);
  listView.setFadingEdgeLength(0);
  listView.setDividerHeight(0);
  // The overscroll and friction tweaks are only applied on API 14 and above.
  if (Build.VERSION.SDK_INT >= 14) {
   listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
   listView.setFriction(0.0025f);
  }
  
  fileList = new ArrayList<HashMap<String, String>>();
  fileTypes = new ArrayList<HashMap<String, Object>>();
  
  adapter = new FileBrowserAdapter(this, (byte) 0);
  listView.setAdapter(adapter);
  
  // The stacks start with one entry, the root at scroll position 0.
  pathStack = new String[1];
  scrollStack = new int[1];
  pathStack[0] = "/";
  scrollStack[0] = 0;
  listDirectory(pathStack[0], scrollStack[0]);
  listView.setOnItemClickListener(new FileItemClickListener(this));
  listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
 }
 
 // Opens the file in the viewer that the system offers for its type; audio plays in the mini player
 final void openFile(String path) {
  String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
    path.substring(path.lastIndexOf('.') + 1).toLowerCase());
  if (type != null && type.startsWith("audio/")) {
   playFile(this, path);
  } else {
   Intent intent = new Intent(Intent.ACTION_VIEW);
   intent.setDataAndType(Uri.fromFile(new File(path)), type);
   try {
    startActivity(intent);
   } catch (ActivityNotFoundException e) {
    WPToast.makeText(getApplicationContext(), R.string.zplayer_cannot_play_this, Toast.LENGTH_SHORT).show();
   }
  }
 }
 
 // Plays the given file in the mini player, pausing the main playback
 static void playFile(FileBrowser browser, String path) {
  if (path != null && path.length() > 0) {
   try {
    if (browser.mediaPlayer != null) {
     if (browser.prepared)
      browser.mediaPlayer.stop();
     browser.mediaPlayer.reset();
    } else {
     browser.mediaPlayer = new MediaPlayer();
    }
    browser.mediaPlayer.setDataSource(path);
    browser.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    browser.mediaPlayer.setOnErrorListener(browser);
    browser.mediaPlayer.setOnPreparedListener(browser);
    browser.mediaPlayer.setOnCompletionListener(browser);
    browser.mediaPlayer.prepareAsync();
    browser.miniTitle.setText(new File(path).getName());
    // Asks the main playback service to pause so the preview is not mixed with it.
    browser.playbackService.pauseForPreview();
   } catch (Exception e) {
    WPToast.makeText(browser.getApplicationContext(),
      R.string.zplayer_cannot_play_this, Toast.LENGTH_SHORT).show();
   }
  }
 }
 
 /**
  * Deletes depth-first: the children are removed before their directory, because File.delete fails
  * on a non-empty directory. The boolean results of the delete calls are ignored.
  */
 final void deleteRecursive(File fileOrDirectory) {
  if (fileOrDirectory.isDirectory()) {
   File[] children = fileOrDirectory.listFiles();
   for (int z = 0; z < children.length; z++) {
    deleteRecursive(children[z]);
   }
   fileOrDirectory.delete();
  } else {
   fileOrDirectory.delete();
  }
 }
 
 /**
  * Builds an HTML snippet with grey labels for the modification date, parent path, name and size,
  * meant for Html.fromHtml. The parent path is the full path minus the name, so
  * "/sdcard/Music/a.mp3" gives "/sdcard/Music/". Any exception returns the error_reading_tags
  * string instead.
  */
 final String buildFileInfo(File file) {
  String info = null;
  try {
   String date = dateFormat.format(new Date(file.lastModified()));
   StringBuilder builder = new StringBuilder();
   builder.append("<font color=\"grey\">").append("MODIFIED: ").append("</font>").append(date);
   builder.append("<br />");
   builder.append("<font color=\"grey\">").append("PATH: ").append("</font>")
     .append(file.getPath().substring(0, file.getPath().length() - file.getName().length()));
   builder.append("<br />");
   builder.append("<font color=\"grey\">").append("NAME: ").append("</font>").append(file.getName());
   String size = Formatter.formatShortFileSize(getApplicationContext(), file.length());
   builder.append("<br />");
   builder.append("<font color=\"grey\">").append("SIZE: ").append("</font>").append(size);
   info = builder.toString();
  } catch (Exception e) {
   info = getString(R.string.error_reading_tags);
  }
  return info;
 }
 
 /**
  * Replaces the contents of both parallel lists with the directory's entries, which Arrays.sort
  * orders by path. If listing fails, listFiles returns null and Arrays.sort throws; that
  * exception, like any other here, finishes the activity.
  */
 final void listDirectory(String path, int scrollPos) {
  File directory = null;
  try {
   directory = new File(path);
   File[] files = directory.listFiles();
   Arrays.sort(files);
   fileList.clear();
   fileTypes.clear();
   for (int i = 0; i < files.length; ++i) {
    if (files[i].canRead() && !files[i].isHidden() && files[i].canWrite()) {
     fileRow = new HashMap<String, Object>();
     fileRow.put(keyName, files[i].getName());
     fileRow.put(keyPath, files[i].getAbsolutePath());
     fileRow.put(keyLastModified,
       dateFormat.format(new Date(files[i].lastModified())));
     fileList.add(fileRow);
     fileFlags = new HashMap<String, Object>();
     fileFlags.put(keyIsFile, files[i].isFile());
     fileTypes.add(fileFlags);
    }
   }
   // Sets the bar level to the used fraction of the volume, for example (16 GB total − 4 GB
   // usable) / 16 GB = 0.75. The volume space APIs need API 9 or later.
   if (Build.VERSION.SDK_INT >= 9)
    seekbar.setLevel((float) (directory.getTotalSpace() - directory.getUsableSpace())
      / directory.getTotalSpace());
   adapter.notifyDataSetChanged();
   // Restores the list position saved for this directory.
   listView.setSelection(scrollPos);
   // Below the root the header shows the directory name in lower case; at the root it shows the
   // my_device string.
   if (pathStack.length > 1) {
    String append = directory.getName();
    largeHeader.setText(Html.fromHtml(append.toLowerCase()));
   } else {
    largeHeader.setText(Html.fromHtml(getString(R.string.my_device)));
   }
  } catch (Exception e) {
   finish();
  }
 }
 
 @Override
 public void onResume() {
  super.onResume();
  // Starts the service before binding, because a bind with flags 0 does not create the service.
  Intent i = new Intent(this, PlaybackService.class);
  playbackConnection = new FileBrowserServiceConnection(this);
  startService(i);
  bindService(i, playbackConnection, 0);
  // The fullscreen preference defaults to true; each branch sets one window flag and clears the
  // opposing one.
  if (prefs.getBoolean("fullscreen_check", true)) {
   findViewById(R.id.LinearLayout02).setVisibility(
     View.VISIBLE);
   getWindow()
     .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
   getWindow().clearFlags(
     WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
  } else {
   findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
   getWindow().addFlags(
     WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
   getWindow().clearFlags(
     WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }
  if (themeColor != ThemeColors.accentColor) {
   themeColor = ThemeColors.accentColor;
   volumeText.setTextColor(themeColor);
  }
 }
 
 /**
  * Removes the top entry of both stacks and lists the new top at its saved position. For example,
  * ["/", "/sdcard", "/sdcard/Music"] becomes ["/", "/sdcard"] and /sdcard is listed again.
  */
 final void goUp() {
  // strip last/deepest item of the pathStack, and change the directory
  // listing
  try {
   String currentDir[] = new String[pathStack.length - 1];
   int currentScrollPos[] = new int[pathStack.length - 1];
   for (int z = 0; z < currentDir.length; ++z) {
    currentDir[z] = pathStack[z];
    currentScrollPos[z] = scrollStack[z];
   }
   pathStack = currentDir;
   scrollStack = currentScrollPos;
   listDirectory(
     pathStack[pathStack.length - 1],
     scrollStack[pathStack.length
       - 1]);
  } catch (Exception e) {
   
  }
 }
 
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  // At the root, Back gets the default handling. Deeper down, Back goes up one level and returns
  // true to consume the event.
  if (keyCode == KeyEvent.KEYCODE_BACK) {
   try {
    if (pathStack.length == 1) {
     return super.onKeyDown(keyCode, event);
    } else {
     goUp();
    }
   } catch (Exception e) {
    
   }
   return true;
  }
  return super.onKeyDown(keyCode, event);
 }
 
 @Override
 public void onPause() {
  super.onPause();
  // Stops any preview so it does not keep playing after the screen leaves.
  stopPlayback();
  try {
   // unbindService throws IllegalArgumentException if the connection is not bound, and that
   // exception is ignored here.
   unbindService(playbackConnection);
  } catch (Exception e) {
   
  }
 }
 
 @Override
 public void onDestroy() {
  // Detaches the adapter, cancels the timer, and releases the preview player before the views are
  // recycled.
  listView.setAdapter(null);
  if (playbackTimer != null)
   playbackTimer.cancel();
  
  if (mediaPlayer != null) {
   mediaPlayer.reset();
   mediaPlayer.release();
   mediaPlayer = null;
  }
  MusicInfoUtils.recycleView(findViewById(android.R.id.content));
  super.onDestroy();
 }
 
 @Override
 public void onPrepared(MediaPlayer mp) {
  Log.d("ZPP", "onPrepared");
  // Marks the player prepared so a later stopPlayback may call stop(), then starts the timer that
  // stopPlayback cancels.
  prepared = true;
  mediaPlayer.start();
  playPauseButton2.setPlaying(!mediaPlayer.isPlaying());
  playbackTimer.start();
  miniPlayer.setVisibility(View.VISIBLE);
 }
 
 @Override
 public void onCompletion(MediaPlayer mp) {
  Log.d("ZPP", "onCompletion");
  stopPlayback();
 }
 
 /**
  * Each step checks for null, so this can run before any preview has created the player. It leaves
  * the player reset to idle and the mini player hidden.
  */
 final void stopPlayback() {
  if (mediaPlayer != null && prepared)
   mediaPlayer.stop();
  prepared = false;
  if (playbackTimer != null)
   playbackTimer.cancel();
  if (mediaPlayer != null)
   mediaPlayer.reset();
  if (miniPlayer != null)
   miniPlayer.setVisibility(View.GONE);
 }
 
 @Override
 public boolean onError(MediaPlayer mp, int what, int extra) {
  stopPlayback();
  // Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
  return true;
 }
}
