// Stand-in for the ad SDK's banner view: an empty ViewGroup that layouts name in full; it loads and
// shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the request; no ad is fetched or drawn. */
	public void loadAd(AdRequest adRequest) {
		request = adRequest;
	}
}
