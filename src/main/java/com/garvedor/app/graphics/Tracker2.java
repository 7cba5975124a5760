/*
 * Declares the platform services the game reaches through one object: sign-in, leaderboards and
 * score submission, analytics logging, purchases and the ad-free option, sharing, rating, saving
 * and interstitial ads.
 */
package com.garvedor.app.graphics;

import com.garvedor.app.callback.GameCallback;

public interface Tracker2 {
	
	boolean isLeaderboardAvailable();
	void init();
	/**
	 * The outcome arrives later through the callback's onSuccess or onFailure, not as a return
	 * value.
	 */
	void signIn(GameCallback gameCallback);
	void showLeaderboard(int world, int level);
	
	
	void likeApp();
	void requestWorldRecord(int world, int level);
	void start();
	void update();
	/**
	 * logEvent has three overloads; the four-argument one takes a long where logResourceEvent and
	 * logPurchase take a float.
	 */
	void logEvent(String event);
	void exit();

	void submitScore(int currentLevel, int currentStyle, int totalScore);
	void shareOnFacebook(String id);
	void logResourceEvent(String group, float value, String event, String sub);
	void logEvent(String group, long value, String event, String sub);
	void logLevelTime(String category, String item, double amount);
	void logLevelFailure(String category, String action, String label);
	
	void logEvent(String world, String level);
	void flush();
	boolean isSignedIn();
	
	/**
	 * Same argument order as logResourceEvent, for coins spent instead of gained.
	 */
	void logPurchase(String group, float value, String event, String sub);
	void purchase(String productId);
	void load();
	void save();
	void rateApp();
	void onStoreOpened();
	void buyAdFree();
	void onPopupOpened();
	void onPopupClosed();
	/** Shows an interstitial ad, unless the player bought the ad-free product. */
	void showInterstitial();
	
}
