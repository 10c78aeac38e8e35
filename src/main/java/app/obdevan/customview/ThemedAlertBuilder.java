/*
 * Builds an AlertDialog whose whole body is one inflated custom layout: the overridden title,
 * button and item methods add views into that layout and attach the small listener classes, which
 * call back through this builder's package-private fields. initViews must run before any of them,
 * because it looks up the layout's containers and computes the pixel paddings every added view
 * uses. show() stores the created dialog in the dialog field, which the listeners pass to
 * callbacks and dismiss; dismissing clears that field and several others through
 * ResetOnDismissListener.
 */
package app.obdevan.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdevan.and.wpmusicfree.R;
import app.obdevan.and.wpmusicfree.FontManager;
import app.obdevan.and.wpmusicfree.ThemeColors;

public final class ThemedAlertBuilder extends AlertDialog.Builder {
	Context context;
	private LinearLayout contentLayout, buttonsLayout;
	LinearLayout backgroundLayout;
	private TextView titleView;
	private LinearLayout titleBlock;
	AlertDialog dialog;
	/**
	 * Pixel values set in initViews from 8 dp and 14 dp; at density 2.0, for example, they become
	 * 16 and 28 after the int cast truncates.
	 */
	private int smallPadding = 0;
	int largePadding = 0;
	private int textSize = 18;
	DialogInterface.OnClickListener itemClickListener;
	/**
	 * One params object shared by every button; each set*Button call sets weight 1 before adding,
	 * so all buttons get equal weight.
	 */
	private LinearLayout.LayoutParams buttonLayoutParams;
	/**
	 * Shared by every list divider: full width, one pixel tall.
	 */
	private final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, 1);
	/**
	 * One click and one touch listener per builder, shared by every list item; the click listener
	 * reads each item's id as its index.
	 */
	View.OnClickListener itemClick = new ItemClickListener(this);
	View.OnTouchListener itemTouch = new TouchHighlightListener(this);

	public ThemedAlertBuilder(final Context context) {
		super(context);
		this.context = context.getApplicationContext();
		initViews();
	}
	
	/**
	 * The byte argument is not read; this constructor always uses the Holo panel theme.
	 */
	public ThemedAlertBuilder(final Context context, byte dialog_theme) {
		super(context, android.R.style.Theme_Holo_Panel);
		this.context = context.getApplicationContext();
		initViews();
	}

	/**
	 * The background and button bar take accent colours only when both ThemeColors flags are set,
	 * otherwise the dark background. The inflated view becomes the builder's custom view, so
	 * everything added later appears inside it.
	 */
	private void initViews(){
		smallPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8, context.getResources().getDisplayMetrics());
		largePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				14, context.getResources().getDisplayMetrics());
		View alert_layout = View.inflate(context, R.layout.wpalertdialog, null);
		titleBlock = (LinearLayout) alert_layout.findViewById(R.id.titleblock);
		titleView = (TextView) alert_layout.findViewById(R.id.title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		titleView.setTypeface(FontManager.boldTypeface);
		titleView.setTextColor(ThemeColors.mutedTextColor);
		titleView.setPadding(largePadding, smallPadding, smallPadding, largePadding);
		titleView.getPaint().setFakeBoldText(true);
		
		contentLayout = (LinearLayout) alert_layout.findViewById(R.id.maincontent);
		backgroundLayout = (LinearLayout) alert_layout.findViewById(R.id.background);
		backgroundLayout.setBackgroundColor((ThemeColors.loadingFlag && ThemeColors.enabledFlag) ? ThemeColors.getAccentMidColor() : ThemeColors.darkBackground);
		buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		buttonsLayout = (LinearLayout)alert_layout.findViewById(R.id.buttonslayout);
		buttonsLayout.setBackgroundColor((ThemeColors.loadingFlag && ThemeColors.enabledFlag) ?  ThemeColors.getAccentTextColor() : ThemeColors.darkBackground);
		setView(alert_layout);
	}
	
	/**
	 * Appends a transparent, single-line text field after whatever the content area already holds
	 * and returns it so the caller can read its text.
	 */
	public final EditText addEditText(String text, String hint){
		EditText editText = new EditText(context);
		editText.setBackgroundColor(0);
		editText.setTextColor(Color.WHITE);
		editText.setTypeface(FontManager.regularTypeface);
		editText.setSingleLine(true);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		editText.setText(text);
		editText.setHintTextColor(ThemeColors.whiteDivider);
		editText.setHint(hint);
		editText.setPadding(largePadding, largePadding, largePadding, largePadding);
		contentLayout.addView(editText);
		return editText;
	}

	/**
	 * Inserts at index 0, so a negative button sits before existing buttons: negative then
	 * positive gives negative, positive; a second negative call puts the newer one first.
	 */
	@Override
	public final AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		DialogButton button = new DialogButton(this, context);
		button.setText(text);
		buttonLayoutParams.weight = 1f;
		buttonsLayout.addView(button, 0, buttonLayoutParams);
		button.setOnClickListener(new NegativeButtonListener(this, listener));
		return this;
	}

	@Override
	public final AlertDialog.Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
		DialogButton button = new DialogButton(this, context);
		button.setText(text);
		buttonLayoutParams.weight = 1f;
		buttonsLayout.addView(button, 0, buttonLayoutParams);
		button.setOnClickListener(new NegativeButtonResListener(this, listener));
		return this;
	}

	/**
	 * Appends after all existing buttons, so it lands last whatever order the set calls came in.
	 */
	@Override
	public final AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		DialogButton button = new DialogButton(this, context);
		button.setText(text);
		buttonLayoutParams.weight = 1f;
		buttonsLayout.addView(button, buttonsLayout.getChildCount(), buttonLayoutParams);
		button.setOnClickListener(new PositiveButtonListener(this, listener));
		return this;
	}
	
	@Override
	public final AlertDialog.Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
		DialogButton button = new DialogButton(this, context);
		button.setText(text);
		buttonLayoutParams.weight = 1f;
		buttonsLayout.addView(button, buttonsLayout.getChildCount(), buttonLayoutParams);
		button.setOnClickListener(new PositiveButtonResListener(this, listener));
		return this;
	}
	
	/**
	 * Shows the title block and upper-cases the text using the default locale's rules.
	 */
	@Override
	public final AlertDialog.Builder setTitle(int resourceId) {
		titleBlock.setVisibility(View.VISIBLE);
		titleView.setText(context.getString(resourceId).toUpperCase());
		return this;
	}
	
	@Override
	public final AlertDialog.Builder setTitle(CharSequence string) {
		titleBlock.setVisibility(View.VISIBLE);
		titleView.setText(string.toString().toUpperCase());
		return this;
	}
	
	/**
	 * Like setTitle, but lets the title wrap onto at most two lines.
	 */
	public final AlertDialog.Builder setMultiLineTitle(CharSequence string) {
		titleBlock.setVisibility(View.VISIBLE);
		titleView.setText(string.toString().toUpperCase());
		titleView.setSingleLine(false);
		titleView.setMaxLines(2);
		return this;
	}
	
	/**
	 * Makes the window transparent so the inflated layout's own colours form the visible box, dims
	 * what is behind by half and applies the custom animation style. The dismiss listener set last
	 * nulls the builder's dialog, context, item click handler and background layout.
	 */
	@Override
	public final AlertDialog show() {
		dialog = super.show();
		final Window dialogWindow = dialog.getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.5f;
		lp.windowAnimations = R.style.WPDialogAnimation;
		dialogWindow.setAttributes(lp);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setOnDismissListener( new ResetOnDismissListener(this));
		return dialog;
	}
	/**
	 * Each label becomes a TextView whose id is its index, which ItemClickListener reports as
	 * which before dismissing. Dividers go only between items: three items give item, divider,
	 * item, divider, item; an empty array adds nothing.
	 */
	@Override
	public final AlertDialog.Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
		itemClickListener = listener;
		final int length = items.length;
		for (int i = 0; i < length; i++) {
			TextView item = new TextView(context);
			item.setText(items[i]);
			item.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			item.setTextColor(Color.WHITE);
			item.setTypeface(FontManager.regularTypeface);
			item.setPadding(largePadding, smallPadding, largePadding, smallPadding);
			item.setId(i);
			item.setSingleLine(true);
			item.setOnTouchListener(itemTouch);
			item.setOnClickListener(itemClick);
			contentLayout.addView(item);
			if (i < (length - 1)){
				View divider = new View(context);
				divider.setBackgroundColor(ThemeColors.faintWhite);
				divider.setLayoutParams(dividerParams);
				contentLayout.addView(divider);
			}
		}
		return this;
	}
	/**
	 * The checked entry is marked only by drawing it in the divider colour; a checkedItem outside
	 * 0 to length-1, such as -1, marks none. Clicks report the index and dismiss, as in setItems.
	 */
	@Override
	public final AlertDialog.Builder setSingleChoiceItems(CharSequence[] itemNames, int checkedItem, DialogInterface.OnClickListener listener) {
		itemClickListener = listener;
		final int length = itemNames.length;
		for (int i = 0; i < length; i++) {
			TextView item = new TextView(context);
			if (i == checkedItem) {
				item.setTextColor(ThemeColors.whiteDivider);
			} else {
				item.setTextColor(Color.WHITE);
			}
			item.setText(itemNames[i]);
			item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			item.setSingleLine(true);
			item.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			item.setTypeface(FontManager.regularTypeface);
			item.setPadding(largePadding, smallPadding, largePadding, smallPadding);
			item.setId(i);
			item.setOnTouchListener(itemTouch);
			item.setOnClickListener(itemClick);
			contentLayout.addView(item);
			if (i < (length - 1)){
				View divider = new View(context);
				divider.setBackgroundColor(ThemeColors.faintWhite);
				divider.setLayoutParams(dividerParams);
				contentLayout.addView(divider);
			}
		}
		return this;
	}
	/**
	 * checkedItems may be null; otherwise it must be at least as long as items.
	 */
	@Override
	public final AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
		MultiChoiceListener multiClick = new MultiChoiceListener(this, listener);
		final int length = items.length;
		for (int i = 0; i < length; i++) {
			CheckBox item = new CheckBox(context);
			// The initial state is set before the change listener is attached, so it fires no
			// callback.
			if (checkedItems != null) {
				item.setChecked(checkedItems[i]);
			}
			item.setText(items[i]);
			item.setTextColor(Color.WHITE);
			item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			item.setSingleLine(true);
			item.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			item.setTypeface(FontManager.regularTypeface);
			// Left padding is half the large padding, for example 28 px becomes 14.
			item.setPadding((largePadding/2), smallPadding, largePadding, smallPadding);
			item.setId(i);
			item.setOnTouchListener(itemTouch);
			item.setOnCheckedChangeListener(multiClick);
			contentLayout.addView(item);
			if (i < (length - 1)){
				View divider = new View(context);
				divider.setBackgroundColor(ThemeColors.faintWhite);
				divider.setLayoutParams(dividerParams);
				contentLayout.addView(divider);
			}
		}
		return this;
	}
}
