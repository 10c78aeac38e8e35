/*
 * Fills a grid of similar artists from JSON pages that are appended over time. The page
 * bookkeeping matches the other list adapters. Each cell shows the artist name over an overlay
 * view, whose image comes from a PlainImageLoader created once in the constructor. Each cell
 * handles its own taps: getView stores the position as the cell's view id, and onClick reads it
 * back through getArtistAt and getPageItem.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SimilarArtistsAdapter2 extends BaseAdapter implements View.OnClickListener {

	private JSONArray[] pages;

	private LayoutInflater inflater=null;
	
	private int count=0;
	
	/**
	 * Package-visible because SimilarArtistClickListener also checks it.
	 */
	boolean loading=true;
	
	private final PlainImageLoader imageLoader;
	
	Activity activity;
	
	/**
	 * 150dp in pixels, for example 450 at density 3, passed to the loader as the image width.
	 */
	private int imageWidth=0;
	
	/**
	 * Image URLs lacking this prefix are treated as having no image.
	 */
	private final String prefix="http";
	
	public SimilarArtistsAdapter2(Activity activity, GridView view) {
		this.activity=activity;
		inflater=activity.getLayoutInflater();
		imageWidth= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, activity.getResources().getDisplayMetrics());
		this.imageLoader=new PlainImageLoader(this.activity, imageWidth);		
		view.setOnItemClickListener(new SimilarArtistClickListener(this));
	}
	
	/**
	 * Destroys the loader and drops the activity and the inflater. getView and onClick both need
	 * those, so neither may run after this. The loader is final and is not recreated.
	 */
	void clear(){
		if(imageLoader!=null) imageLoader.destroy();
		this.activity=null;
		this.count=0;
		this.inflater=null;
		this.pages=null;
	}
	
	/**
	 * Recomputes the count across all pages. A null page on an empty adapter gives one cell in the
	 * loading state, and that cell shows nothing because both of its views are hidden.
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
			}
			loading=false;
		} else { 
			if(count==0){
				count=1;
				loading=true;
			}
		}
		this.notifyDataSetChanged();
	}


	
	/**
	 * With pages of 30 and 30, position 40 becomes 10 and reads item 10 of the second page. A
	 * position past every page returns null.
	 */
	private JSONObject getPageItem(int position) throws JSONException{
		JSONObject item=null;
		for(int a=0; a<this.pages.length; a++){
			if(position+1<=this.pages[a].length()){
				item=this.pages[a].getJSONObject(position); break;
			}
			position-=this.pages[a].length(); 
		}
		return item;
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

	/**
	 * Returns null while loading or on any failure, including a null item, because the catch takes
	 * every Exception.
	 */
	private ArtistRef getArtistAt(int position){
		if(!this.loading){
			try{
				JSONArray[] pages =this.pages;
				JSONObject item=getPageItem(position);			
				return new ArtistRef(this, item.getString("artist_id"), item.getString("artist_name"));
			} catch(Exception e){ }
		}
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimilarArtistViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.similar_row_overl, null);
			holder=new SimilarArtistViewHolder(this);
			holder.name=(TextView) convertView.findViewById(R.id.TextView_rowsong);
			holder.name.setTypeface(FontManager.boldTypeface);
			holder.overlay = convertView.findViewById(R.id.ambi);
			// The cell itself listens for taps, which are routed to onClick below.
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else holder=(SimilarArtistViewHolder) convertView.getTag();
		if(!this.loading){
			try{
				JSONArray[] pages =this.pages;
				JSONObject item=getPageItem(position);			
				holder.name.setVisibility(View.VISIBLE);
				holder.overlay.setVisibility(View.VISIBLE);
				// onClick reads this id back as the item position.
				convertView.setId(position);
				// Clearing the text and tag first means a failed read of the name or id leaves the
				// cell blank instead of showing stale data.
				holder.name.setText("");
				holder.name.setTag(null);
				holder.name.setText(item.getString("artist_name"));
				holder.name.setTag(item.getString("artist_id"));
				try{
					String image= item.getJSONArray("artist_images").getJSONObject(0).getString("image_file");
					if(!image.contains(prefix)) throw new Exception();
					holder.overlay.setTag(image);
					imageLoader.displayImage(image, holder.overlay);
				} catch(Exception e){
					// Replaces the URL tag with the position when there is no usable image.
					holder.overlay.setTag(position);
				}
			} catch(JSONException e){ }
		} else {
			// In the loading state, both views are hidden and the cell renders empty.
			holder.name.setVisibility(View.GONE);
			holder.overlay.setVisibility(View.GONE);
		}

		
		return convertView;
	}

	@Override
	public void onClick(View row) {
		if(!this.loading){
			// The row's id is the position set in getView.
			ArtistRef artistRef=getArtistAt(row.getId());
			if(artistRef==null) return;
			//Open artist selected activity
			Intent intent = new Intent(this.activity.getApplicationContext(), FMA_ArtistSelected.class);
			intent.putExtra("artist_id", artistRef.artistId);
			intent.putExtra("artist_name", artistRef.artistName);
			this.activity.startActivity(intent);
		}
	}
	
	/**
	 * Frees only the loader's memory cache; the data and the count stay.
	 */
	public void stopImageLoading(){
		if(this.imageLoader!=null) imageLoader.clearMemory();
	}
}
