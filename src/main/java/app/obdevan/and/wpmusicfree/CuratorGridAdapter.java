package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * This class provides adapter to the curator section GridView, sets click listener to its items
 */
public final class CuratorGridAdapter extends BaseAdapter implements View.OnClickListener {
	Activity act = null;
	private LayoutInflater inflater = null;
	
	//an array of JSON arrays, one per added batch of entries
	private JSONArray[] tracks;
	//number of elements to inflate
	private int count = 0;
	//set to true if we inflate a blank tile
	boolean empty = true;
	
	private final int tileWidth;
	private final ImageLoader2 imageLoader;
	private final String httpPrefix = "http";
	
	/*
	 * CONSTRUCTOR
	 */
	public CuratorGridAdapter(Activity a, GridView g)
	{
		act = a;
		inflater = act.getLayoutInflater();
		tileWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, a.getResources().getDisplayMetrics());
		imageLoader = new ImageLoader2(act.getApplicationContext());
		g.setOnItemClickListener(new CuratorItemClickListener(this));
	}
	
	/**
	 * Destroys the image loader and drops the activity, inflater and batches; count goes back to
	 * zero.
	 */
	final void clear() {
		if(imageLoader != null) imageLoader.destroy();
		act = null; count = 0; inflater = null; tracks = null;
	}
	
	/*
	 * Adds a batch of track to the array of track batch
	 * @tracks a batch of tracks
	 */
	public final void addBatch(final JSONArray tracks)
	{		
		// A null batch on an empty adapter yields one blank tile; a null batch after real entries
		// changes nothing but still notifies the grid.
		if(tracks != null)
		{
			if(this.tracks != null)
			{
				//copies an array in this.tracks
				final int size = this.tracks.length;
				JSONArray[] temp = new JSONArray[size + 1];
				// count is rebuilt from every batch, e.g. existing batches of 3 and 5 plus a new
				// batch of 4 give 12.
				count = 0;
				for(int i = 0; i < size; i++)
				{
					temp[i] = this.tracks[i];
					count += this.tracks[i].length();
				}
				temp[size] = tracks;
				count += tracks.length();
				this.tracks = temp;
			} else
			{
				//this.tracks has nothing, put tracks in it
				(this.tracks = new JSONArray[1])[0] = tracks;
				count = this.tracks[0].length();
			}
			
			//since we added after having actual tracks, this.empty is false
			empty = false;
		} else if(count == 0) {
			//there is nothing in the array, place a blank tile nonetheless
			count = 1;
			//since we added after not having actual tracks, this.empty is true
			empty = true;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {		
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return "";
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup container) {
		JSONObject currentEntry;
		CuratorTileHolder holder = null;
			
		if (view == null) {
			view = inflater.inflate(R.layout.curator_inv_tiles,null);
			holder = new CuratorTileHolder(this, (byte) 0);
			holder.title = (TextView)view.findViewById(R.id.TextView_tile);
			holder.title.setTypeface(FontManager.boldTypeface);
			// A tap on the title goes to onClick, which reads the curator handle from this view's
			// tag.
			holder.title.setOnClickListener(this);
			holder.image = (ImageView) view.findViewById(R.id.ImageView_tile);
			
			view.setTag(holder);
		} else{
			holder=(CuratorTileHolder)view.getTag();
		}
		// A JSON error anywhere in this block abandons binding for this tile.
		if(!empty)
		{
			
			try
			{
				//position in each process
				int pos = position;
				
				currentEntry = null;
				// Maps the grid position into one batch: with batches of 3 and 5, position 4 skips
				// the first batch and reads index 1 of the second.
				for(int i = 0; i < tracks.length; i++)
				{
					//check to see if the position is in the current JSONArray
					if(pos + 1 <= tracks[i].length()) {currentEntry = tracks[i].getJSONObject(pos); break;} else pos -= tracks[i].length();
				}
				
				holder.title.setVisibility(TextView.VISIBLE);
				holder.image.setVisibility(ImageView.VISIBLE);
				
				holder.title.setText(currentEntry.getString("curator_title").toUpperCase());
				holder.title.setTag(currentEntry.getString("curator_handle"));
				
				try
				{
					String image = currentEntry.getString("curator_image_file");
					//check to see if it has the http prefix, if it doesn't, the tile is left without an image
					if(!image.contains(httpPrefix)) throw new Exception();
					holder.image.setTag(image);
					imageLoader.displayImage(image, holder.image, tileWidth, 1);
				} catch(Exception ex)
				{
					// Without an http URL the image tag holds the position and the bitmap is
					// cleared, so a recycled view shows no earlier image.
					holder.image.setTag(Integer.valueOf(position));
					holder.image.setImageBitmap(null);
				}
			} catch(Exception ex) {}
		} else
		{
			// The blank tile keeps its slot in the grid but hides both title and image.
			holder.title.setVisibility(TextView.GONE);
			holder.image.setVisibility(ImageView.GONE);
		}
		
		return view;
	}

	@Override
	public final void onClick(View v) {
		if(empty == false)
		{
			// Runs only with real entries; the title's tag is the curator_handle set in getView.
			Intent pick = new Intent(act.getApplicationContext(), FMA_CuratorSelected.class);	
			pick.putExtra("curator_handle", (String)v.getTag());
			pick.putExtra("curator_title", ((TextView)v).getText());
			act.startActivity(pick);
		}
	}
	public final void release() {
		if(imageLoader != null) imageLoader.clearMemory();
	}
}
