package app.obdevan.and.wpmusicfree;

/**
 * Receives the swipes SwipeGestureListener finds: 1 up, 2 down, 3 left, 4 right.
 */
interface SwipeListener {
	void onSwipe(int action);
}
