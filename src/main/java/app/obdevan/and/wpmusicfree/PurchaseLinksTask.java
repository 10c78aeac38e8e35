/*
 * Fetches purchase links for BuyAlbumActivity's artist and album in the background. Before the
 * fetch it puts a single "loading" TextView into buyLinksHolder and stores it as noLinksText.
 * Afterwards a non-null result goes to showPurchaseLinks, while a null one, including any fetch
 * exception, turns that same TextView into the not-found note.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.jsoup.select.Elements;

final class PurchaseLinksTask extends AsyncTask<Void, Void, Elements>
{
	final BuyAlbumActivity activity;
	PurchaseLinksTask(BuyAlbumActivity activity)
	{
		this.activity = activity;
	}
	@Override
	protected Elements doInBackground(Void... params)
	{
		Elements result = null;
		try
		{
			result = MusicInfoUtils.fetchBuyLinks(this.activity, this.activity.artistName, this.activity.albumName);
		}
		catch (Exception ex)
		{
			result = null;
		}
		return result;
	}

	@Override
	protected void onPreExecute()
	{
		try
		{
			this.activity.noLinksText = new TextView(this.activity.getApplicationContext());
			this.activity.noLinksText.setText(R.string.loading);
			this.activity.noLinksText.setTypeface(FontManager.regularTypeface);
			this.activity.noLinksText.setTextColor(Color.WHITE);
			this.activity.noLinksText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			this.activity.buyLinksHolder.removeAllViews();
			this.activity.buyLinksHolder.addView(this.activity.noLinksText);
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	protected void onPostExecute(Elements result)
	{
		// An empty but non-null result still goes to showPurchaseLinks.
		if (result != null)
		{
			try
			{
				this.activity.showPurchaseLinks(result);
			}
			catch (Exception ex)
			{
			}
		}else{
			try{
			this.activity.noLinksText.setTypeface(FontManager.regularTypeface);
			this.activity.noLinksText.setTextColor(ThemeColors.mutedTextColor);
			this.activity.noLinksText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			this.activity.noLinksText.setText(R.string.no_purchase_links_found);
			}catch(Exception ex){}
		}
		// Kept in its own try, so a failure above still hides the loading bar.
		try
		{
			this.activity.loadingBar.setVisibility(View.GONE);
		}
		catch (Exception ex)
		{
		}
	}

}
