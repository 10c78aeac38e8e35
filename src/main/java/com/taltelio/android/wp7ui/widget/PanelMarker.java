package com.taltelio.android.wp7ui.widget;

/**
 * Marker interface without methods.
 */
public interface PanelMarker {}
