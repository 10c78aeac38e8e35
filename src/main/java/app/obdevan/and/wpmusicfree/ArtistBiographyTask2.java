/*
 * Loads an artist biography off the UI thread and shows it through a fresh ArtistBiographyAdapter2
 * that is attached to bioList before the fetch starts.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.text.Html;

final class ArtistBiographyTask2 extends AsyncTask<Void, Void, String>
{
	final ArtistSelected owner;

	ArtistBiographyTask2(final ArtistSelected artist) {
		this.owner=artist;
	}

	ArtistBiographyTask2(final ArtistSelected artist, final byte b) {
		this(artist);
	}

	@Override
	protected final String doInBackground(final Void[] p) {
		try{
			return MusicInfoUtils.getArtistBio(owner.getApplicationContext(), owner.artistName, owner.artistAlias);
		}catch(final Exception ex){
		}catch(final OutOfMemoryError ex){
		}catch(ExceptionInInitializerError ex){
		}
		return null;
	}

	@Override
	protected final void onPreExecute() {
	    owner.bioAdapter=new ArtistBiographyAdapter2(this.owner);
		owner.bioList.setAdapter(owner.bioAdapter);
	}

	@Override
	protected final void onPostExecute(final String r) {
		try{
		owner.bioLoading=false;
		if(owner.bioList!=null){
			if(r!=null){
				// Text of 40 characters or fewer counts as no biography. Longer text has href=
				// renamed and every "img" substring, even inside words, renamed to "xyz", so links
				// and image tags are no longer recognised when Html.fromHtml turns it into plain
				// text.
				if(r.length()>40){
				    // neutralise links and images before rendering the HTML as text
				    String k1=r.replaceAll("href=", "xyz=");
				    k1=k1.replaceAll("img", "xyz");
                    owner.biography=Html.fromHtml(k1).toString();  				    
					owner.bioAdapter.notifyDataSetChanged();
				}else{
				    owner.biography=owner.getString(R.string.no_biography_data_found);
					owner.bioAdapter.notifyDataSetChanged();
				}
			}else{
			    owner.biography=owner.getString(R.string.no_biography_data_found);
				owner.bioAdapter.notifyDataSetChanged();
			}
		}
		}catch(final Exception ex){
		}
	}
}
