/*
 * Shows last.fm users in a list. It copies each page of User results into a growing UserItem array
 * and renders every row with a gradient-shaded title and an avatar. GIF avatars go to a GIF view
 * and all others to a static image loader. FriendsLoadTask creates the adapter with the first page
 * and calls addUsers for later pages; a click opens a new LastFmBrowser for the chosen user.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.umass.lastfm.ImageSize;
import de.umass.lastfm.PaginatedResult;
import de.umass.lastfm.User;
import app.obdevan.customview.GIFView;

import java.util.Collection;

final class UserListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	final LastFmBrowser browser;
	private UserItem[] users;
	/**
	 * Fades from white at (0,0) to light gray at (400,100), clamped beyond that. The same shader
	 * is shared by every row's title paint.
	 */
	private final LinearGradient fadeGradient = new LinearGradient(0, 0, 400, 100, 
			Color.WHITE, Color.LTGRAY, Shader.TileMode.CLAMP);
	
	UserListAdapter(LastFmBrowser browser, PaginatedResult results){
		this.browser = browser;
		Collection<User> rawUsers = results.getPageResults();
		users = new UserItem[rawUsers.size()];
		int counter = 0;
		UserItem aUser;
		for(User user : rawUsers){
			aUser = new UserItem(this, (byte) 0);
			aUser.name = user.getName();
			aUser.realName = user.getRealname();
			aUser.imageUrl = user.getImageURL(ImageSize.LARGE);
			users[counter] = aUser;
			counter++;
		}
	}
	
	/**
	 * Builds a larger array, copies the existing rows and appends the new page after them. For
	 * example, 30 existing and 30 new users give 60, with the new ones at indices 30 to 59.
	 * notifyDataSetChanged then makes the list redraw.
	 */
	final void addUsers(PaginatedResult results){
		Collection<User> rawUsers = results.getPageResults();
		UserItem[] toUsers = new UserItem[users.length + rawUsers.size()];
		System.arraycopy(users, 0, toUsers, 0, users.length);
		int counter = 0;
		UserItem aUser;
		final int startPosition = users.length;
		for(User user : rawUsers){
			aUser = new UserItem(this, (byte) 0);
			aUser.name = user.getName();
			aUser.realName = user.getRealname();
			aUser.imageUrl = user.getImageURL(ImageSize.LARGE);
			toUsers[counter + startPosition] = aUser;
			counter++;
		}
		users = toUsers;
		notifyDataSetChanged();
		
	}

	@Override
	public final int getCount() {
		return users != null ? users.length : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the UserItem.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final TrackRowHolder2 holder;
		// Inflates and looks up views only when there is no recycled row; the holder is cached in
		// the view's tag so recycled rows skip findViewById.
		if(convertView == null){
			convertView = browser.getLayoutInflater().inflate(R.layout.lastfm_user_row, null);
			holder = new TrackRowHolder2(browser);
			holder.titleView = (TextView)convertView.findViewById(R.id.row1);
			holder.titleView.setTypeface(FontManager.regularTypeface);
			// setPaintFlags replaces any existing flags, leaving only anti-aliasing and fake bold.
			holder.titleView.setPaintFlags(Paint.ANTI_ALIAS_FLAG |
					Paint.FAKE_BOLD_TEXT_FLAG);
    		holder.titleView.getPaint().setShader(fadeGradient);
			holder.subtitleView = (TextView)convertView.findViewById(R.id.row2);
			holder.subtitleView.setTypeface(FontManager.regularTypeface);
			holder.imageView = convertView.findViewById(R.id.img);
			holder.gifView = (GIFView)convertView.findViewById(R.id.gif);
			convertView.setTag(holder);
		}else{
			holder = (TrackRowHolder2)convertView.getTag();
		}
		final UserItem user = users[position];
		holder.titleView.setText(user.name);
		holder.subtitleView.setText(user.realName);
		try{
			// Animated avatars go to the GIF view, everything else to the image view
			if(user.imageUrl != null && user.imageUrl.endsWith(".gif")){
				holder.gifView.setTag(user.imageUrl);
				browser.scrobbleLoader.load(user.imageUrl, holder.gifView);
			}else{
				// Clears the GIF view's tag and passes null so that a recycled row is not left
				// tied to a previous user's GIF URL.
				holder.gifView.setTag(null);
				browser.scrobbleLoader.load(null, holder.gifView);
				browser.smallImageLoader.displayImage(
						user.imageUrl, holder.imageView
						);				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Each click starts another LastFmBrowser, with the clicked user's name in the "user"
		// extra.
		final Intent intent = new Intent(browser.getApplicationContext(), LastFmBrowser.class);
		intent.putExtra("user", users[position].name);
		browser.startActivity(intent);		
	}

}
