/*
 * Handles the eight items of the track long-press menu for the row stored in the adapter's
 * selectedPosition: two queue actions, web search, ringtone, add to playlist, delete, edit tags
 * and properties. Each case moves the adapter's shared cursor to that row and reads columns 0
 * title, 1 artist and 3 _ID. The last four cases build dialogs whose listeners keep a reference
 * back here to reach the adapter and the playback service.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.PlaylistsColumns;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.obdevan.customview.ThemedAlertBuilder;
import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

final class TrackMenuListener2  implements DialogInterface.OnClickListener
{

	final TrackAdapter adapter;
	private final Activity activity;
	final PlaybackService playbackService;

	TrackMenuListener2(TrackAdapter ad, PlaybackService p, Activity a)
	{
	adapter=ad;
	playbackService=p;
	activity=a;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{

	// Read once up front, because the adapter field changes with every long press.
	final int thePosition=adapter.selectedPosition;
	long[] result;
	switch(which)
	{
	
	case 0: 
	// moveToPosition fails for a position outside the cursor, and the item then does nothing.
	if(adapter.cursor.moveToPosition(thePosition)) 
	{
	result=new long[1];
	result[0]=adapter.cursor.getInt(3);
	// Items 0 and 1 differ only in the mode passed to enqueueTracks: 2 here and 3 below.
	playbackService.enqueueTracks(result, 2);
	WPToast mtoast = WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.added_to_now_playing));
	mtoast.show();
	}
	break;

	case 1: 
	if(adapter.cursor.moveToPosition(thePosition)) 
	{
	result=new long[1];
	result[0]=adapter.cursor.getInt(3);
	playbackService.enqueueTracks(result, 3);
	WPToast mtoast = WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.added_to_now_playing));
	mtoast.show();
	}
	break;
	
	case 2: 
	if(adapter.cursor.moveToPosition(thePosition))
	{
		Intent sdl = new Intent("android.intent.action.WEB_SEARCH");
		String title=adapter.cursor.getString(0);
		String artist=adapter.cursor.getString(1);
		// The search query is the title and artist joined by a space; for example, "Song" and
		// "Band" give "Song Band".
		title=title.concat(" ").concat(artist);
		sdl.putExtra("query", title);
		activity.startActivity(sdl);		
	}
	break;
	
	case 3: 
	if(adapter.cursor.moveToPosition(thePosition)) 
	{
	int id=adapter.cursor.getInt(3);
	FileUtils.setasringtone(activity,id);
	}

	break;

	case 4: 
	// Sorted by name like the query in PlaylistChoiceListener2, so list item n is playlist row
	// n-1.
	Cursor cursor = adapter.resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] {
	PlaylistsColumns.NAME }, null, null, PlaylistsColumns.NAME);
	if(cursor==null) break;
	// One extra slot holds the new-playlist entry at index 0; for example, 3 playlists give 4
	// items.
	String[] playlists=new String[cursor.getCount()+1];
	playlists[0]=activity.getString(R.string.new_playlist);
	for(int i=0; i < cursor.getCount(); i++)
	  { cursor.moveToPosition(i); playlists[i+1]=cursor.getString(0);}
	cursor.close();
	ThemedAlertBuilder builder;
    if (android.os.Build.VERSION.SDK_INT < 11) 
	builder = new ThemedAlertBuilder(activity);
    else builder = new ThemedAlertBuilder(activity, (byte) 0);
	// The track cursor is moved only here, after the playlist cursor has been read and closed.
	if(!adapter.cursor.moveToPosition(thePosition)) break;
	builder.setTitle(activity.getString(R.string.add_to_playlist)+": "+adapter.cursor.getString(0));
	builder.setItems(playlists, new PlaylistChoiceListener2(this, thePosition, activity));
	builder.show();
	break;
	
	case 5: 
	if(adapter.cursor.moveToPosition(thePosition)) 
	{
	WPDialog mDialog = new WPDialog(adapter.activity);
	mDialog.setTitle(adapter.activity.getString(R.string._delete_track).toUpperCase()+"?");
	StringBuilder sb = new StringBuilder();
	// The title is shown in bold and the artist in grey, rendered by Html.fromHtml.
	sb.append("<br><b>").append(adapter.cursor.getString(0)).append("</b>");
	sb.append("<br><font color=\"grey\">").append(adapter.cursor.getString(1)).append("</font>");
	sb.append("<br />");
	mDialog.addMessage(Html.fromHtml(sb.toString()));
	mDialog.setCancelable(true);
	// The confirm listener reads the track id from the cursor, which this case left on the chosen
	// row.
	mDialog.setPositiveButton(adapter.activity.getString(R.string.OK), new DeleteConfirmListener(this));
	mDialog.setNegativeButton(adapter.activity.getString(R.string.cancel), new CancelListener(this));
	mDialog.show();
	}
	break;
	
	
	case 6: 
	WPDialog mDialog = new WPDialog(adapter.activity);
	mDialog.setTitle(adapter.activity.getString(R.string.editomatic));
	mDialog.setCancelable(true);
	View clayout = adapter.activity.getLayoutInflater().inflate(R.layout.edit_album_layout, null);
	clayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	String newtitle = null;
	String newartist = null;
	// Track _ID as text, which EditTagsListener uses as the selection argument; it stays null if
	// the row is gone.
	String[] id = new String[1];
	if(adapter.cursor.moveToPosition(thePosition)) 
	{
	newtitle=adapter.cursor.getString(0);
	newartist=adapter.cursor.getString(1);
	id[0]=adapter.cursor.getString(3);
	}
	TextView textView = (TextView) clayout.findViewById(R.id.al_hd);
	textView.setTypeface(FontManager.boldTypeface);
	textView.setText(clayout.getContext().getString(R.string.title).toUpperCase());
	textView = (TextView) clayout.findViewById(R.id.art_hd);
	textView.setText(clayout.getContext().getString(R.string.artist).toUpperCase());
	textView.setTypeface(FontManager.boldTypeface);
	textView = (TextView) clayout.findViewById(R.id.al_yr);
	textView.setVisibility(View.GONE);
	// textView ends on the progress_t view, which EditTagsListener reuses as its status line.
	textView = (TextView) clayout.findViewById(R.id.progress_t);
	textView.setText(R.string.id3_desclaimer);
	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
	textView.setTypeface(FontManager.regularTypeface);
	CustomSeekbar seekBar = (CustomSeekbar) clayout.findViewById(R.id.frame);
	seekBar.setProgressColor(0xffffffff);
	seekBar.setActive(true);
	// The progress bar stays hidden until EditTagsListener starts writing.
	seekBar.setVisibility(View.GONE);
	EditText editText = (EditText) clayout.findViewById(R.id.edit_album);
	editText.setTypeface(FontManager.regularTypeface);
	editText.setText(newtitle);
	editText.setHint(newtitle);
	// From here on, editText is the artist field, so the listener below gets it as artistEditField
	// and gets edit_album as the title field.
	editText = (EditText) clayout.findViewById(R.id.edit_artist);
	editText.setTypeface(FontManager.regularTypeface);
	editText.setText(newartist);
	editText.setHint(newartist);
	((EditText) clayout.findViewById(R.id.edit_year)).setVisibility(View.GONE);
	mDialog.setContent(clayout);
	mDialog.setPositiveButton(adapter.activity.getString(R.string.OK), new EditTagsListener(this, editText, (EditText) clayout.findViewById(R.id.edit_album), seekBar, textView, mDialog, id));
	mDialog.setNegativeButton(adapter.activity.getString(R.string.cancel), new EditCancelListener2(this));
	mDialog.show();
	break;
	


	
	case 7: 
	if(adapter.cursor.moveToPosition(thePosition)) 
	{
	String[] neew = new String[1];
	neew[0]=adapter.cursor.getString(3);
	// The menu cursor has no file path column, so DATA is looked up by _ID.
	Cursor cs= adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { AudioColumns.DATA }, AudioColumns._ID + "=?", neew, null);
	if(cs!=null&&cs.moveToFirst())
	{
	String filepath=cs.getString(0);
	cs.close();
	WPDialog permissionsMissingDialog = new WPDialog(adapter.activity);
	permissionsMissingDialog.setTitle(adapter.activity.getString(R.string.properties).toUpperCase());
	permissionsMissingDialog.setCancelable(true);
	permissionsMissingDialog.setCanceledOnTouchOutside(true); 
	Tag tag;
	// Any read failure leaves tag null, and that null is passed on to getTagInfoHtml together with
	// the path.
	try
	{tag = AudioFileIO.read(new File(filepath)).getTag();}
	catch(Exception e)
	{ tag=null;}
	permissionsMissingDialog.addMessage(Html.fromHtml(MusicInfoUtils.getTagInfoHtml(adapter.activity.getApplicationContext(), tag, filepath)));
	// The close button dismisses the dialog through DismissDialogListener, which holds this
	// dialog.
	permissionsMissingDialog.setPositiveButton(R.string.close, new DismissDialogListener(this, permissionsMissingDialog));
	permissionsMissingDialog.setNegativeButton(R.string.OK, null);
	permissionsMissingDialog.hideSecondaryButton();
	permissionsMissingDialog.show();
	}
	else if(cs!=null) cs.close();
	}
	break;
	}
	}
}
