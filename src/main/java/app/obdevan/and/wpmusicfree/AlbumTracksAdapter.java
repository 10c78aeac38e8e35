package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter of an FMA album's tracks, appended page by page. A tap on a row goes to the
 * activity's download listener.
 */
public final class AlbumTracksAdapter extends BaseAdapter {

	final FMA_AlbumSelected activity;

	private JSONArray[] pages;

	private int count=0;

	boolean loading=true;

	private String message="";

	public AlbumTracksAdapter(FMA_AlbumSelected activity) {
		super();
		this.activity = activity;
	}

	void release(){
		this.count=0;
		this.pages=null;
	}

	/**
	 * Appends one page and recounts the rows as the sum of all page lengths. A null page turns
	 * into a single message row only if nothing has been shown yet.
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
		if(convertView==null){
			convertView=this.activity.getLayoutInflater().inflate(R.layout.row_artists2, null);
			TextView title=(TextView) convertView.findViewById(R.id.row1);
			title.setTypeface(FontManager.regularTypeface);
			TextView subtitle=(TextView) convertView.findViewById(R.id.row2);
			subtitle.setTypeface(FontManager.regularTypeface);
			subtitle.setTextColor(ThemeColors.mutedTextColor);
			convertView.setOnClickListener(this.activity.clickListener);
		}
		TextView title=(TextView) convertView.findViewById(R.id.row1);
		TextView subtitle=(TextView) convertView.findViewById(R.id.row2);
		if(!this.loading){
			try{
				JSONObject item=null;
				// Position 25 with pages of 20 and 15 lands on index 5 of the second page.
				for(int a=0; a<this.pages.length; a++){
					if(position+1<=this.pages[a].length()){
						item=this.pages[a].getJSONObject(position); break;
					}
					position-=this.pages[a].length();
				}
				title.setVisibility(View.VISIBLE);
				title.setText(item.getString("track_title"));
				// The track id is what DownloadTrackTask resolves to a download URL.
				title.setTag(item.getString("track_id"));
				subtitle.setText(item.getString("artist_name"));
			} catch(JSONException e){ title.setText(""); title.setTag(null); subtitle.setText(""); }
		} else {
			// While loading, the single row shows only the message, in the subtitle.
			title.setVisibility(View.GONE);
			subtitle.setText(this.message);
		}
		return convertView;
	}

}
