// Stand-in for the ad SDK's request class under its obfuscated name: a = DEVICE_ID_EMULATOR.
package com.google.android.gms.ads;

public class b {

	public static final String a = AdRequest.DEVICE_ID_EMULATOR;
}
