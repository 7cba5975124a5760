/*
 * Checks the game's calls out to platform services under Robolectric: sign-in on the menu, a run's
 * time sent from FinishDialog and returned as a world record, and purchases. The leaderboard and
 * store-page intents the activity starts are read back through Robolectric's ShadowActivity.
 * Purchases are answered by the InAppBilling stub, which pays only after
 * InAppBilling.payNextPurchase(), so each paid case arms it right before buying. A refusal ends in
 * a "Purchase failed" message. All grants are checked in GameStorage.
 */
package com.garvedor.first.carryoverthehill;

import static com.garvedor.first.carryoverthehill.testsupport.GdxDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.InAppBilling;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garvedor.app.Constants;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.bridge.BridgeScreen;
import com.garvedor.first.carryoverthehill.testsupport.GdxDriver;
import com.garvedor.level.ui.FinishDialog;
import com.garvedor.ui.dialog.StoreDialog;
import com.garvedor.ui.panel.LevelPanel;
import com.garvedor.ui.panel.MainMenu;
import com.garvedor.ui.panel.SlotPanel;
import com.google.android.gms.games.leaderboard.Leaderboards;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Platform services and the store: sign-in, scores and world records, leaderboard and promotion intents, purchases. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Signing in hides its button. A passing run's time of 12345 ms comes back as the world
     * record, while the failed run's 9000 ms, with one fruit fewer, does not replace it.
     */
    @Test
    public void menuSignInFlipsItsButtonThenAFinishedRunsTimeComesBackAsTheWorldRecordAndItsLeaderboardOpens() throws Exception {
        GdxDriver phone = GdxDriver.launch();
        MainMenu menu = phone.until(MainMenu.class);
        Actor signIn = get(menu, "signInButton");
        assertTrue(signIn.isVisible());
        phone.tap(signIn);
        assertFalse(signIn.isVisible());
        phone.tap(get(menu, "leaderboardButton")); // play
        phone.tap(((Actor[]) get(phone.until(SlotPanel.class), "slots"))[0]); // fresh profile: straight into the first level
        BridgeScreen run = phone.until(BridgeScreen.class);
        // the finish line's dialog, as BridgeScreen opens it: signed in, it submits the time
        run.overlayGroup.addActor(new FinishDialog(run, 0, 0, 0, 12345, 0, Constants.LEVEL_FRUIT_COUNTS[0][0]));
        run.overlayGroup.addActor(new FinishDialog(run, 0, 0, 0, 9000, 0, Constants.LEVEL_FRUIT_COUNTS[0][0] - 1)); // a failed run's time is not submitted
        phone.frames(2);
        phone.game().showSlotPanel();
        phone.tap(((Actor[]) get(phone.until(SlotPanel.class), "slots"))[0]); // loads the track's world records
        LevelPanel levels = phone.until(LevelPanel.class);
        // 12345 ms shows as 00:12:345. Had the 9000 ms run counted, it would show as 00:09:000.
        assertTrue(phone.describe(), phone.describe().contains("\"WR: 00:12:345\""));
        phone.tap(get(((Actor[]) get(levels, "slots"))[0], "playButton")); // its leaderboard
        // The intent started for a result is read back from Robolectric's shadow of the activity.
        ShadowActivity.IntentForResult shown = shadowOf(phone.activity).getNextStartedActivityForResult();
        assertEquals(15, shown.requestCode);
        assertEquals("lb_lake_road_1", shown.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
    }

    /** Rate us opens the game's store page, like us the web page (no Facebook app here); each pays 20,000 coins. */
    @Test
    public void storeRateUsAndLikeUsStartTheirPages() throws Exception {
        GdxDriver phone = GdxDriver.launch();
        phone.until(MainMenu.class);
        phone.game().showSlotPanel();
        // openStore() is called again for each button, and it returns the newest StoreDialog each
        // time.
        phone.tap(get(openStore(phone), "rateUsButton"));
        assertEquals("market://details?id=com.garvedor.first.carryoverthehill",
                shadowOf(phone.activity).getNextStartedActivity().getDataString());
        phone.tap(get(openStore(phone), "likeUsButton"));
        assertEquals("http://facebook.com/123456789012345", shadowOf(phone.activity).getNextStartedActivity().getDataString());
        // Two rewards of 20,000 make 40,000.
        assertEquals(40000, GameStorage.getCoins());
    }

    /**
     * The paid purchase of pack 1 grants 50,000 coins. The next purchase is not armed, so it is
     * refused and the total stays the same.
     */
    @Test
    public void aCoinPackTapPaysOnlyWhenTheStoreDoesElseEndsWithAMessage() throws Exception {
        GdxDriver phone = GdxDriver.launch();
        phone.until(MainMenu.class);
        phone.game().showSlotPanel();
        // Arms the stub so that only the next purchase pays.
        InAppBilling.payNextPurchase();
        phone.tap(get(openStore(phone), "packButton1"));
        phone.frames(2);
        assertEquals(50000, GameStorage.getCoins());
        phone.tap(get(openStore(phone), "packButton1"));
        phone.frames(2);
        assertEquals(50000, GameStorage.getCoins());
        // The refusal text is the billing stub's own message, passed through to the screen.
        assertTrue(phone.describe(), phone.describe().contains("\"Purchase failed: Billing is not available on this device\""));
    }

    /** MainActivity's grant table: each product id gives its own good once paid; a refusal gives nothing. */
    @Test
    public void eachPaidProductGrantsItsGoodAndARefusalNothing() {
        GdxDriver phone = GdxDriver.launch();
        String[] products = {Constants.COINS_50K_PRODUCT, Constants.COINS_200K_PRODUCT, Constants.COINS_400K_PRODUCT,
                Constants.COINS_800K_PRODUCT, Constants.COINS_1600K_PRODUCT, Constants.SLOT_1_PRODUCT,
                Constants.SLOT_2_PRODUCT, Constants.SLOT_3_PRODUCT, Constants.AD_FREE_PRODUCT};
        // Every one of the nine purchases is refused first, so nothing is granted.
        for (String product : products) buy(phone, product, false);
        assertEquals(0, GameStorage.getCoins());
        assertFalse(GameStorage.isSlotUnlocked(1) || GameStorage.isSlotUnlocked(2) || GameStorage.isSlotUnlocked(3) || GameStorage.isAdFree());
        int[] grants = {50000, 200000, 400000, 800000, 1600000};
        // Coins are reset to 0 after each pack, so each check sees only that pack's grant.
        for (int i = 0; i < grants.length; i++) {
            buy(phone, products[i], true);
            assertEquals(grants[i], GameStorage.getCoins());
            GameStorage.setCoins(0);
        }
        for (int slot = 1; slot <= 3; slot++) {
            assertFalse(GameStorage.isSlotUnlocked(slot));
            // products[5] to products[7] are the three slot products, so slot 1 maps to index 5.
            buy(phone, products[4 + slot], true);
            assertTrue(GameStorage.isSlotUnlocked(slot));
        }
        buy(phone, Constants.AD_FREE_PRODUCT, true);
        assertTrue(GameStorage.isAdFree());
        // The ad-free grant adds no coins.
        assertEquals(0, GameStorage.getCoins());
    }

    /**
     * Buys through the game's platform call without the store dialog. The stub answers during the
     * call, and then two frames pass.
     */
    private static void buy(GdxDriver phone, String product, boolean paid) {
        if (paid) InAppBilling.payNextPurchase();
        phone.game().getPlatform().purchase(product);
        phone.frames(2);
    }

    /** Taps the track list's coin count, which opens the store; returns the new store. */
    private static StoreDialog openStore(GdxDriver phone) throws Exception {
        // The coin icon in the track list's header opens the store.
        phone.tap(get(get(phone.until(SlotPanel.class), "header"), "coinIcon"));
        List<StoreDialog> stores = phone.find(StoreDialog.class);
        return stores.get(stores.size() - 1);
    }
}
