package com.garvedor.app.callback;

/**
 * Callback with two lifecycle notifications; the meaning of start and stop is set by whoever fires
 * them.
 */
public interface GameCallback {
	void onStop();
	void onStart();
}
