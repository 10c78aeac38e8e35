/*
 * Fetches a Gracenote image link for the gallery's artist and album on a background thread, then
 * on the UI thread adds it to the gallery's image adapter, creating and attaching that adapter if
 * none exists yet.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

final class AlbumGracenoteTask extends AsyncTask<Void, Void, String>
{
 final AlbumImageGallery gallery;
 AlbumGracenoteTask(AlbumImageGallery gallery)
 {
  this.gallery = gallery;
 }
 
 @Override
 protected final String doInBackground(Void... params) 
 {
  String link = null;
  try
  {
   link = MusicInfoUtils.getGracenoteLink(gallery.getApplicationContext(), gallery.artistName, gallery.albumName);
  }
  catch(Exception ex)
  {}
  return link;
 }
 
 @Override
 protected final void onPostExecute(String result) 
 {
  // Marks this source as finished even when no link came back, so the empty-state check at the end
  // can account for it.
  gallery.loadFlags[1] = true;
  if(result != null){
   if(gallery.worker != null)
    gallery.worker.addImage(result, "gracenote");
   else{
    gallery.worker = new AlbumImageAdapter(gallery, result, "gracenote");
    gallery.grid.setAdapter(gallery.worker);
   }
  }
  
  if(gallery.worker != null)
   gallery.worker.notifyDataSetChanged();
  
  gallery.showNoImagesIfDone();
 }
}
