/*
 * Fills the cache dialog's explanation text with live cache statistics. It measures two
 * CacheManager caches by total size and file count: the one built with false is labelled soft and
 * the one built with true is labelled hard. It then lists each entry directly under the
 * "/data/zplayer/" cache directory with its folder size and renders the assembled HTML into the
 * TextView. ClearCacheClickListener posts it shortly after showing the dialog. When external
 * storage is not mounted, the text keeps its initial string.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Environment;
import android.text.Html;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

final class CacheInfoUpdater implements Runnable {
	final ClearCacheClickListener parent;
	private final TextView explTxt;
	
	CacheInfoUpdater(final ClearCacheClickListener par,
	 final TextView textView) {
		parent = par;
		explTxt = textView;
	}
	
	@Override
	public final void run() {
		// Both caches are on external storage, so nothing is measured unless the state is
		// MEDIA_MOUNTED.
		final String process = Environment.getExternalStorageState();
		final boolean mounted = process.equals(android.os.Environment.MEDIA_MOUNTED);
		try {
			if (mounted) {
				final CacheManager tb = new CacheManager(
				 parent.activity.getApplicationContext(), false);
				final CacheManager tb1 = new CacheManager(
				 parent.activity.getApplicationContext(), true);
				final long tbs = tb.size();
				final int tbcc = tb.count();
				final long tbs1 = tb1.size();
				final int tbcc1 = tb1.count();
				
				// Locale-aware formatter for the file counts, so 12345 shows as "12,345" in an
				// English locale.
				final DecimalFormat df = (DecimalFormat) NumberFormat
				 .getNumberInstance(Locale.getDefault());
				// Byte totals become readable strings through MusicInfoUtils.formatBytes and are
				// appended after each section's count.
				final String readTbs = MusicInfoUtils.formatBytes(tbs);
				final String readTbs1 = MusicInfoUtils.formatBytes(tbs1);
				final String hdr = parent.activity.getString(R.string.clearcacheexpl);
				// Each section opens with two line breaks and a bold white heading, then "<count>
				// files, "; the readable size is appended later when the final text is built.
				final String ch1 = new StringBuilder("<br><br><b><font color='#ffffff'>")
				 .append(parent.activity.getString(R.string.soft_cache))
				 .append(":</font></b><br>").append(df.format(tbcc)).append(" ")
				 .append(parent.activity.getString(R.string.files))
				 .append(", ").toString();
				final String ch2 = new StringBuilder(
				 "<br><br><b><font color='#ffffff'>")
				 .append(parent.activity.getString(R.string.hard_cache))
				 .append(":</font></b><br>").append(df.format(tbcc1))
				 .append(" ").append(parent.activity.getString(R.string.files))
				 .append(", ").toString();
				final StringBuilder dirInfo = new StringBuilder();
				
				final CacheManager tb2 = new CacheManager(
				 parent.activity.getApplicationContext(), "/data/zplayer/");
				// Each element, file or folder, becomes one line of the Directories list, with its
				// size taken from MusicInfoUtils.folderSize.
				final File[] _files = tb2.getDirectory().listFiles();
				dirInfo.append("<br><b><font color='#ffffff'>Directories:</font></b>");
				for (final File file2 : _files) {
					final String fs = MusicInfoUtils.formatBytes(MusicInfoUtils
					 .folderSize(file2));
					dirInfo.append(new StringBuilder("<br>").append(file2.getName())
					 .append(": <font color='#")
					 .append("ffffff").append("'>").append(fs)
					 .append("</font>").toString());
				}
				// Final order: header string, soft section plus its size, hard section plus its
				// size, then the directory list.
				explTxt.setText(Html.fromHtml(new StringBuilder().append(hdr).append(ch1)
				 .append(readTbs).append(ch2).append(readTbs1).append("<br>")
				 .append(dirInfo.toString()).toString()));
			}
		}
		catch (final Exception e) {
			// A failure while measuring is only printed, and the dialog keeps the text it already
			// had.
			e.printStackTrace();
		}
	}
}
