/*
 * Lists a set of tracks that grows one JSON page at a time. It uses the same paging scheme as the
 * album list: the pages are kept in an array, the count is recomputed on each add, and one error
 * row appears when the first result is null. Each row shows the track title, tagged with the track
 * id, above the album title.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArtistAdapter extends BaseAdapter implements View.OnClickListener{

	final FMA_ArtistSelected activity;
	    
	private JSONArray[] pages;
	
	private int count=0;
	
	/**
	 * True until a non-null page arrives, and every row shows the message while it is true. clear
	 * leaves it unchanged.
	 */
	private boolean loading=true;
	
	private String message="";

	public ArtistAdapter(FMA_ArtistSelected activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Empties the data, so the next addPage starts a new page array.
	 */
	void clear(){
		this.count=0;
		this.pages=null;
	}
	
	/**
	 * Recomputes the count from every page, for example 50 + 30 = 80. A null page only creates the
	 * error row when the list is still empty.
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
		ArtistViewHolder3 holder=null;
		if(convertView==null){
			convertView=this.activity.getLayoutInflater().inflate(R.layout.row_artists2, null);
			holder=new ArtistViewHolder3(this);
			holder.title=(TextView) convertView.findViewById(R.id.row1);
			holder.title.setTypeface(FontManager.regularTypeface);
			holder.subtitle=(TextView) convertView.findViewById(R.id.row2);
			holder.subtitle.setTypeface(FontManager.regularTypeface);
			holder.subtitle.setTextColor(ThemeColors.mutedTextColor);
			convertView.setTag(holder);
		} else holder=(ArtistViewHolder3) convertView.getTag();
		if(!this.loading){
			// Any missing field is caught and blanks both texts and the title tag.
			try{
				JSONArray[] pages =this.pages;
				JSONObject item=null;
				// Reduces position itself page by page. With pages of 50 and 30, position 60
				// becomes 10 and reads item 10 of the second page.
				for(int a=0; a<this.pages.length; a++){
					if(position+1<=this.pages[a].length()){
						item=this.pages[a].getJSONObject(position); break;
					}
					position-=this.pages[a].length(); 
				}
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(item.getString("track_title"));
				// Keeps the track id on the title view for whatever reads the row later.
				holder.title.setTag(item.getString("track_id"));
				holder.subtitle.setText(item.getString("album_title"));
			} catch(JSONException e){ holder.title.setText(""); holder.title.setTag(null); holder.subtitle.setText(""); }
		} else {
			// Hides the title and shows the message in the subtitle view.
			holder.title.setVisibility(View.GONE);
			holder.subtitle.setText(this.message);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}

}
