// Host part: writes a small music folder of tagged, silent WAV files, as a user's device would hold.
package host;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public final class SampleMusic {

	/** Each row: artist, album, year, genre, then the album's track titles. */
	public static final String[][] LIBRARY = {
		{"Aurora Lane", "Northern Lights", "2009", "Pop", "First Light", "Polar Night", "Snowfall"},
		{"Aurora Lane", "Harbour", "2012", "Pop", "Tidewater", "Lighthouse"},
		{"Brass Avenue", "Street Parade", "2011", "Jazz", "Second Line", "Blue Corner", "Late Train"},
		{"Cobalt Drive", "Engines", "2014", "Rock", "Ignition", "Overdrive"},
	};

	private SampleMusic() {}

	/**
	 * Writes each album's tracks under folder/artist/album and returns folder, so the call can be
	 * passed straight to AppHost.media.
	 */
	public static File write(File folder, String[][] library) throws Exception {
		AppHost.class.getName();
		for (String[] album : library) {
			File dir = new File(folder, album[0] + "/" + album[1]);
			dir.mkdirs();
			// Track titles start at index 4, and t − 3 makes them 1-based, so First Light becomes
			// 01 First Light.wav.
			for (int t = 4; t < album.length; t++) {
				File f = new File(dir, String.format("%02d %s.wav", t - 3, album[t]));
				// An existing file is left untouched, so writing into a folder that already holds
				// the library does not rewrite it.
				if (f.exists()) continue;
				// Lengths grow with the index: an album's first track lasts 6 s, its second 7 s.
				silence(f, 2 + t);
				// jaudiotagger reads the fresh WAV and creates a tag if there is none; commit()
				// writes the six fields back into the file.
				AudioFile audio = AudioFileIO.read(f);
				Tag tag = audio.getTagOrCreateAndSetDefault();
				tag.setField(FieldKey.ARTIST, album[0]);
				tag.setField(FieldKey.ALBUM, album[1]);
				tag.setField(FieldKey.YEAR, album[2]);
				tag.setField(FieldKey.GENRE, album[3]);
				tag.setField(FieldKey.TITLE, album[t]);
				tag.setField(FieldKey.TRACK, Integer.toString(t - 3));
				audio.commit();
			}
		}
		return folder;
	}

	/** A mono 8 kHz 8-bit PCM WAV file of the given number of seconds of silence. */
	static void silence(File f, int seconds) throws IOException {
		// n is the sample count and, at one byte per sample, the data size: 6 s gives 48 000
		// bytes.
		int rate = 8000, n = rate * seconds;
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			out.writeBytes("RIFF");
			// WAV fields are little-endian while DataOutputStream writes big-endian, hence
			// reverseBytes. 36 + n is the RIFF size after this field: 4 bytes of WAVE, the 24-byte
			// fmt chunk, the 8-byte data header and n bytes of samples.
			out.writeInt(Integer.reverseBytes(36 + n));
			out.writeBytes("WAVEfmt ");
			out.writeInt(Integer.reverseBytes(16));
			// Format 1 is PCM, followed by one channel; the byte rate equals the sample rate and
			// the block align is 1 for mono 8-bit.
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeInt(Integer.reverseBytes(rate));
			out.writeInt(Integer.reverseBytes(rate));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) 8));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(n));
			byte[] buf = new byte[n];
			// 8-bit PCM samples are unsigned, so 128 is the zero level, which gives silence.
			java.util.Arrays.fill(buf, (byte) 128);
			out.write(buf);
		}
	}
}
