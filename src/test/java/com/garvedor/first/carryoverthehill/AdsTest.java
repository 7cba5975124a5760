package com.garvedor.first.carryoverthehill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import com.android.vending.billing.InAppBilling;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.garvedor.app.Constants;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.bridge.BridgeScreen;
import com.garvedor.first.carryoverthehill.testsupport.GdxDriver;
import com.garvedor.ui.panel.MainMenu;
import com.initlib.InitLib;
import com.norbelor.lib.AdCallback;
import com.norbelor.lib.NorbeLor;
import java.lang.reflect.Field;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ads library as MainActivity runs it: InitLib's config, the reset ad, its minimum delay, ad-free, the delay broadcast. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private boolean shown;
    /**
     * ask() reads this field right after the call, so each assertion assumes the library answers
     * through this callback before showInterstitial returns.
     */
    private final AdCallback callback = new AdCallback() {
        @Override public void onShown() { shown = true; }
        @Override public void onNotShown() { shown = false; }
    };

    /** MainActivity started with a new ads controller (NorbeLor keeps its first one per process) that fetches this InitLib config. */
    private static GdxDriver launch(String initLibConfig) throws Exception {
        // Set before the launch so the controller created during it fetches this config, not one
        // left by an earlier test.
        InitLib.getInstance(null).setConfig(new JSONObject(initLibConfig));
        // Without clearing it, the controller from the first test in the process would keep its
        // config and ignore the one just set.
        field(NorbeLor.class, "controller").set(null, null);
        GdxDriver phone = GdxDriver.launch();
        phone.until(MainMenu.class); // meanwhile the fetch thread has posted the config to the UI thread
        return phone;
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Asks for the reset ad as MainActivity does; true when it was shown. */
    private boolean ask() {
        NorbeLor.showInterstitial("reset_ad", callback);
        return shown;
    }

    /** The "videoAdParams" broadcast; -1 leaves md / lst out, as the library reads it. */
    private static void broadcast(GdxDriver phone, boolean iss, long md, long lst) {
        Intent intent = new Intent("videoAdParams").putExtra("md", md).putExtra("lst", lst);
        // Sent synchronously, so the receiver has applied the delay before the next ask. With iss
        // false the extra is left out, not set to false.
        LocalBroadcastManager.getInstance(phone.activity).sendBroadcastSync(iss ? intent.putExtra("iss", true) : intent);
    }

    @Test
    public void resetAdFollowsTheConfigItsDelayTheBroadcastAndAdFree() throws Exception {
        // The fallback order is written with a leading space and capitals; the first ask passing
        // shows it still reaches StartApp.
        GdxDriver phone = launch("{norbelor:{app_ids:{startapp:'205'}, interstitial_ad_fallback_logic:' Facebook,StartApp',"
                + " fallback_interstitial_min_delay_seconds:0, unit_ids:[{internal:'reset_ad'}]}}");
        assertTrue(ask()); // parsed: StartApp's app id, the placement, the order past facebook (no SDK) to startapp
        assertTrue(ask()); // the config's delay of 0 s, not the default 60
        Activity next = Robolectric.buildActivity(Activity.class).get();
        NorbeLor.onStart(next); // another activity starts before MainActivity stops
        NorbeLor.onStop(phone.activity);
        broadcast(phone, true, 600000, -1);
        assertFalse(ask()); // the broadcast's 10 minutes, still received: one inside them is refused
        NorbeLor.onStart(phone.activity);
        NorbeLor.onStop(next);
        broadcast(phone, false, 600000, -1);
        assertTrue(ask()); // a delay without "iss" is not used
        broadcast(phone, true, 600000, 0); // 10 minutes again; the last ad long ago

        // The game's own ask: a run ends (reset).
        GameStorage.setLastCartSave(0, GameStorage.getLastCartSave(0)); // a build saved: no first-time tutorial
        phone.game().startLevel(0, 0, 0);
        BridgeScreen builder = phone.until(BridgeScreen.class);
        phone.frames(40);
        for (Actor a : builder.overlayGroup.getChildren()) if (a instanceof Button) phone.tap(a); // the play button
        assertTrue(builder.started);
        builder.endRun(true);
        phone.frames(2);
        assertFalse(ask()); // the game's ad was shown, so this one is inside the delay

        InAppBilling.payNextPurchase();
        phone.activity.purchase(Constants.AD_FREE_PRODUCT);
        phone.frames(2);
        assertTrue(GameStorage.isAdFree());
        // The delay is armed again with the last ad long ago, so a shown ad at the next ask means
        // showInterstitial() showed nothing for an ad-free player.
        broadcast(phone, true, 600000, 0);
        phone.activity.showInterstitial();
        assertTrue(ask()); // MainActivity asked for none
    }

    @Test
    public void aConfigWithoutANorbelorSectionGivesTheStubConfig() throws Exception {
        launch("{other:{}}");
        Object controller = field(NorbeLor.class, "controller").get(null);
        // Compared through toString, so a change to Config's field order or text format also fails
        // this test.
        assertEquals("Config{adMobAppId='-1', startAppAppId='', fallbackInterstitialMinDelaySeconds=60, buyProBannerShowRate=0.1,"
                + " bannersFallbackOrder=[admob, startapp, mopub, facebook, buypro], interstitialFallbackOrder=[admob, startapp, mopub, facebook, buypro],"
                + " bannerPlacements={}, interstitialPlacements={reset_ad=PlacementConfig{adMobPlacementId='-1', adMobDesignedForFamilies=false,"
                + " moPubPlacementId='-1', facebookPlacementId='-1'}}}", String.valueOf(field(controller.getClass(), "config").get(controller)));
        assertFalse(ask()); // no network has an ad: StartApp has no app id
    }
}
