// Stand-in for the video player API's error reasons (obfuscated name).
package com.google.android.youtube.player;

public enum g {
	UNEXPECTED_SERVICE_DISCONNECTION
}
