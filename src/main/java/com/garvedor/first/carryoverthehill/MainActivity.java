package com.garvedor.first.carryoverthehill;

import android.os.Bundle;

import com.android.vending.billing.InAppBilling;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.gameanalytics.sdk.GameAnalytics;
import com.garvedor.app.Constants;
import com.garvedor.app.Game;
import com.garvedor.app.callback.GameCallback;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.utils.BillingResult;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.norbelor.lib.AdCallback;
import com.norbelor.lib.NorbeLor;

import java.util.Arrays;
import java.util.Collections;

/**
 * The Android host: runs the game in libGDX's AndroidApplication and does what GameServicesBridge
 * asks of the platform (sign-in and leaderboards, analytics, purchases, ads).
 */
public class MainActivity extends AndroidApplication {
	/** The one interstitial placement: the ad on a run's reset (BridgeScreen.endRun). */
	private static final String RESET_AD = "reset_ad";

	private GoogleApiClient apiClient;
	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new GoogleApiClient.Builder(this).build();
		tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-1");
		GameAnalytics.initializeWithGameKey(this, "game_key", "secret_key");

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		// The bridge's Handler binds to this (the UI) thread.
		initialize(new Game(new GameServicesBridge(this)), config);

		// GameStorage needs Gdx.app, which initialize sets.
		NorbeLor.init(Collections.<String>emptyList(), Arrays.asList(RESET_AD), this);
		// Ad-free is read once here; showInterstitial checks it again, so a later purchase still
		// stops the reset ad.
		if (!GameStorage.isAdFree()) {
			NorbeLor.enable();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// NorbeLor is told after super on start and resume, and before super on pause and stop, so
		// it only sees a fully started activity.
		NorbeLor.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NorbeLor.onResume(this);
	}

	@Override
	protected void onPause() {
		NorbeLor.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		NorbeLor.onStop(this);
		super.onStop();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public boolean isSignedIn() {
		return apiClient.isConnected();
	}

	/** Signs in, then tells the listener how it went, on the game's thread. */
	public void setGameListener(final GameCallback listener) {
		if (!apiClient.isConnected()) {
			apiClient.connect();
		}
		// The connection state is taken on the UI thread and passed as a final copy, so the
		// listener gets this value even if it changes before the runnable runs.
		final boolean signedIn = apiClient.isConnected();
		postRunnable(new Runnable() {
			@Override
			public void run() {
				if (signedIn) {
					listener.onSuccess();
				} else {
					listener.onFailure();
				}
			}
		});
	}

	public Tracker getTracker() {
		return tracker;
	}

	/** Buys a product through the store and, once it is paid, grants it on the game's thread. */
	public void purchase(final String sku) {
		InAppBilling.launchPurchaseFlow(this, sku, new InAppBilling.OnPurchaseFinishedListener() {
			@Override
			public void onPurchaseFinished(int response, String message) {
				// Built on the billing callback's thread; postRunnable moves the grant to the
				// game's thread, where GameStorage and pendingDialogTitle are used.
				final BillingResult result = new BillingResult(response, message);
				postRunnable(new Runnable() {
					@Override
					public void run() {
						onPurchaseResult(sku, result);
					}
				});
			}
		});
	}

	private void onPurchaseResult(String sku, BillingResult result) {
		// A failed purchase grants nothing and leaves its message for the next dialog.
		if (!result.isSuccess()) {
			Game.pendingDialogTitle = "Purchase failed: " + result.getMessage();
			return;
		}
		// A successful purchase of an sku not listed here grants nothing.
		if (sku.equals(Constants.COINS_50K_PRODUCT)) {
			GameStorage.setCoins(GameStorage.getCoins() + 50000);
		} else if (sku.equals(Constants.COINS_200K_PRODUCT)) {
			GameStorage.setCoins(GameStorage.getCoins() + 200000);
		} else if (sku.equals(Constants.COINS_400K_PRODUCT)) {
			GameStorage.setCoins(GameStorage.getCoins() + 400000);
		} else if (sku.equals(Constants.COINS_800K_PRODUCT)) {
			GameStorage.setCoins(GameStorage.getCoins() + 800000);
		} else if (sku.equals(Constants.COINS_1600K_PRODUCT)) {
			GameStorage.setCoins(GameStorage.getCoins() + 1600000);
		} else if (sku.equals(Constants.SLOT_1_PRODUCT)) {
			GameStorage.setSlotUnlocked(1, true);
		} else if (sku.equals(Constants.SLOT_2_PRODUCT)) {
			GameStorage.setSlotUnlocked(2, true);
		} else if (sku.equals(Constants.SLOT_3_PRODUCT)) {
			GameStorage.setSlotUnlocked(3, true);
		} else if (sku.equals(Constants.AD_FREE_PRODUCT)) {
			// No interstitial is asked for once this is set.
			GameStorage.removeAds();
		}
	}

	/** The reset ad, unless the player bought the ad-free product. */
	public void showInterstitial() {
		if (!GameStorage.isAdFree()) {
			// Both outcomes are ignored: the game goes on whether or not an ad appeared.
			NorbeLor.showInterstitial(RESET_AD, new AdCallback() {
				@Override
				public void onShown() {
				}

				@Override
				public void onNotShown() {
				}
			});
		}
	}

	/** Back on the main menu: leave the game. */
	public void onDisposeRequested() {
		finish();
	}

	// The bridge's other notices need nothing on Android: billing and the other services are ready from onCreate.
	public void onStartRequested() {
	}

	public void onUpdateRequested() {
	}

	public void onInitRequested() {
	}

	public void onSaveRequested() {
	}
}
