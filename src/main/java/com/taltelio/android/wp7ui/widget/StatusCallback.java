package com.taltelio.android.wp7ui.widget;

/**
 * Callback type held by a {@link StatusBarView}.
 * Does not contain any methods.
 */
public interface StatusCallback {
}
