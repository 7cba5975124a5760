/*
 * Adapts the game's Tracker2 calls to Android: lifecycle, save, sign-in, purchase and interstitial
 * requests are posted through a Handler to MainActivity, which does the real work. Leaderboard
 * calls map a world and road pair, each 0 to 4, to a string resource id and go through Google Play
 * Games with the activity's API client. The world-record lookup writes the top score into
 * GameStorage. sendEvent and the four-argument logEvent send Google Analytics hits through the
 * activity's tracker, while the other log methods feed GameAnalytics. Store, rating and Facebook
 * links open as ACTION_VIEW intents, with web URLs as the fallback.
 */
package com.garvedor.first.carryoverthehill;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;

import com.garvedor.app.Constants;
import com.garvedor.app.callback.GameCallback;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.Tracker2;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class GameServicesBridge implements Tracker2 {

	MainActivity activity;
	/**
	 * Built with no Looper argument, so it binds to the thread that creates the bridge; each
	 * posted Runnable runs later on that thread, in posting order, after the calling method has
	 * returned.
	 */
	Handler handler = new Handler();

	public GameServicesBridge(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void start() {
		// Like init, update, exit and save, this only forwards to the matching MainActivity
		// callback, so the activity sees the request on a later handler turn.
		handler.post(new Runnable() {

			@Override
			public void run() {
				activity.onStartRequested();
			}
		});
	}
	
	@Override
	public void update() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				activity.onUpdateRequested();
			}
		});
	}

	@Override
	public void init() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				activity.onInitRequested();
			}
		});
	}
	@Override
	public void exit() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				activity.onDisposeRequested();
			}
		});
	}

	@Override
	public void likeApp() {
		// Opens a Facebook page instead of logging anything, through shareOnFacebook.
		shareOnFacebook("123456789012345");
	}

	@Override
	public void save() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				activity.onSaveRequested();
			}
		});

	}

	@Override
	public void submitScore(final int world, final int number,
			final int value) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// The id is resolved inside the Runnable, and the raw value is submitted under it
				// for this world and road.
				String leaderboardId = getLeaderboardId(world, number);
				Games.Leaderboards.submitScore(activity.getApiClient(),
						leaderboardId, value);
			}
		});
	}

	@Override
	public boolean isSignedIn() {
			// Unlike most methods here, this answers at once from the activity's current state
			// instead of posting to the handler.
			return activity.isSignedIn();
	}

	@Override
	public boolean isLeaderboardAvailable() {
		// Returns true whatever the sign-in state.
		return true;
	}

	@Override
	public void signIn(final GameCallback listener) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Only hands the listener to the activity; the sign-in itself is left to
				// MainActivity.
				activity.setGameListener(listener);
			}
		});
	}

	// Returns null when the world/road pair has no leaderboard.
	private String getLeaderboardId(int world, int number) {
		// Road numbers are zero-based while resource names are one-based; for example world 2 with
		// number 3 gives leaderboard_countryside_road_4, and world 5 or number 5 falls through
		// every branch to null.
		if (world == 0) {
			switch (number) {
			case 0:
				return activity.getString(R.string.leaderboard_lake_road_1);
			case 1:
				return activity.getString(R.string.leaderboard_lake_road_2);
			case 2:
				return activity.getString(R.string.leaderboard_lake_road_3);
			case 3:
				return activity.getString(R.string.leaderboard_lake_road_4);
			case 4:
				return activity.getString(R.string.leaderboard_lake_road_5);
			}
		}
		if (world == 1) {
			switch (number) {
			case 0:
				return activity.getString(R.string.leaderboard_forest_road_1);
			case 1:
				return activity.getString(R.string.leaderboard_forest_road_2);
			case 2:
				return activity.getString(R.string.leaderboard_forest_road_3);
			case 3:
				return activity.getString(R.string.leaderboard_forest_road_4);
			case 4:
				return activity.getString(R.string.leaderboard_forest_road_5);
			}
		}
		if (world == 2) {
			switch (number) {
			case 0:
				return activity
						.getString(R.string.leaderboard_countryside_road_1);
			case 1:
				return activity
						.getString(R.string.leaderboard_countryside_road_2);
			case 2:
				return activity
						.getString(R.string.leaderboard_countryside_road_3);
			case 3:
				return activity
						.getString(R.string.leaderboard_countryside_road_4);
			case 4:
				return activity
						.getString(R.string.leaderboard_countryside_road_5);
			}
		}
		if (world == 3) {
			switch (number) {
			case 0:
				return activity.getString(R.string.leaderboard_desert_road_1);
			case 1:
				return activity.getString(R.string.leaderboard_desert_road_2);
			case 2:
				return activity.getString(R.string.leaderboard_desert_road_3);
			case 3:
				return activity.getString(R.string.leaderboard_desert_road_4);
			case 4:
				return activity.getString(R.string.leaderboard_desert_road_5);
			}
		}
		if (world == 4) {
			switch (number) {
			case 0:
				return activity.getString(R.string.leaderboard_arctic_road_1);
			case 1:
				return activity.getString(R.string.leaderboard_arctic_road_2);
			case 2:
				return activity.getString(R.string.leaderboard_arctic_road_3);
			case 3:
				return activity.getString(R.string.leaderboard_arctic_road_4);
			case 4:
				return activity.getString(R.string.leaderboard_arctic_road_5);
			}
		}
		return null;
	}

	/**
	 * load and flush do nothing and return at once.
	 */
	@Override
	public void load() {

	}

	@Override
	public void flush() {

	}

	@Override
	public void purchase(final String id) {
		// The analytics event is sent right away on the caller's thread, before the purchase
		// Runnable is queued, so a view is logged even when no purchase follows.
		sendEvent("in_app", "in_app_view", id, null);
		handler.post(new Runnable() {

			@Override
			public void run() {
				activity.purchase(id);
			}
		});
	}

	@Override
	public void requestWorldRecord(final int world, final int number) {
		// Loads the all-time public top score and stores it as the world record.
		PendingResult<Leaderboards.LoadScoresResult> result = Games.Leaderboards
				.loadTopScores(activity.getApiClient(),
						getLeaderboardId(world, number),
						LeaderboardVariant.TIME_SPAN_ALL_TIME,
						LeaderboardVariant.COLLECTION_PUBLIC, 1, true);
		// This runs on the caller's thread, not the handler. The query asks for one score with
		// forceReload true, and the untyped ResultCallback makes onResult cast back to
		// LoadScoresResult.
		result.setResultCallback(new ResultCallback() {
			@Override
			public void onResult(Result loaded) {
				onScoresLoaded((Leaderboards.LoadScoresResult) loaded);
			}

			public void onScoresLoaded(Leaderboards.LoadScoresResult loaded) {
				LeaderboardScoreBuffer scores = loaded.getScores();
				// A record is stored only when an entry exists and its raw score is positive, so
				// an empty board or a zero score leaves the stored record as it was.
				if (scores.getCount() > 0 && scores.get(0).getRawScore() > 0) {
					GameStorage.setWorldRecord(world, number, scores.get(0)
							.getRawScore());
				}
				// Released on every path, the no-record case included, since the buffer holds its
				// data until released.
				scores.release();
			}
		});
	}

	@Override
	public void showLeaderboard(final int world, final int number) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Forces sensor portrait before the leaderboard screen starts.
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				String leaderboardId = getLeaderboardId(world, number);
				Intent intent = null;
				// A null id, when world or road is outside 0 to 4, opens the list of all
				// leaderboards instead of one board.
				if (leaderboardId == null) {
					intent = Games.Leaderboards
							.getAllLeaderboardsIntent(activity.getApiClient());
				} else {
					intent = Games.Leaderboards.getLeaderboardIntent(
							activity.getApiClient(), leaderboardId);
				}
				// Request code 15 is what comes back to the activity's onActivityResult for this
				// screen.
				activity.startActivityForResult(intent, 15);
			}
		});
	}

	public void sendEvent(String eventCategory, String eventAction,
			String eventLabel, Long eventValue) {
		// With no tracker the event is dropped without error.
		Tracker tracker = activity.getTracker();
		if (tracker != null) {
			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(eventCategory,
					eventAction).setLabel(eventLabel);
			// A null value leaves the hit without one, as purchase sends it.
			if (eventValue != null) {
				builder.setValue(eventValue);
			}
			tracker.send(builder.build());
		}
	}
	
	@Override
	public void logEvent(String category, long count, String resource, String flow) {
		Tracker tracker = activity.getTracker();
		if (tracker != null) {
			// Sent as a timing hit, not an event: resource becomes the timing variable, count the
			// timing value and flow the label.
			tracker.send(new HitBuilders.TimingBuilder(category, resource, count)
			.setLabel(flow).build());
		}
	}

	@Override
	public void logResourceEvent(String category, float value, String resource, String flow) {
		// Source means gained, while logPurchase sends the same data as Sink, meaning spent.
		GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source, category, value, resource, flow);
	}
	
	@Override
	public void logPurchase(String category, float value, String resource, String flow) {
		GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink, category, value, resource, flow);
	}

	@Override
	public void logEvent(String category, String key) {
		// logEvent, logLevelFailure and logLevelTime map to the Start, Fail and Complete progression
		// statuses.
		GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, category, key);
	}

	@Override
	public void logLevelFailure(String category, String info, String message) {
		GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, category, info, message);
	}

	@Override
	public void logLevelTime(String category, String key, double amount) {
		GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, category, key, amount);
	}

	@Override
	public void logEvent(String message) {
		// A design event made from the message alone, with no value attached.
		GameAnalytics.addDesignEventWithEventId(message);
	}

	public void openStoreOrUrl(final String url, final boolean app) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (app) {
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + url)));

					} catch (ActivityNotFoundException anfe) {
						// Used when no app handles market: links, opening the same listing on the
						// Play Store web page.
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ url)));
					}
				} else {
					// With app false, url must be a full address, parsed as given.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse((url))));

				}
			}
		});

	}

	@Override
	public void shareOnFacebook(final String id) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent;
				try {
					activity.getPackageManager().getPackageInfo(
							"com.facebook.katana", 0);
					intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("fb://profile/" + id));
					activity.startActivity(intent);
				} catch (Exception e) {
					// openStoreOrUrl posts again, so the browser opens on a later handler turn,
					// not inside this Runnable.
					openStoreOrUrl("http://facebook.com/" + id, false);
				}
			}
		});
	}

	@Override
	public void rateApp() {
		// Passes the package name with app true, so the store listing opens, or its web page if no
		// store app is present.
		openStoreOrUrl("com.garvedor.first.carryoverthehill", true);
		
	}

	@Override
	public void buyAdFree() {
		// Goes through purchase, so the in_app_view event is logged for the ad-free product as
		// well.
		purchase(Constants.AD_FREE_PRODUCT);
	}

	// Android has no banner to move around the store and popups: nothing to do.
	@Override
	public void onStoreOpened() {
	}

	@Override
	public void onPopupOpened() {
	}

	@Override
	public void onPopupClosed() {
	}

	@Override
	public void showInterstitial() {
		// Forwarded on the handler thread; showing the ad is left to MainActivity.
		handler.post(new Runnable() {

			@Override
			public void run() {
				activity.showInterstitial();
			}
		});
	}

}
