// Stand-in for the video player API's player (obfuscated name): a(i) sets the state listener,
// a(String) cues a video, b() plays, a() pauses.
package com.google.android.youtube.player;

public interface f {

	void a(i listener);

	void a(String videoId);

	void b();

	void a();
}
