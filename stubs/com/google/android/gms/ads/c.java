// Stand-in for the ad SDK's request builder under its obfuscated name: a(String) = addTestDevice,
// a() = build.
package com.google.android.gms.ads;

public class c extends AdRequest.Builder {

	public c a(String deviceId) {
		addTestDevice(deviceId);
		return this;
	}

	public AdRequest a() {
		return build();
	}
}
