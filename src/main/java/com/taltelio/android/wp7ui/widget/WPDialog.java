/*
 * Builds a full-width dialog in code: a root with the theme background colour wraps an inflated
 * layout with a title, one content slot, a loader and a bar for up to two buttons. The positive
 * and negative setters create their buttons lazily, and the first show reads the button count,
 * sizes the window and installs the root as content view, so title, content and buttons should be
 * set before the first show. Start, stop and focus changes each send a broadcast carrying the
 * active state, the background theme and the package name.
 */
package com.taltelio.android.wp7ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdevan.and.wpmusicfree.FontManager;
import app.obdevan.and.wpmusicfree.ProgL;
import app.obdevan.and.wpmusicfree.R;

import com.taltelio.android.wp7ui.WPTheme;

/**
 *
 * A Windows Phone-style Dialog.
 */
public final class WPDialog extends Dialog
{
	// === Variables ===

	// === Dialog root ===
	private RelativeLayout root;

	// === Dialog root view ===
	private LinearLayout dialogView;

	// === Title ===
	private TextView titleView;

	// === Content container ===
	private LinearLayout mainContent;

	// === Button parent container ===
	private LinearLayout buttonBar;

	// === Primary button container ===
	private LinearLayout primaryButtonContainer;
	// === Secondary button container ===
	private LinearLayout secondaryButtonContainer;

	/**
	 * Null until the matching setter first runs; each is created at most once and reused by later
	 * setter calls.
	 */
	private WPButtonView positiveButton;
	private WPButtonView negativeButton;

	// === Progress Bar ===
	private ProgL progressBar;

	// === Values passed with the button listeners ===
	private final int negativeColor = -2445;
	/**
	 * Passed to setDialogListener together with the matching listener, giving each button its own
	 * value.
	 */
	private final int positiveColor = -1984;

	// === BroadcastReceiver action information ===
	private final String broadcastAction = "com.example.android.wp7ui.action.DIALOG";
	/**
	 * Extra keys of the state broadcast: active flag, background theme and package name.
	 */
	private final String activeKey = "active";
	private final String backgroundKey = "background";
	private final String packageKey = "package";

	// === Added button count ===
	private int buttonCount = 0;

	/**
	 * Chooses in show whether the window height matches the parent or wraps the content.
	 */
	private boolean fullscreen = false;

