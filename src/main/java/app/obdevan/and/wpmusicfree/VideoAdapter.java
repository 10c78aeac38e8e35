/*
 * Lists MediaStore videos, newest first, either all of them or only those under one directory, as
 * rows showing the title, parent folder name and thumbnail. An empty result is shown as a single
 * message row with view id -1, which clicks ignore. Clicking a real row starts a player activity
 * chosen by API level, passing the clicked position and the ids of every listed video. A
 * VideoChangeObserver registered in the constructor requeries cursor on media changes. release
 * unregisters it, stops the thumbnail loader and closes the cursor.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

public final class VideoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater inflater = null;
	/**
	 * When true, getView draws only the message row. It is set true here and by
	 * VideoChangeObserver.
	 */
	Boolean isEmpty = false;
	private Handler handler = new Handler();
	String directory = null;
	String emptyText;
	final Context context;
	Cursor cursor;
	private VideoThumbnailLoader imageLoader;
	/**
	 * Column order matters because getView and getVideoIds read title at 0, _ID at 4 and DATA at 5
	 * by index.
	 */
	final String[] projection = new String[]{
			"title","date_added","duration", MediaStore.Video.Media.SIZE,MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA
	};
		
	public VideoAdapter(final Activity a, final String dir, final ListView maview){
		this.context = a.getApplicationContext();
		this.inflater = a.getLayoutInflater();
		imageLoader = new VideoThumbnailLoader(a);
		maview.setOnItemClickListener(this);

		this.directory = dir;
        if(directory != null){
		// dir + "/%" matches files in dir and in any folder below it: /storage/Movies matches
		// /storage/Movies/a.mp4 and /storage/Movies/x/b.mp4.
		cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.DATA + " LIKE ?", new String[]{dir.concat("/%")}, "date_added DESC");
		
		emptyText = context.getString(R.string.no_videos_found)  + " " + dir;
        }
        else{
    		cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");
    		emptyText = context.getString(R.string.no_videos_found_all);
        }
		
    	if (cursor == null || cursor.getCount() == 0)
    		isEmpty = true;
        
        // notifyForDescendants is true, so a change to any URI under the video table also triggers
        // a requery.
        observer  = new VideoChangeObserver(this, handler);
		if(observer != null)
			context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
		}

	/**
	 * After this, every field used by getView and the observer is null, so the adapter cannot be
	 * used again.
	 */
	final void release(){
		if(observer != null)
			context.getContentResolver().unregisterContentObserver(observer);
		observer = null;
		handler.removeCallbacksAndMessages(null);
		handler = null;
		handler = null;
		imageLoader.shutdown();
		if(cursor != null)
			cursor.close();
		inflater = null;
		imageLoader = null;
		cursor = null;
		emptyText = null;
	}
	final void pauseImages(){
		imageLoader.trimMemory();
	}
	@Override
	public final int getCount() {
		// A cursor with no rows still reports 1 so that the message row is drawn. A null cursor
		// reports 0, so no row is drawn.
		return cursor != null ? (cursor.getCount() != 0 ? cursor.getCount() : 1) : 0;
	}
	@Override
	public final Object getItem(final int position) {
		return position;
	}
	@Override
	public final long getItemId(final int position) {
			return position;
	}
	/**
	 * Builds the id list passed to the player. It moves the shared cursor, but getView repositions
	 * it before each read.
	 */
	private int[] getVideoIds(){
		final int[] collection_ = new int[cursor.getCount()];
		for(int i = 0; i < collection_.length; i++){
			cursor.moveToPosition(i);
			collection_[i] = cursor.getInt(4);
		}
		return collection_;
	}
	@Override
	public final View getView(final int position, View convertView, final ViewGroup z) {
		final ViewHolder holder;
		// Rows are recycled through ViewHolder, so findViewById runs only once per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.albums_listview, null);
			holder = new ViewHolder(this);			
			holder.artistView = (TextView)convertView.findViewById(R.id.TextView_rowartist);
			holder.titleView = (TextView)convertView.findViewById(R.id.TextView_rowsong);
			holder.artistView.setTypeface(FontManager.regularTypeface);
			holder.artistView.setTextColor(ThemeColors.mutedTextColor);
			holder.titleView.setTypeface(FontManager.regularTypeface);
			holder.albumArtView = convertView.findViewById(R.id.ImageView_album);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String filePath;
		String parent;

		if(!isEmpty){
			cursor.moveToPosition(position);
			final int videoID = cursor.getInt(4);
			holder.titleView.setText( cursor.getString(0));
			holder.titleView.setTag(cursor.getString(0));
			filePath = cursor.getString(5);
			// The folder name comes from the path: /storage/Movies/Trip/a.mp4 shows Trip.
			parent = new File(filePath).getParentFile().getName();
			holder.artistView.setText(parent);
			holder.artistView.setSingleLine(false);
			holder.albumArtView.setTag(videoID);
			imageLoader.displayThumbnail(videoID, holder.albumArtView);
			// The view id holds the cursor position, and onItemClick reads it back from the view.
			convertView.setId(position);
		}
		else{
			holder.albumArtView.setVisibility(View.GONE);
			convertView.findViewById(R.id.ImageView_album_playicon).setVisibility(View.GONE);
			convertView.findViewById(R.id.metacontainer).setPadding(0, 0, 0, 0);
			holder.titleView.setVisibility(View.GONE);
			holder.artistView.setSingleLine(false);
			holder.artistView.setMinLines(3);
			holder.artistView.setText(emptyText);
			// -1 marks the message row, so onItemClick ignores it.
			convertView.setId(-1);
		}
		return convertView;
	}
	@Override
	public final void onItemClick(final AdapterView z, final View v, final int position, final long id) {
		if(v.getId() != -1){
			// API 14 and later get VideoPlayerFL, older versions get VideoPlayer. NEW_TASK is
			// needed because the start comes from an application context.
			final Intent intent = new Intent(context, Build.VERSION.SDK_INT > 13 ? VideoPlayerFL.class : VideoPlayer.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			final Bundle b = new Bundle();
			b.putInt("position", v.getId());
			b.putIntArray("array", getVideoIds());
			intent.putExtras(b);
			context.startActivity(intent);
		}
	}
	private VideoChangeObserver observer;
}
