package com.garvedor.app.callback;

/**
 * Result of a sign-in: onSuccess once it succeeded, onFailure when it did not.
 */
public interface GameCallback {
	void onFailure();
	void onSuccess();
}
