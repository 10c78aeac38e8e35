// Stand-in for the video player API's provider interface (obfuscated name): a(key, listener) =
// initialize.
package com.google.android.youtube.player;

public interface j {

	void a(String developerKey, h listener);
}
