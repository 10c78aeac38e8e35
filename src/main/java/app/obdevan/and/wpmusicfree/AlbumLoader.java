package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.widget.TextView;
import android.util.TypedValue;
import android.view.View;

final class AlbumLoader extends AsyncTask<Void, Void, AlbumDetails> {
    final RemoteTrackSelected owner;

    AlbumLoader(RemoteTrackSelected owner) {
        this.owner = owner;
    }

    AlbumLoader(RemoteTrackSelected owner, byte unused) {
        this(owner);
    }

    @Override
    protected final AlbumDetails doInBackground(Void... noargh) {
        AlbumDetails details = null;
        // Lookup failures are swallowed and give a null result, which onPostExecute handles
        // through its catch.
        try {
            details = new ArtistImageLookup().getAlbumInfo(this.owner.artist, this.owner.album);
        } catch (Exception e) {
        }
        return details;
    }

    @Override
    protected final void onPreExecute() {
        TextView loadingmessage = new TextView(this.owner.getApplicationContext());
        loadingmessage.setText(R.string.loading);
        loadingmessage.setTypeface(FontManager.regularTypeface);
        loadingmessage.setTextColor(ThemeColors.mutedTextColor);
        loadingmessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        // Clearing first leaves the loading label as the only child of rowContainer.
        this.owner.rowContainer.removeAllViews();
        this.owner.rowContainer.addView(loadingmessage);
    }

    @Override
    protected final void onPostExecute(AlbumDetails result) {
        try {
            this.owner.loadingBar.hide();
            this.owner.trackInfo = result;
            // A null result throws here. The catch then hides rowContainer, and
            // trackInfo is left null.
            this.owner.showTrackList(result.tracks, result.copyright);
        } catch (Exception e) {
            this.owner.rowContainer.setVisibility(View.GONE);
        }
    }
}