	/**
	 * One instance is shared by both buttons: full width, height wrapping the content.
	 */
	private final LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
	);

	private boolean windowConfigured = false;
	/**
	 * Limits the layout work in show to the first call; later calls only reshow the dialog.
	 */
	private boolean shown = false;


	// === Methods ===
	
	/**
	 *
	 * Creates a new WPDialog.
	 * @param context Context to use
	 */
	public WPDialog(final Context context) {
		// Pass theme information to constructor.
		super(context, PreferenceManager.getDefaultSharedPreferences(context)
						.getBoolean("fullscreen_check", true)
						? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
						: android.R.style.Theme_Translucent_NoTitleBar
		);
		
		// Current background color
		final int background = WPTheme.backgroundColor;

		// The theme above comes from the fullscreen_check preference, default true. requestFeature
		// has to precede adding content, which holds here because the content view is set only in
		// show; a 0.8 dim with FLAG_DIM_BEHIND darkens whatever lies behind the dialog.
		if(!windowConfigured) {
            final Window window = getWindow();
            
	        window.requestFeature(Window.FEATURE_NO_TITLE);
			window.setGravity(Gravity.TOP);
			
	        final WindowManager.LayoutParams lp = getWindow().getAttributes();
	        lp.dimAmount = 0.8f;
			window.setAttributes(lp);
						
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			lp.windowAnimations = R.style.WPDialogAnimation;
			
			windowConfigured = true;
		}

		final ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);

		// Create root element
		this.root = new RelativeLayout(getContext());
		this.root.setLayoutParams(rootLayoutParams);
		// The theme colour is read once at construction; later theme changes do not recolour an
		// existing dialog.
		this.root.setBackgroundColor(background);

		// Inflate our layout for the dialog.
		this.dialogView = (LinearLayout) View.inflate(getContext(), R.layout.wpdialog, null);
		this.dialogView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		);

		this.titleView = (TextView) dialogView.findViewById(R.id.title);
		this.titleView.setTypeface(FontManager.boldTypeface);

		this.mainContent = (LinearLayout) dialogView.findViewById(R.id.maincontent);

		// Assigning the button containers from our layout.
		this.buttonBar = (LinearLayout) dialogView.findViewById(R.id.buttonview);
		// Positive buttons go into the first container and negative ones into the second.
		this.primaryButtonContainer = (LinearLayout) dialogView.findViewById(R.id.buttonview1);
		this.secondaryButtonContainer = (LinearLayout) dialogView.findViewById(R.id.buttonview2);

		// Get the progress loader view
		this.progressBar = (ProgL) dialogView.findViewById(R.id.progl);

		// Add dialog root element to our root view.
		this.root.addView(this.dialogView);
	}
		
    /**
	 * 
	 * Show the progress-style loader.
	 */
	public final void showProgress() {
		this.progressBar.setVisibility(View.VISIBLE);
	}
	
	private void addPrimaryButton() {
		if (this.positiveButton == null) {
			// buttonCount counts created buttons and is read by show; the null check makes repeat
			// calls no-ops, so the back-to-back calls in the setters still add only one button.
			this.buttonCount++; 
			this.positiveButton = new WPButtonView(getContext());
			this.positiveButton.setInDialog(true);
			this.positiveButton.setDialog(this);
			this.positiveButton.setLayoutParams(buttonLayoutParams);

			this.primaryButtonContainer.addView(this.positiveButton);
		}
	}

	private void addSecondaryButton() {
		if (this.negativeButton == null) {
			this.buttonCount++;
			this.negativeButton = new WPButtonView(getContext());
            this.negativeButton.setInDialog(true);
			this.negativeButton.setDialog(this);
			this.negativeButton.setLayoutParams(buttonLayoutParams);

			this.secondaryButtonContainer.addView(this.negativeButton);
		}
	}

	public final void hideSecondaryButton() {
		// INVISIBLE keeps the button's space in the layout; with no negative button yet, nothing
		// happens.
		if (this.negativeButton != null)
			this.negativeButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void show() {
		if(!shown)
		{
			// Width always fills the screen; only the height depends on fullscreen.
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, fullscreen
									? ViewGroup.LayoutParams.MATCH_PARENT
									: ViewGroup.LayoutParams.WRAP_CONTENT);
	
			if(buttonCount > 0) {
				boolean fullscreenLayout = fullscreen;
	
				// The bar is made visible only if a button existed at the first show; buttons
				// added afterwards do not change its visibility here.
				buttonBar.setVisibility(View.VISIBLE);
			}
	
			super.setContentView(root);
			
			shown = true;
		}
		
		super.show();
	}
    
    @Override
    public final void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	super.onSaveInstanceState();
    }
	
	/**
	 * 
	 * Hide the button bar.
	 */
	public final void hideButtonBar() {
		// GONE frees the bar's space; if called before the first show of a dialog with buttons,
		// show sets the bar visible again, so call it afterwards.
		buttonBar.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * Add a message with the provided message text to the
	 * center of the content area.
	 * 
	 * @param message Message text to add
	 */
	public final void addMessage(final CharSequence message) {
		final WPTextView messageView = new WPTextView(getContext());
		messageView.setText(message);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		messageView.setTextColor(Color.WHITE);

		setContent(messageView);
	}
	
	public final void addMessage(final String message) {
		final WPTextView messageView = new WPTextView(getContext());
		// A String argument selects this overload over the CharSequence one, so its text is parsed
		// as HTML and markup characters are interpreted, not shown; both overloads use 13 dip
		// white text and replace the current content.
		messageView.setText(Html.fromHtml(message));
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		messageView.setTextColor(Color.WHITE);

		setContent(messageView);
	}

	/**
	 *
	 * Set the main content view.
	 * @param view View to set as main content
	 */
	public final void setContent(final View view) {
		// Clears first, so the content area holds a single view and each call replaces the
		// previous one.
		mainContent.removeAllViews();

		mainContent.addView(view);
	}
	
	@Override
	public final void setTitle(final CharSequence title) {
		// Updates both the visible title view and the title kept by the base Dialog.
		titleView.setText(title);
		super.setTitle(title);
	}
	
	@Override
	public final void setTitle(final int titleId) {
		titleView.setText(titleId);
		super.setTitle(titleId);
	}

	// === Button Listener Setters ===
	
	public final WPDialog setNegativeButton(final String label,
			final DialogInterface.OnClickListener clickListener) {
		// Creates the negative button on first use; later calls reuse it and only change its label
		// and listener.
		addSecondaryButton(); addSecondaryButton();
		this.negativeButton.setText(label);
		this.negativeButton.setDialogListener(clickListener, this.negativeColor);
		
		// Returns this so setter calls can be chained.
		return this;
	}
	
	public final WPDialog setNegativeButton(final int labelId,
			final DialogInterface.OnClickListener clickListener) {
		// Resolves the string resource and delegates to the String overload.
		return setNegativeButton(getContext()
				.getResources().getString(labelId), clickListener);
	}
	
	public final WPDialog setPositiveButton(final String label,
			final DialogInterface.OnClickListener clickListener) {
		addPrimaryButton(); addPrimaryButton();
		this.positiveButton.setText(label);
		addPrimaryButton();
		this.positiveButton.setDialogListener(clickListener, this.positiveColor);
		
		return this;
	}
	
	public final WPDialog setPositiveButton(final int labelId,
			final DialogInterface.OnClickListener clickListener) {
		return setPositiveButton(getContext()
				.getResources().getString(labelId), clickListener);
	}
	
	/**
	 * 
	 * Sends out a broadcast with the current
	 * state of the dialog (focused/unfocused).
	 * 
	 * @param active Whether the dialog is focused.
	 */
	@Override
	public final void onWindowFocusChanged(final boolean active) {
		// Focus changes, onStart and onStop all broadcast, so one appearance may send several
		// messages with the same active value.
		super.onWindowFocusChanged(active);
		
		broadcastState(active);
	}
	
	@Override
	protected final void onStop() {
		super.onStop();
		
		broadcastState(false);
	}
	
	@Override
	protected final void onStart() {
		super.onStart();
		
		broadcastState(true);
	}
	
	private void broadcastState(final boolean state) {
		// Receivers filtering on this action get the active flag, WPTheme.backgroundTheme and the
		// package name.
		final Intent i = new Intent(broadcastAction);
		i.putExtra(activeKey, state);
		i.putExtra(backgroundKey, WPTheme.backgroundTheme);
		i.putExtra(packageKey,
				getContext().getPackageName());
		
		getContext().sendBroadcast(i);
	}
}
