/*
 * Shows one genre in a two-page pivot, with albums on page 0 and songs on page 1, using the genre
 * name and id from the launching intent. The songs list is backed by a GenreMembersAdapter built
 * for that id. Tapping a song passes the adapter's cursor and the tapped position to
 * PlaylistHelper.playFrom and opens PlayerActivity; a long press opens a menu of song actions. The
 * playback service is bound on resume and unbound on pause. Pause also clears the album image
 * cache, and destroy releases both adapters before detaching them. getPlaylistId is a static
 * MediaStore lookup of a playlist by name.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.ThemedAlertBuilder;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class GenresSelected extends MediaActivity implements
   AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
 ListView firstListView;
 private ListView secondListView;
 private GenreMembersAdapter songAdapter;
 /**
  * Read from the "id" extra; Bundle.getInt gives 0 when the key is missing.
  */
 int genreId;
 private TextView smallHeader;
 private WPPivotControl pivot;
 AlbumsAdapter cursorLoader;
 private int themeColor = ThemeColors.accentColor;
 
 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.merge_dual_pivot);
  super.initTopBar();
  firstListView = (ListView) findViewById(R.id.lay1);
  firstListView.setSelector(R.drawable.nothumb);
  firstListView.setFadingEdgeLength(0);
  firstListView.setDividerHeight(0);
  secondListView = (ListView) findViewById(R.id.lay2);
  secondListView.setSelector(R.drawable.nothumb);
  secondListView.setFadingEdgeLength(0);
  secondListView.setDividerHeight(0);
  
  // The overscroll and friction settings are applied to both lists only on API 14 and above.
  if (Build.VERSION.SDK_INT >= 14) {
   secondListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
   secondListView.setFriction(0.0025f);
   firstListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
   firstListView.setFriction(0.0025f);
  }
  
  pivot = (WPPivotControl) findViewById(R.id.mPivot);

  pivot
    .setHeader(0, getString(R.string.albums))
    .setHeader(1, getString(R.string.songs));
  
  smallHeader = (TextView) findViewById(R.id.TextView_small_header);
  smallHeader.setTypeface(FontManager.boldTypeface);
  
  // The extras must include a "genre" string, or toUpperCase throws.
  Bundle from = getIntent().getExtras();
  smallHeader.setText(from.getString("genre").toUpperCase());
  
  genreId = from.getInt("id");

  songAdapter = new GenreMembersAdapter(this, genreId);
  super.initControlsAndAds();
  secondListView.setAdapter(songAdapter);

  secondListView.setOnItemClickListener(this);
  secondListView.setOnItemLongClickListener(this);
 }

 @Override
 public void onResume() {
  super.onResume();
  Intent i = new Intent(this, PlaybackService.class);
  playbackConnection = new MediaServiceConnection(this);
  startService(i);
  bindService(i, playbackConnection, 0);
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
  if(themeColor != ThemeColors.accentColor){
   themeColor = ThemeColors.accentColor;
   volumeText.setTextColor(themeColor);
  }
 }
 
 @Override
 public void onPause() {
  super.onPause();
  try {
   unbindService(playbackConnection);
  } catch (Exception e) {
   
  }
  // Clears only the image cache on pause; the album adapter's cursor is closed in onDestroy.
  if(cursorLoader != null)
   cursorLoader.clearImageCache();
 }
 
 @Override
 public void onDestroy() {
  // Releases the adapters and sets their fields to null so that a later pause does not touch them.
  if(songAdapter != null){
   songAdapter.release();
   songAdapter = null;
  }
  
  if(cursorLoader != null){
   cursorLoader.close();
   cursorLoader = null;
  }

  secondListView.setAdapter(null);
  firstListView.setAdapter(null);
  MusicInfoUtils.recycleView(findViewById(android.R.id.content));
  super.onDestroy();
 }
 
 @Override
 public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
  try {
   // The cursor position matches the list position, so the song list starts from the tapped row.
   // Any exception is ignored and the screen stays open without feedback.
   PlaylistHelper.playFrom(playbackService, songAdapter.getCursor(), pos);
   startActivity(new Intent(getApplicationContext(), PlayerActivity.class));
  } catch (Exception e) {
   
  }
 }
 
 @Override
 public boolean onItemLongClick(AdapterView<?> parent, View view,
   int position, long id) {
  ThemedAlertBuilder builder;
  // The one-argument builder is used before API 11, and the two-argument constructor from API 11
  // on.
  if (Build.VERSION.SDK_INT < 11)
   builder = new ThemedAlertBuilder(this);
  else
   builder = new ThemedAlertBuilder(this, (byte) 0);
  // The menu's six actions go to a ContextMenuClickListener that receives the long-pressed row's
  // view.
  builder.setItems(new String[] { getString(R.string.play_next),
    getString(R.string.add_to_now_playing),
    getString(R.string.web_search),
    getString(R.string.set_as_ringtone),
    getString(R.string.add_to_playlist_), getString(R.string.info) },
    new ContextMenuClickListener(this, view));
  builder.show();
  // Returning true consumes the long press, so no item click follows it.
  return true;
 }
 
 // Looks up the id of the playlist with the given name, or -1 if there is none
 static int getPlaylistId(String name, Context context) {
  Cursor cursor = context.getContentResolver().query(
    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
    new String[] { "_id" }, "name=?", new String[] { name }, "name");
  int playlistId = -1;
  if (cursor != null) {
   cursor.moveToFirst();
   if (!cursor.isAfterLast()) {
    playlistId = cursor.getInt(0);
   }
   cursor.close();
  }
  return playlistId;
 }
}
