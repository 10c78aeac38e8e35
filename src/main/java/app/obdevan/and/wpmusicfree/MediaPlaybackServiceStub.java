/*
 * Server side of MediaPlaybackService over Binder. onTransact maps each transaction code to one
 * method, checks the caller's interface token, writes an empty exception header and then the
 * result. Subclasses supply the methods. Codes 1 to 12 and the descriptor must match what callers
 * write, or a call fails the token check or runs the wrong method.
 */
package app.obdevan.and.wpmusicfree;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MediaPlaybackServiceStub extends android.os.Binder
		implements MediaPlaybackService
{
	public MediaPlaybackServiceStub()
	{
		// Registers this object under the descriptor, so a lookup within the same process gets it
		// directly instead of a proxy.
		this.attachInterface(this, "app.musicdev.and.wpmusicfree.IMediaPlaybackService");
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException
	{
		switch (code)
		{
		// This code replies with the descriptor alone and skips the token check.
		case 1598968902:
			reply.writeString("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
			return true;
		case 1:
			// enforceInterface throws a SecurityException when the caller's token names another
			// interface.
			data.enforceInterface("app.musicdev.and.wpmusicfree.IMediaPlaybackService");

			boolean result = isPlaying();
			reply.writeNoException();
			// The boolean travels as an int: 1 when playing, 0 otherwise.
			reply.writeInt(result?1:0);
			return true;
		case 2:
			data.enforceInterface("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
			next();
			reply.writeNoException();
			return true;
		case 3:
			data.enforceInterface("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
			play();
			reply.writeNoException();
			return true;
		case 4:
			data.enforceInterface("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
			pause();
			reply.writeNoException();
			return true;
		case 5:
			data.enforceInterface("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
			stop();
			reply.writeNoException();
			return true;
		case 6:
			data.enforceInterface("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
			prev();
			reply.writeNoException();
			return true;
		case 7:
			data.enforceInterface("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
			String _result = getTrackName();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		case 8:
			data.enforceInterface("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
			String _tResult = getAlbumName();
			reply.writeNoException();
			reply.writeString(_tResult);
			return true;
		case 9:
			data.enforceInterface("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
			long _lResult = getDuration();
			reply.writeNoException();
			reply.writeLong(_lResult);
			return true;
		case 10:
			data.enforceInterface("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
			String artistName= this.getArtistName();
			reply.writeNoException();
			reply.writeString(artistName);
			return true;
		case 11:
			data.enforceInterface("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
			long[] lRes = this.getQueue();
			reply.writeNoException();
			// writeLongArray writes the length and then the elements; a null queue is written as
			// length -1.
			reply.writeLongArray(lRes);
			return true;
		
		case 12:
			data.enforceInterface("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
			int iRes = this.getQueuePosition();
			reply.writeNoException();
			reply.writeInt(iRes);
			return true;

		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
