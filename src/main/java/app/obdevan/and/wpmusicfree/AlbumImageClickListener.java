package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AlbumImageClickListener implements
		AdapterView.OnItemClickListener {
	final AlbumImageGallery owner;

	AlbumImageClickListener(AlbumImageGallery owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// arg2 indexes worker.images, so the grid must list images in that array's order. commit()
		// writes synchronously, before the activity finishes.
		owner.prefs.edit().putString("lastimg", owner.worker.images[arg2])
				.commit();
		// The chosen image, fetched for the grid, becomes the album's art: the art loaders read
		// it from the hard cache under album plus artist.
		try {
			org.apache.commons.io.FileUtils.copyFile(new CacheManager(owner, false).getFile(owner.worker.images[arg2]),
					new CacheManager(owner, true).getFile(owner.albumName + owner.artistName));
		} catch (Exception e) {
		}
		owner.finishActivity(900);
		Intent data = new Intent();
		data.putExtra("fileurl", owner.worker.images[arg2]);
		// Inside a parent activity, the result is set on the parent instead of the child.
		if (owner.getParent() == null)
			owner.setResult(Activity.RESULT_OK, data);
		else
			owner.getParent().setResult(Activity.RESULT_OK, data);
		owner.finish();
	}
}
