// Stand-in for the video player API's on-initialized listener (obfuscated name): a(c_2) = failure,
// a(f, wasRestored) = success.
package com.google.android.youtube.player;

public interface h {

	void a(c_2 result);

	void a(f player, boolean wasRestored);
}
