/*
 * Copies the bytes at the owner's URL into the owner's file path on a background thread, in
 * 8192-byte chunks. Progress goes straight into the FileDownloader's shared fields: downloading
 * turns true and startTime is stamped when the first chunk arrives. Every finish, failure or
 * cancellation sets downloading back to false and tells the listener. The listener can therefore
 * hear false more than once: first from the worker thread, then again from onCancelled or
 * onPostExecute on the main thread.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;

final class DownloadTask extends AsyncTask<Void,Void,Void>{

	final FileDownloader owner;
	
	DownloadTask(final FileDownloader owner){
		super();
		this.owner = owner;
	}
	
	@Override
	protected final Void doInBackground(Void... params) {
		InputStream input = null;
		BufferedOutputStream output = null;
		try {
            URL url = new URL(owner.url);
            
            input = url.openStream();
            output = new BufferedOutputStream(new FileOutputStream(owner.path));
            byte data[] = new byte[8192];
            // Makes the start-of-download work run only for the first chunk, so an empty stream
            // never sets downloading to true or stamps startTime.
            int firstLoop=1;
            int count;
            while ((count = input.read(data)) != -1) {
            	   // Cancellation is noticed only between chunks, so a blocked read delays it.
            	   // After the break the streams are still closed and the listener is still told.
            	   if(this.isCancelled()){
           			owner.downloading=false;
           			break;
           		}
            	   
            	   if(firstLoop == 1){
            		   firstLoop =0;
            		   owner.downloading=true;
            		   if(owner.listener!=null)
            			   owner.listener.onDownloadUpdated(owner.downloading);
            		   owner.startTime = System.currentTimeMillis();
            	   }
            	   output.write(data, 0, count);
            }
            
            
            // Both the end of the stream and a break on cancel land here, so the file is flushed
            // and closed either way.
            input.close();
            output.flush();
            output.close();
            owner.downloading=false;
            if(owner.listener!=null)
    			owner.listener.onDownloadUpdated(owner.downloading);

        } catch (Exception e) {
            // Any failure, from a malformed URL to a write error, closes both streams without
            // throwing and reports the download as stopped.
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
            owner.downloading=false;
            if(owner.listener!=null)
    			owner.listener.onDownloadUpdated(owner.downloading);
        }
		
		return null;
	}
	
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		owner.downloading = false;
		if(owner.listener != null){
			owner.listener.onDownloadUpdated(owner.downloading);
		}
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		owner.downloading = false;
		if(owner.listener != null){
			owner.listener.onDownloadUpdated(owner.downloading);
		}
	}

}
