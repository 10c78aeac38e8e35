/*
 * Shows a folder screen whose headers come from the launching intent: the "path" extra is stored,
 * and the "genre" extra becomes the large header in lower case. Each resume starts and binds
 * PlaybackService and applies the fullscreen preference, and each pause unbinds it.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class FolderSelected extends MediaActivity implements
   AdapterView.OnItemClickListener {
 private String path;
 private TextView smallHeader, largeHeader;
 private ListView listView;
 private int themeColor = ThemeColors.accentColor;
 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_baseview);
  // The launching intent must carry extras that include a "genre" string; otherwise the
  // toLowerCase call below throws.
  Bundle from = getIntent().getExtras();

  path = from.getString("path");

  super.initTopBar();
  
  smallHeader = (TextView) findViewById(R.id.TextView_small_header);
  smallHeader.setTypeface(FontManager.boldTypeface);
  smallHeader.setText(getString(R.string.folders).toUpperCase());

  largeHeader = (TextView) findViewById(R.id.TextView_large_header);
  largeHeader.setTypeface(FontManager.regularTypeface);
  largeHeader.setText(from.getString("genre").toLowerCase());

  super.initControlsAndAds();
  listView = (ListView) findViewById(R.id.ListView01);
  listView.setSelector(R.drawable.nothumb);
  listView.setFadingEdgeLength(0);
  listView.setDividerHeight(0);
 }
 
 @Override
 public void onResume() {
  super.onResume();
  // The service is started first because a bind with flags 0 does not create it; a new connection
  // object is made on every resume.
  Intent i = new Intent(this, PlaybackService.class);
  playbackConnection = new FolderSelectedServiceConnection(this);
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
  // Recolours volumeText only when the accent colour has changed since the last check.
  if(themeColor != ThemeColors.accentColor){
   themeColor = ThemeColors.accentColor;
   volumeText.setTextColor(themeColor);
  }
 }

 @Override
 public void onPause() {
  super.onPause();
  try {
   // Errors from unbinding, such as when the connection was never bound, are ignored.
   unbindService(playbackConnection);
  } catch (Exception e) {
   
  }
 }
 
 @Override
 public void onDestroy() {
  listView.setAdapter(null);
  // Recycles the view tree after the list is detached and before the superclass teardown.
  MusicInfoUtils.recycleView(findViewById(android.R.id.content));
  super.onDestroy();
 }

 @Override
 public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
  
 }

}
