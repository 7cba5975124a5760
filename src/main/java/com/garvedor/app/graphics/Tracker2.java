package com.garvedor.app.graphics;

import com.garvedor.app.callback.GameCallback;

/**
 * Contract for an optional service covering display, analytics-style logging, key/value properties
 * and persistence.
 */
public interface Tracker2 {
	
	/**
	 * Check this before use when the implementation may not be available.
	 */
	boolean isReady();
	void init();
	void addListener(GameCallback gameCallback);
	void setResolution(int width, int height);
	
	
	void show();
	void setPosition(int x, int y);
	void hide();
	void update();
	void showToast(String message);
	void dispose();

	/**
	 * The level and style values follow the same 0..4 ranges used by LevelData and GameAssets.
	 */
	void setLevelScore(int currentLevel, int currentStyle, int totalScore);
	void logEvent(String event);
	/**
	 * The group and sub strings qualify the event name; value carries the measurement.
	 */
	void logFloatEvent(String group, float value, String event, String sub);
	void logCountEvent(String group, long value, String event, String sub);
	void logAmount(String category, String item, double amount);
	void logMessage(String category, String action, String label);
	
	void setProperty(String key, String value);
	void flush();
	boolean isEnabled();
	
	/**
	 * The argument order differs from logFloatEvent (event first, group third), so match
	 * parameters by name, not by position.
	 */
	void logFloat(String event, float value, String group, String sub);
	void clearEvent(String group);
	void load();
	void save();
	void reset();
	
}
