/*
 * Hosts the music library as a five-page pivot of artists, albums, songs, genres and playlists,
 * each page backed by its own ListView. onCreate sets the headers and styles the lists but
 * attaches no adapters. The static loadAdapters builds all five adapters only once and hands each
 * one the activity's playbackService as it is at that call. onResume starts and binds
 * PlaybackService through a new MainConnection and reapplies preferences. onPause closes the
 * adapters' dialogs and unbinds, and onDestroy releases every adapter.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class Main extends MediaActivity {
	private WPPivotControl pivot;
	AlbumAdapter albumsAdapter;
	TrackAdapter songsAdapter;
	GenresAdapter genresAdapter;
	ArtistListAdapter artistsAdapter;
	PlaylistsAdapter playlistsAdapter;
	ListView songsList, artistsList, albumsList, genresList, playlistsList;
	/**
	 * Set only by loadAdapters and never reset here, so adapters are built once per activity
	 * instance.
	 */
	Boolean loaded = false;
	/**
	 * Holds the accent colour last applied, so onResume refreshes the lists only after a theme
	 * change.
	 */
	private int accentColor = ThemeColors.accentColor;

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.merge_quint_pivot);
		final TextView smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);
		smallHeader.setText(getString(R.string.music).toUpperCase());
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		// Header indexes must match the list ids: 0 artists is lay0, 1 albums is lay1, 2 songs is
		// lay2, 3 genres is lay3 and 4 playlists is lay4.
		pivot.setHeader(0, getString(R.string.artists))
				.setHeader(1, getString(R.string.albums))
				.setHeader(2, getString(R.string.songs))
				.setHeader(3, getString(R.string.genres))
				.setHeader(4, getString(R.string.playlists));
		initTopBar();
		initControlsAndAds();
		// The lists stay empty until loadAdapters attaches their adapters.
		songsList = (ListView) findViewById(R.id.lay2);
		songsList.setDividerHeight(0);
		songsList.setSelector(R.drawable.nothumb);
		artistsList = (ListView) findViewById(R.id.lay0);
		artistsList.setDividerHeight(0);
		artistsList.setSelector(R.drawable.nothumb);
		albumsList = (ListView) findViewById(R.id.lay1);
		albumsList.setDividerHeight(0);
		albumsList.setSelector(R.drawable.nothumb);
		genresList = (ListView) findViewById(R.id.lay3);
		genresList.setDividerHeight(0);
		genresList.setSelector(R.drawable.nothumb);
		playlistsList = (ListView) findViewById(R.id.lay4);
		playlistsList.setDividerHeight(0);
		playlistsList.setSelector(R.drawable.nothumb);
		// The guard keeps these calls off older platform versions. The low friction makes flings
		// glide farther on every page.
		if (Build.VERSION.SDK_INT >= 14) {
			songsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			songsList.setFriction(0.0025f);
			artistsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			artistsList.setFriction(0.0025f);
			albumsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			albumsList.setFriction(0.0025f);
			genresList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			genresList.setFriction(0.0025f);
			playlistsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			playlistsList.setFriction(0.0025f);
		}
	}

	// Creates and attaches the list adapters, only once.
	static void loadAdapters(final Main main) {
		// Each adapter captures main.playbackService as it is at this moment. The loaded flag
		// stops later calls from building duplicate adapters.
		if (!main.loaded) {
			main.loaded = true;
			// The track, artist and album adapters also get their ListView and prefs. The genre
			// and playlist adapters get only the activity and the service.
			main.songsAdapter = new TrackAdapter(main, main.playbackService, main.songsList, main.prefs);
			main.songsList.setAdapter(main.songsAdapter);
			main.artistsAdapter = new ArtistListAdapter(main, main.playbackService, main.artistsList, main.prefs);
			main.artistsList.setAdapter(main.artistsAdapter);
			main.albumsAdapter = new AlbumAdapter(main, main.playbackService, main.albumsList, main.prefs);
			main.albumsList.setAdapter(main.albumsAdapter);
			main.genresAdapter = new GenresAdapter(main, main.playbackService);
			main.genresList.setAdapter(main.genresAdapter);
			main.playlistsAdapter = new PlaylistsAdapter(main, main.playbackService);
			main.playlistsList.setAdapter(main.playlistsAdapter);
		}
	}
	
	/**
	 * Only replaces the stored intent so later getIntent calls see the newest one. Nothing is
	 * reloaded here.
	 */
	@Override
	protected void onNewIntent(final Intent intent){
		setIntent(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The service is started before binding with flags 0, so the bind never creates it and it
		// outlives the unbind in onPause.
		final Intent service = new Intent(this.getApplicationContext(), PlaybackService.class);
		this.playbackConnection = new MainConnection(this);
		startService(service);
		bindService(service, this.playbackConnection, 0);
		if (prefs.getBoolean("fullscreen_check", true)) {
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// This is a static setting shared through MusicInfoUtils, reread on every resume and defaulting
		// to true.
		MusicInfoUtils.enabled = prefs.getBoolean("showjumptile_check", true);
		// Only the artist, album and song lists are redrawn for a new accent colour. The null
		// checks cover a resume that happens before loadAdapters has run.
		if (accentColor != ThemeColors.accentColor){
			accentColor = ThemeColors.accentColor;
			if (artistsAdapter != null)
				artistsAdapter.notifyDataSetChanged();
			if (albumsAdapter != null)
				albumsAdapter.notifyDataSetChanged();
			if (songsAdapter != null)
				songsAdapter.notifyDataSetChanged();
			volumeText.setTextColor(accentColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only these three adapters have dialogs to close. Before loadAdapters runs they are null
		// and are skipped.
		if (albumsAdapter != null)
			albumsAdapter.dismissDialog();
		if (songsAdapter != null)
			songsAdapter.dismissDialog();
		if (artistsAdapter != null)
			artistsAdapter.dismissDialog();
		// unbindService throws when nothing is bound, and that exception is ignored so pausing can
		// finish.
		try {
			unbindService(playbackConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// Each adapter is released and then set to null. The song adapter uses releaseResources
		// instead of release.
		if (albumsAdapter != null){
			albumsAdapter.release();
			albumsAdapter = null;
		}
		if (artistsAdapter != null){
			artistsAdapter.release();
			artistsAdapter = null;
		}

		if (songsAdapter != null){
			songsAdapter.releaseResources();
			songsAdapter = null;
		}
		
		if (genresAdapter != null){
			genresAdapter.release();
			genresAdapter = null;
		}
		
		if (playlistsAdapter != null){
			playlistsAdapter.release();
			playlistsAdapter = null;
		}
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}
	
}
