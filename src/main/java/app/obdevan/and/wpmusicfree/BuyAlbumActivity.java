/*
 * Shows an album, from the "album", "url" and "artist" intent extras, with its art and a list of
 * places to buy it. onCreate fills the header and art, then starts PurchaseLinksTask with this
 * activity; that task's results arrive as jsoup elements in showPurchaseLinks. Each offer with a
 * price becomes a row tagged with its buy link, and one shared BuyLinkClickListener handles taps
 * on all rows. Resume and pause bind and unbind PlaybackService and clear the image loader's
 * memory; onDestroy destroys the loader.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.graphics.Color;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BuyAlbumActivity extends MediaActivity{

	String albumName,artistName;
	LinearLayout buyLinksHolder;
	TextView noLinksText;
	ProgL loadingBar;
	private String albumArtUrl;
	View.OnClickListener buyLinkClick;
	private ImageLoader2 imageLoader;
	private TextView largeHeader;
	private TextView smallHeader;


	 private int textColor= ThemeColors.accentColor;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyalbumbase);
		ScrollView scroller = (ScrollView) findViewById(R.id.ScrollView1);
		if (Build.VERSION.SDK_INT >= 14)
			scroller.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// All three extras are read from one bundle; without an extras bundle getExtras() returns
		// null and onCreate throws.
		Bundle b = getIntent().getExtras();
		albumName = b.getString("album");
		albumArtUrl = b.getString("url");
		artistName = b.getString("artist");
		loadingBar = (ProgL)findViewById(R.id.loadingbar);
		loadingBar.setTint(ThemeColors.accentColor);
		// The loading bar is shown at once, before the purchase task has started.
		loadingBar.show();
		super.initTopBar();
		smallHeader= (TextView)findViewById( R.id.TextView_small_header );
		smallHeader.setTypeface(FontManager.boldTypeface);
		largeHeader = (TextView)findViewById( R.id.TextView_large_header );
		largeHeader.setTypeface(FontManager.regularTypeface);
		largeHeader.setText(R.string.album);
		smallHeader.setText(albumName.toUpperCase(  ));

		ImageView albumArt = (ImageView)findViewById(R.id.ImageView_album_big);
		albumArt.setTag(albumArtUrl);
		// Art edge in pixels: 200 dp is 300 px at density 1.5.
		int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
		imageLoader = new ImageLoader2(getApplicationContext());
		imageLoader.displayImage(albumArtUrl, albumArt, size,  1);

		TextView an = (TextView)findViewById(R.id.TextView_rowsong_big);
		an.setText(albumName);
		an.setTypeface(FontManager.regularTypeface);
		TextView arn = (TextView)findViewById(R.id.textView1_big);
		arn.setText(artistName);
		arn.setTypeface(FontManager.regularTypeface);

		super.initControlsAndAds();
		buyLinksHolder = (LinearLayout) findViewById(R.id.BuyLinksHolder);
		// Plain execute(), so on API 11 and up this runs on the serial task executor.
		new PurchaseLinksTask( this ).execute();
	}

	// adds a row for each offer that has a price, or a notice when there is none
	void showPurchaseLinks(Elements elements) {
		buyLinkClick = new BuyLinkClickListener(this);
		int count = 0;
		for (Element element : elements) {
			// jsoup's text() gives an empty string, not null, when nothing matches, so a missing
			// price fails the length check below.
			String price = element.select("price").select("formatted").text();
			// A price needs at least three characters to count, e.g. "$1" is skipped and "$0.99"
			// adds a row.
			if (price != null && price.length() >= 3) {
				count++;
				View row = getLayoutInflater().inflate(R.layout.buy_row, null);
				TextView shopText = (TextView) row.findViewById(R.id.row1);
				shopText.setText(element.select("supplierName").text());
				shopText.setTypeface(FontManager.regularTypeface);
				TextView priceText = (TextView) row.findViewById(R.id.row2);
				priceText.setText(price);
				priceText.setTypeface(FontManager.regularTypeface);
				priceText.setTextColor(ThemeColors.primaryTextColor);
				// The row's tag holds the offer's buy link text for the shared click listener.
				row.setTag(element.select("buyLink").text());
				row.setOnClickListener(buyLinkClick);
				buyLinksHolder.addView(row);
			}
		}
		if (count == 0) {
			// The notice view is created on first use and kept in the field, so later calls reuse
			// it.
			if (noLinksText == null) {
				noLinksText = new TextView(getApplicationContext());
				noLinksText.setTypeface(FontManager.regularTypeface);
				noLinksText.setTextColor(Color.WHITE);
				noLinksText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			}
			noLinksText.setText(R.string.no_purchase_links_found);
			noLinksText.setTypeface(FontManager.regularTypeface);
			noLinksText.setTextColor(ThemeColors.primaryTextColor);
			noLinksText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			// With no priced offers, the holder is emptied and shows only the notice.
			buyLinksHolder.removeAllViews();
			buyLinksHolder.addView(noLinksText);
		} else {
			// With offers, the notice view is restyled in the accent colour as an "available at"
			// heading.
			noLinksText.setTypeface(FontManager.boldTypeface);
			noLinksText.setTextColor(ThemeColors.accentColor);
			noLinksText.setText(R.string.available_at);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent serviceIntent = new Intent(this, PlaybackService.class);
		playbackConnection = new BuyAlbumServiceConnection(this);
		startService(serviceIntent);
		bindService(serviceIntent, playbackConnection, 0);
		// Memory is cleared on resume as well as on pause.
		imageLoader.clearMemory();
		if (prefs.getBoolean("fullscreen_check", true)) {
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					(WindowManager.LayoutParams.FLAG_FULLSCREEN));
		}
		if(textColor!= ThemeColors.accentColor){
			textColor= ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			unbindService(playbackConnection);
		} catch (Exception e) {
			// service connection was not started
		}


		imageLoader.clearMemory();
	}

	@Override
	public void onDestroy() {
		// The loader is destroyed before the views are recycled and then dropped so nothing reuses
		// it.
		imageLoader.destroy();
		imageLoader = null;
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}
}
