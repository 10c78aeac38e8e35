/*
 * Supplies a one-row list adapter for the events screen that shows the Songkick link, the logo and
 * the attribution notice. The row is inflated once, and its views are cached in an
 * AttributionViewHolder on the view's tag. The link text and the logo share one click listener
 * built with this adapter. The text is set again on every getView call, so a recycled row still
 * shows it.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class AttributionAdapter extends BaseAdapter {
	private final String attributionText = "The Songkick API, Songkick Data, and Songkick " +
			"trademarks and service marks are the property of Songkick and subject to the " +
			"intellectual property rights of Songkick and its licensors. Copyright \u00a9 2010 " +
			"Songkick. All Rights Reserved.";
	final EventsHome owner;
	
	/**
	 * Created once per adapter, so both clickable views of every inflated row reuse the same
	 * listener instance.
	 */
	private View.OnClickListener clickListener = new AttributionClickListener(this);
	
	AttributionAdapter(EventsHome owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// Exactly one row, whatever the owner holds; getItem just echoes the position back.
		return 1;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		AttributionViewHolder holder;
		if(arg1 == null) {
			holder = new AttributionViewHolder();
			arg1 = View.inflate(owner.getApplicationContext(), R.layout.sk_attribution, null);
			holder.linkView = (TextView)arg1.findViewById(R.id.web0);
			holder.linkView.setTypeface(FontManager.regularTypeface);
			holder.linkView.setOnClickListener(clickListener);
			holder.linkView.setTextColor(Color.rgb(248, 0, 70));
			
			holder.logoView = arg1.findViewById(R.id.img0);
			holder.logoView.setOnClickListener(clickListener);
			
			holder.disclaimerView = (TextView)arg1.findViewById(R.id.discl0);;
			holder.disclaimerView.setTypeface(FontManager.regularTypeface);
			holder.disclaimerView.setTextColor(ThemeColors.whiteDivider);
			
			arg1.setTag(holder);
		}
		else
			holder = (AttributionViewHolder)arg1.getTag();
		
		holder.linkView.setText("songkick.com");
		holder.disclaimerView.setText(attributionText);
		return arg1;
	}
}
