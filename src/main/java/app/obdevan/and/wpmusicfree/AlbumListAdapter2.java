/*
 * Each addPage call appends one JSONArray to an array of pages and recomputes the total item
 * count. getView turns a list position into a page and an index within that page, then fills the
 * title, the artist and a cover from the loader. If the first result is null, a single row shows
 * an error message. The cover loader is created with the first page, and clear destroys it.
 * Because clear also resets the pages, the next first page creates a fresh loader.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter of a curator's, genre's or artist's albums, appended page by page. A cover loader
 * is created along with the first page.
 */
public final class AlbumListAdapter2 extends BaseAdapter {

	final Activity activity;
	    
	/**
	 * One entry per fetched page, in the order the pages were added.
	 */
	private JSONArray[] pages;
	
	/**
	 * Sum of all page lengths, or 1 while the error row is shown.
	 */
	private int count=0;
	
	/**
	 * Stays true until a non-null page arrives, and every row shows the message while it is true.
	 * clear does not reset it.
	 */
	private boolean loading=true;
	
	private ImageLoader2 imageLoader;
	
	/**
	 * Text shown in the artist view while loading is true.
	 */
	private String message="";

	private final int coverSize;

	public AlbumListAdapter2(Activity activity, ListView list) {
		super();
		this.activity = activity;
		// Cover size is 90dp in pixels, e.g. 270px at density 3. It is used as both decode width
		// and height.
		this.coverSize= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, this.activity.getResources().getDisplayMetrics());
		list.setOnItemClickListener(new AlbumListClickListener(this));
	}
	
	/**
	 * Destroys the loader and empties the data. Since pages becomes null, the next addPage takes
	 * the first-page branch and builds a new loader.
	 */
	void clear(){
		if(imageLoader!=null) imageLoader.destroy();
		this.count=0;
		this.pages=null;
	}

	// Frees the cached covers; the rows stay.
	void release(){
		if(imageLoader!=null) imageLoader.clearMemory();
	}
	
	/**
	 * The count is rebuilt from every page on each call. For example, pages of 20 and 20 plus a
	 * new page of 15 give 55. A null page only has an effect when nothing is loaded yet, and later
	 * failures leave the list as it was.
	 */
	public void addPage(JSONArray items){
		if(items!=null) {
			if(this.pages!=null){
				JSONArray[] newpages=new JSONArray[this.pages.length+1];
				count=0;
				for(int a=0; a<this.pages.length; a++){
					newpages[a]=this.pages[a];
					count+=this.pages[a].length();
				}
				newpages[this.pages.length]=items;
				count+=items.length();				
				this.pages=newpages;
			}
			else {
				this.pages=new JSONArray[]{items};
				count=this.pages[0].length();
				// The loader is given the application context rather than the activity.
				this.imageLoader=new ImageLoader2(activity.getApplicationContext());
			}
			loading=false;
		} else { 
			if(count==0){
				count=1;
				loading=true;
				message="Connection error. please retry later.";
			}
		}
		this.notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder=null;
		if(convertView==null){
			convertView=this.activity.getLayoutInflater().inflate(R.layout.fma_image_row, null);
			holder=new AlbumViewHolder(this);
			holder.title=(TextView) convertView.findViewById(R.id.TextView_rowsong);
			holder.title.setTypeface(FontManager.regularTypeface);
			holder.artist=(TextView) convertView.findViewById(R.id.TextView_rowartist);
			holder.artist.setTypeface(FontManager.regularTypeface);
			holder.artist.setTextColor(ThemeColors.mutedTextColor);
			holder.cover=(ImageView) convertView.findViewById(R.id.ImageView_album);
			convertView.setTag(holder);
		} else holder=(AlbumViewHolder) convertView.getTag();
		if(!this.loading){
			try{
				JSONArray[] pages =this.pages;
				JSONObject item=null;
				// index within the page that holds the item
				int index=position;
				for(int a=0; a<this.pages.length; a++){
					if(index+1<=this.pages[a].length()){
						item=this.pages[a].getJSONObject(index); break;
					}
					index-=this.pages[a].length(); 
				}
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(item.getString("album_title"));
				// The album id kept in this tag is what AlbumListClickListener sends to the album
				// screen.
				holder.title.setTag(item.getString("album_id"));
				holder.artist.setText(item.getString("artist_name"));
				try{
					String image= item.getJSONArray("album_images").getJSONObject(0).getString("image_file");
					// A URL without "http" counts as no image and drops into the catch below.
					if(!image.contains("http")) throw new Exception();
					holder.cover.setTag(image);
					this.imageLoader.displayImage(image, holder.cover, this.coverSize, this.coverSize);
				} catch(Exception e){
					// Replaces the URL tag and clears the bitmap, so a recycled row does not keep
					// another album's cover.
					holder.cover.setTag(position);
					holder.cover.setImageBitmap(null);
				}
			} catch(JSONException e){ 
				holder.title.setText("");
				holder.title.setTag(null);
				holder.artist.setText("");
				holder.cover.setTag(position);
				holder.cover.setImageBitmap(null);
			}
		} else {
			// Hides the title and uses the artist view to show the message.
			holder.title.setVisibility(View.GONE);
			holder.artist.setText(this.message);
		}
		return convertView;
	}

}
