/*
 * Implements the MediaPlaybackServiceStub methods by forwarding each call to the playback service
 * held by ExposedService. Every method reads service.playbackService at the moment it is called.
 * Calls therefore require ExposedServiceConnection to be connected, because the field is null
 * before connecting and after disconnecting.
 */
package app.obdevan.and.wpmusicfree;

final class ExposedServiceControls extends MediaPlaybackServiceStub{

	final ExposedService service;
	
	ExposedServiceControls(ExposedService service){
		super();
		this.service = service;
	}

	@Override
	public final void next() {
		service.playbackService.skipToNext(false);
		
	}

	@Override
	public final void stop() {
		service.playbackService.stopPlayback();
		
	}

	@Override
	public final void prev() {
		service.playbackService.previousTrack();
		
	}

	@Override
	public final void pause() {
		service.playbackService.pausePlayback();
		
	}

	@Override
	public final void play() {
		service.playbackService.startPlayback();
		
	}

	@Override
	public final boolean isPlaying() {
		return service.playbackService.isPlaying();
		
	}

	@Override
	public final String getTrackName() {
		// The title, artist and album getters turn the service's values into Strings with
		// toString, so a null value from the service throws here.
		return service.playbackService.getCurrentTitle().toString();
		
	}

	@Override
	public final long[] getQueue() {
		return service.playbackService.getQueueIds();
		
	}

	@Override
	public final int getQueuePosition() {
		return service.playbackService.getQueuePosition();
		
	}

	@Override
	public final String getArtistName() {
		return service.playbackService.getCurrentArtist().toString();
		
	}

	@Override
	public final String getAlbumName() {
		return service.playbackService.getCurrentAlbum().toString();
		
	}

	@Override
	public final long getDuration() {
		return service.playbackService.getDuration();
		
	}



}
