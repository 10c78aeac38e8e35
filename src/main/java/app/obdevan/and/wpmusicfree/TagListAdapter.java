/*
 * Lists the saved radio tags, newest first, from a database cursor. A tap shares a tag and a long
 * press deletes it. Artist and track are stored URL-encoded and are decoded for display and
 * sharing. With no tags the adapter still reports one row, which shows a "no tags" message and
 * ignores taps and long presses. After a delete the cursor is queried again and the list
 * refreshed.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.net.URLDecoder;

final class TagListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	final RadioBrowser browser;
	private Cursor cursor;

	public TagListAdapter(RadioBrowser browserParam) {
		browser = browserParam;
		cursor = Database.query("SELECT ARTISTNAME, TRACKNAME FROM RADIO_TAGS ORDER BY TIMESTAMP DESC",null);
	}

	/**
	 * The field points at the new cursor before the old one is closed, so a count or bind during
	 * the refresh never reads a closed cursor.
	 */
	final void reloadCursor() {
		Cursor tmpCursor = cursor;
		cursor = Database.query("SELECT ARTISTNAME, TRACKNAME FROM RADIO_TAGS ORDER BY TIMESTAMP DESC",null);
		this.notifyDataSetChanged();
		if (cursor != null)
			tmpCursor.close();
	}
	
	/**
	 * The adapter keeps reading the cursor in getCount and getView, so it must not be displayed
	 * after this call.
	 */
	final void closeCursor(){
		if(cursor != null)
			cursor.close();
	}

	@Override
	public final int getCount() {
		// An empty table still reports one row so the placeholder message has a row to appear in.
		return cursor.getCount() > 0 ? cursor.getCount() : 1;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int pos, View inView, ViewGroup parent) {
		TagRowHolder tag;
		View v = inView;
		if (v == null) {
			v = browser.inflater.inflate(R.layout.radiorow, null);
			tag = new TagRowHolder(this);
			tag.titleView = (TextView) v.findViewById(R.id.TextView_title);
			tag.titleView.setTypeface(FontManager.regularTypeface);
			tag.nowPlayingView = (TextView) v.findViewById(R.id.TextView_nowplaying);
			tag.nowPlayingView.setTypeface(FontManager.regularTypeface);
			tag.nowPlayingView.setTextColor(ThemeColors.mutedTextColor);
			v.setTag(tag);
		} else {
			tag = (TagRowHolder) v.getTag();
		}
		
		if(cursor.getCount() > 0){
			// Column 1 is the track and column 0 the artist, following the SELECT order; the track
			// becomes the title line.
			cursor.moveToPosition(pos);
			try{
				tag.titleView.setText(URLDecoder.decode(cursor.getString(1), "UTF-8"));
				tag.nowPlayingView.setText(URLDecoder.decode(cursor.getString(0), "UTF-8"));
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			tag.titleView.setText(null);
			tag.nowPlayingView.setText(R.string.no_radio_tags);
		}

		return v;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		if(cursor.getCount() > 0){
			try{
			cursor.moveToPosition(pos);
			
			// Example: track "Song" and artist "Band" are shared as "Song by Band".
			String tagString=URLDecoder.decode(cursor.getString(1), "UTF-8") + " by " + URLDecoder.decode(cursor.getString(0), "UTF-8");
			Intent share = new Intent(Intent.ACTION_SEND);
		    share.setType("text/plain");
		    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		    share.putExtra(Intent.EXTRA_SUBJECT, "Tagged Track");
		    share.putExtra(Intent.EXTRA_TEXT, tagString);        
		    browser.startActivity(Intent.createChooser(share, "Share Tag"));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
		// On the placeholder row the cursor is empty, so moveToPosition fails and returning false
		// leaves the long press unconsumed.
		if(cursor.moveToPosition(pos)){
			try{
				// Quotes are doubled so the values stay inside the SQL string literals
				long rowCount = Database.delete("RADIO_TAGS", "ARTISTNAME ='" + String.valueOf(cursor.getString(0)).replace("'", "''") +"' AND TRACKNAME = '"+String.valueOf(cursor.getString(1)).replace("'", "''")+"'");
				// Every row with the same artist and track is removed, so duplicate tags disappear
				// together. The vibration and reload happen only if something was deleted.
				if(rowCount > 0){
					((Vibrator)browser.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(25);
					reloadCursor();
					return true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return false;
	}

}
