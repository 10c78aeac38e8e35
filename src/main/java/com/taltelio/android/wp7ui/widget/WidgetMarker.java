package com.taltelio.android.wp7ui.widget;

/**
 * Widget marker interface.
 * Does not contain any methods.
 */
public interface WidgetMarker {
}
