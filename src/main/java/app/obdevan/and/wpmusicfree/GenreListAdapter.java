/*
 * Keeps each fetched genre page as its own JSONArray and count as the sum of their lengths.
 * getView walks the pages to find a row's object, shows its title and stores its handle as the
 * title view's tag. onItemClick reads that tag and text back from the tapped row to start
 * FMA_GenreSelected, so the tag set in getView must stay there. While loading is true, rows show
 * only the message and taps do nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter of FMA genres, appended page by page. A tap opens FMA_GenreSelected for the genre.
 */
public final class GenreListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	final Activity activity;

	/**
	 * Null until the first non-null page arrives or after clear; getView reads it only when
	 * loading is false.
	 */
	private JSONArray[] pages;

	private int count=0;

	/**
	 * Starts true and turns false with the first real page; it goes true again only when a failed
	 * load arrives while no rows exist.
	 */
	private boolean loading=true;

	private String message="";

	public GenreListAdapter(Activity activity, AbsListView list) {
		super();
		this.activity = activity;
		list.setOnItemClickListener(this);
	}

	/**
	 * Resets rows and pages only; loading and message keep their values, and the list hears of it
	 * at the next addPage.
	 */
	void clear(){
		this.count=0;
		this.pages=null;
	}

	/**
	 * Recounts the rows as the sum of all page lengths. A null page becomes a single message row,
	 * but only while nothing is shown yet.
	 */
	public void addPage(JSONArray items){
		if(items!=null) {
			if(this.pages!=null){
				// Copies the page references into an array one longer and recounts from scratch,
				// so pages of 20 and 15 plus a new page of 10 give count 45.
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
			// A failed load after rows exist leaves them as they are and only refreshes the list.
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
		// Rows carry their data in view tags, so no item object is returned.
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GenreTileHolder holder=null;
		if(convertView==null){
			// The holder keeps both text views with fonts and colour set once per inflated row,
			// and recycled rows reuse it.
			convertView=this.activity.getLayoutInflater().inflate(R.layout.row_artists2, null);
			holder=new GenreTileHolder();
			holder.title=(TextView) convertView.findViewById(R.id.row1);
			holder.title.setTypeface(FontManager.regularTypeface);
			holder.subtitle=(TextView) convertView.findViewById(R.id.row2);
			holder.subtitle.setTypeface(FontManager.regularTypeface);
			holder.subtitle.setTextColor(ThemeColors.mutedTextColor);
			convertView.setTag(holder);
		} else holder=(GenreTileHolder) convertView.getTag();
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
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(item.getString("genre_title"));
				holder.title.setTag(item.getString("genre_handle"));
				holder.subtitle.setVisibility(View.GONE);
			} catch(JSONException e){ holder.title.setText(""); holder.title.setTag(null); holder.subtitle.setText(""); }
		} else {
			// While loading, the single row shows only the message, in the subtitle.
			holder.title.setVisibility(View.GONE);
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(this.message);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
		// The handle is the tag getView put on the title view of this row.
		if(!this.loading){
			Intent intent = new Intent(this.activity.getApplicationContext(), FMA_GenreSelected.class);
			View title=row.findViewById(R.id.row1);
			intent.putExtra("genre_handle", (String) title.getTag());
			intent.putExtra("genre_title", ((TextView) title).getText().toString());
			this.activity.startActivity(intent);
		}
	}
}
