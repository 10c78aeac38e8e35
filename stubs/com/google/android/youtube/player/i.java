// Stand-in for the video player API's state listener (obfuscated name): a() loading, a(id) loaded,
// b() ad started, c() video started, d() video ended, a(g) error.
package com.google.android.youtube.player;

public interface i {

	void a();

	void a(String videoId);

	void b();

	void c();

	void d();

	void a(g reason);
}
