/*
 * Plays the game end to end under Robolectric as a player would. Each test starts the app with
 * GdxDriver.launch() and waits with until() for a screen class. It reaches private actors through
 * the reflective get(), then taps, holds or steps frames. GameStorage is the static store that
 * both the game and the tests use, so a test can set coins, unlocks, upgrades or saves before it
 * starts a level, and check them after. Small helpers return the stage root, the main menu's sound
 * button and the newest dialog of a type.
 */
package com.garvedor.first.carryoverthehill;

import static com.garvedor.first.carryoverthehill.testsupport.GdxDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garvedor.app.Constants;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.bridge.ActionPanel;
import com.garvedor.bridge.BridgeScreen;
import com.garvedor.first.carryoverthehill.testsupport.GdxDriver;
import com.garvedor.level.ui.Bubble;
import com.garvedor.level.ui.Crate;
import com.garvedor.level.ui.FinishDialog;
import com.garvedor.level.ui.PhysicsImage;
import com.garvedor.level.ui.Rope;
import com.garvedor.level.ui.ScrollingStrip;
import com.garvedor.ui.dialog.CreditsDialog;
import com.garvedor.ui.dialog.ImageDialog;
import com.garvedor.ui.dialog.SaveSlotDialog;
import com.garvedor.ui.dialog.StoreDialog;
import com.garvedor.ui.level.CoinBar;
import com.garvedor.ui.level.LevelTile;
import com.garvedor.ui.level.RecordCard;
import com.garvedor.ui.level.ShopItem;
import com.garvedor.ui.panel.DifficultyPanel;
import com.garvedor.ui.panel.EquipPanel;
import com.garvedor.ui.panel.LevelPanel;
import com.garvedor.ui.panel.MainMenu;
import com.garvedor.ui.panel.SlotPanel;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's own jobs, played through its screens as a player goes. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /** Main menu, track list, level list and cart shop, from one menu to the next. */
    @Test
    public void menusLeadFromTheMainMenuToTheCartShop() {
        GdxDriver phone = GdxDriver.launch();
        // Holding the returned MainMenu lets the later steps read its private buttons through
        // get().
        MainMenu menu = phone.until(MainMenu.class);
        Button sound = soundButton(phone);
        phone.tap(sound);
        phone.play(0.15f); // past the button's 0.1 s pressed look
        // One tap turns sound off. Checking the background region shows that the button's look
        // follows the stored setting, not only the press.
        assertFalse(GameStorage.isSoundEnabled());
        assertSame(GameAssets.soundOnOffButtonStyle.down, ((TextureRegionDrawable) sound.getBackground()).getRegion());
        phone.tap(sound);
        phone.play(0.15f);
        assertTrue(GameStorage.isSoundEnabled());
        assertSame(GameAssets.soundOnOffButtonStyle.up, ((TextureRegionDrawable) sound.getBackground()).getRegion());
        // The achievements button opens a CreditsDialog here, and that dialog's own button is
        // tapped next.
        phone.tap(get(menu, "achievementButton"));
        phone.tap(get(phone.find(CreditsDialog.class).get(0), "button")); // closes it
        // The leaderboard button is the menu's way into the track list, SlotPanel, as the next
        // line waits for.
        phone.tap(get(menu, "leaderboardButton"));

        SlotPanel tracks = phone.until(SlotPanel.class);
        // Counting the root's children before the locked tap shows that the tap opened no dialog
        // and left the screen as it was.
        int actors = root(phone).getChildren().size;
        phone.tap(((LevelTile[]) get(tracks, "slots"))[1]); // locked
        assertSame(tracks, phone.screen());
        assertEquals(actors, root(phone).getChildren().size);
        CoinBar bar = get(tracks, "header");
        phone.tap(get(bar, "coinIcon"));
        phone.tap(get(phone.find(StoreDialog.class).get(0), "button"));
        phone.tap(get(bar, "menuButton"));
        phone.tap(get(phone.until(MainMenu.class), "leaderboardButton"));
        phone.tap(((LevelTile[]) get(phone.until(SlotPanel.class), "slots"))[0]); // fresh profile
        BridgeScreen tutorial = phone.until(BridgeScreen.class);
        // A fresh profile goes straight into world 0, level 0, with the action panel's tutorial
        // popup open.
        assertEquals("0 0", get(tutorial, "worldIndex") + " " + get(tutorial, "levelIndex"));
        assertTrue(phone.find(ActionPanel.class).get(0).isPopupOpen());

        // Unlocking road 1 and storing a record takes the profile past the tutorial, so the same
        // tile now opens the level list.
        GameStorage.setRoadUnlocked(0, 1, true);
        GameStorage.setPersonalRecord(0, 0, 83456);
        phone.game().showSlotPanel();
        phone.tap(((LevelTile[]) get(phone.until(SlotPanel.class), "slots"))[0]);
        LevelPanel levels = phone.until(LevelPanel.class);
        // The record 83456 ms shows as 01:23:456, that is 1 min, 23 s and 456 ms.
        assertTrue(phone.describe(), phone.describe().contains("\"PR: 01:23:456\""));
        RecordCard[] cards = get(levels, "slots");
        phone.tap(cards[2]); // locked
        assertSame(levels, phone.screen());
        // Card 1 is open because road 1 was unlocked above, and it leads to the cart shop.
        phone.tap(cards[1]);

        ShopItem[] carts = get(phone.until(DifficultyPanel.class), "slots");
        GameStorage.setCoins(300005); // enough for the 300,000 cart, not for the 500,000 one
        // Two frames let the shop items update against the new coin total before they are tapped.
        phone.frames(2);
        phone.tap(get(carts[2], "cantAffordIcon"));
        phone.tap(get(phone.find(StoreDialog.class).get(0), "button"));
        phone.tap(get(carts[1], "buyButton"));
        // 300005 less the 300000 price leaves 5.
        assertEquals(5, GameStorage.getCoins());
        assertTrue(GameStorage.isPackUnlocked(1));
        phone.tap(get(carts[1], "selectTarget"));
        // Selecting the bought cart opens EquipPanel for pack 1.
        assertEquals(1, (int) get(phone.until(EquipPanel.class), "level"));
    }

    /** Builder: wheel count = upgrade 0 + 2, plank count = upgrade 2 + 3; tap undoes, hold clears; slots save and load. */
    @Test
    public void builderKeepsToolLimitsUndoesClearsAndUsesSaveSlots() {
        GdxDriver phone = GdxDriver.launch();
        phone.until(MainMenu.class);
        // Upgrade 0 at 1 allows 1 + 2 = 3 wheels, and upgrade 2 at 2 allows 2 + 3 = 5 planks. So
        // of the 4 and 6 taps below, the last of each is refused.
        GameStorage.setPackUpgrade(0, 0, 1);
        GameStorage.setPackUpgrade(0, 2, 2);
        GameStorage.setLastCartSave(0, "[]*[]"); // an empty cart, no tutorial
        phone.game().startLevel(0, 0, 0);
        phone.until(BridgeScreen.class);
        ActionPanel panel = phone.find(ActionPanel.class).get(0);
        Rope cart = phone.find(Rope.class).get(0);
        phone.tap(get(panel, "wheelTool"));
        // The taps land at x = -100, -50, 0 and 50 along y = -60, and the fourth one passes the
        // limit of 3.
        for (int i = 0; i < 4; i++) phone.tapAt(phone.screen().getStage(), -100 + 50 * i, -60);
        assertEquals(3, cart.getBlockCount());
        phone.tap(get(panel, "bodyTool"));
        // Six taps 40 apart along y = 40, where the sixth is past the limit of 5.
        for (int i = 0; i < 6; i++) phone.tapAt(phone.screen().getStage(), -100 + 40 * i, 40);
        assertEquals(5, cart.getSegmentCount());
        // The field named helpButton is the panel's undo and clear button: a tap removes the
        // newest part and a hold clears the board.
        Actor delete = get(panel, "helpButton");
        phone.tap(delete);
        assertEquals(4, cart.getSegmentCount());
        // The serialized cart of 3 wheels and 4 planks is the reference for the save and load
        // checks that follow.
        String built = cart.serialize();

        Button[] slots = get(panel, "slots");
        phone.tap(slots[0]);
        phone.tap(get(last(phone, SaveSlotDialog.class), "saveButton"));
        assertEquals(built, GameStorage.getCartSlot(0, 0));
        // The button's centre in stage coordinates, so that the raw finger events land on it.
        Vector2 p = delete.localToStageCoordinates(new Vector2(delete.getWidth() / 2, delete.getHeight() / 2));
        phone.finger(phone.screen().getStage(), MotionEvent.ACTION_DOWN, p.x, p.y); // held: clears the board
        // Holding the touch for 0.6 s is what makes the release a clear rather than an undo.
        phone.play(0.6f);
        phone.finger(phone.screen().getStage(), MotionEvent.ACTION_UP, p.x, p.y);
        phone.frames(3);
        assertEquals(0, cart.getBlockCount() + cart.getSegmentCount());
        phone.tap(slots[0]);
        phone.tap(get(last(phone, SaveSlotDialog.class), "loadButton"));
        // Loading slot 0 brings back the exact cart that was saved.
        assertEquals(built, cart.serialize());
        phone.tap(get(panel, "cancelButton")); // cut: a tapped part goes
        phone.tap(phone.find(Crate.class).get(0));
        for (int i = 0; i < 3; i++) phone.tap(delete); // then each undo takes the newest part left
        // From the loaded 3 wheels and 4 planks, one cut and three undos remove four parts, which
        // leaves 0 and 3.
        assertEquals("0 3", cart.getBlockCount() + " " + cart.getSegmentCount());

        phone.tap(slots[1]); // locked: offers the purchase, which the store refuses
        phone.tap(get(last(phone, SaveSlotDialog.class), "buyButton"));
        phone.frames(3);
        // The billing stub refuses any purchase not armed by payNextPurchase(), so the slot stays
        // locked and the failure text is shown.
        assertFalse(GameStorage.isSlotUnlocked(1));
        assertTrue(phone.describe(), phone.describe().contains("Purchase failed"));
    }

    /** Drive: each fruit that touches the ground is lost and costs 5 s; losing all fails the run; a coin bubble pays its value. */
    @Test
    public void fruitOnTheGroundIsLostAndCoinBubblesPay() {
        GdxDriver phone = GdxDriver.launch();
        phone.until(MainMenu.class);
        GameStorage.setLastCartSave(0, "[{x:100,y:-50},{x:140,y:-50}]*[]"); // one plank, away from the fruit
        phone.game().startLevel(0, 0, 0);
        BridgeScreen screen = phone.until(BridgeScreen.class);
        phone.tap(get(screen, "playButton"));
        assertTrue(screen.started);
        Bubble bubble = phone.find(Bubble.class).get(0);
        // Moving the cart's anchor body onto the bubble makes them touch within the next frames,
        // so the bubble's value is counted for the run.
        phone.find(Rope.class).get(0).getAnchor().setTransform(bubble.getBody().getPosition(), 0);
        phone.frames(5);
        assertEquals("" + bubble.getValue(), ((Label) get(screen, "coinLabel")).getText().toString());
        // Up to 600 frames are stepped, one at a time, stopping as soon as an ImageDialog is
        // found.
        for (int i = 0; i < 600 && phone.find(ImageDialog.class).isEmpty(); i++) phone.frames(1);
        assertEquals(0, phone.find(PhysicsImage.class).size());
        // Six lost fruits at 5 s each make the 30 s bonus.
        assertEquals("+00:30:00", ((Label) get(screen, "timeBonusLabel")).getText().toString()); // 6 fruits
        // Each step plays 0.016 s, for at most 400 steps, or 6.4 s.
        for (int i = 0; i < 400 && screen.started; i++) phone.play(0.016f); // the fail dialog ends the run
        assertFalse(screen.started);
        // The bubble's coins are stored even though the run failed.
        assertEquals(bubble.getValue(), GameStorage.getCoins());

        // Left of the world's zero, where the cart may roll, the ground tiles still cover the view.
        float x = screen.getStage().getCamera().position.x = -300;
        List<Float> lefts = new ArrayList<>();
        ((ScrollingStrip) get(screen, "scenery")).draw((Batch) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Batch.class}, (proxy, method, args) -> {
                    if (args.length == 5) lefts.add((Float) args[1]); // draw(texture, x, y, width, height)
                    return null;
                }), 1);
        // The leftmost tile must start at or before the view's left edge, which is x less half the
        // scaled width. The rightmost tile, which ends STRIP_WIDTH further on, must reach the
        // right edge.
        assertTrue(lefts.toString(), Collections.min(lefts) <= x - ScreenScale.scaledWidth854 / 2
                && Collections.max(lefts) + Constants.STRIP_WIDTH >= x + ScreenScale.scaledWidth854 / 2);
    }

    /** Finish: a pass with all fruit unlocks the next level or world and pays reward - cut + coins once; PR keeps the best. */
    @Test
    public void finishUnlocksPaysTheFirstRewardAndKeepsTheBestTime() {
        GdxDriver phone = GdxDriver.launch();
        phone.until(MainMenu.class);
        phone.game().startLevel(0, 0, 0);
        BridgeScreen screen = phone.until(BridgeScreen.class);
        // Building a FinishDialog is enough to grant rewards. The later dialogs are never added to
        // a stage, yet coins and records still change.
        screen.overlayGroup.addActor(new FinishDialog(screen, 0, 0, 0, 83456, 12, 6));
        assertTrue(GameStorage.isRoadUnlocked(0, 1));
        // 6005 × 0.75 = 4503.75, and the fraction is dropped to give 4503. Adding the 12 coins
        // picked up makes 4515.
        assertEquals(4503 + 12, GameStorage.getCoins()); // 6005 less 25 %, plus 12 picked up
        assertEquals(83456, GameStorage.getPersonalRecord(0, 0));
        assertTrue(phone.frames(1).describe().contains("\"+4,515\""));
        new FinishDialog(screen, 0, 0, 0, 90000, 3, 6);
        // A second pass of the same level pays only its 3 picked-up coins: 4515 + 3 = 4518. Its
        // time of 90000 is slower than 83456, so the record stays.
        assertEquals(4518, GameStorage.getCoins());
        assertEquals(83456, GameStorage.getPersonalRecord(0, 0));
        new FinishDialog(screen, 0, 0, 0, 80000, 0, 6);
        // 80000 beats 83456, so it becomes the record.
        assertEquals(80000, GameStorage.getPersonalRecord(0, 0));
        new FinishDialog(screen, 0, 1, 0, 70000, 7, 5); // one fruit lost
        assertFalse(GameStorage.isRoadUnlocked(0, 2));
        assertEquals(0, GameStorage.getPersonalRecord(0, 1)); // a failed run sets no record
        // The failed run still pays its 7 picked-up coins: 4518 + 7 = 4525.
        assertEquals(4525, GameStorage.getCoins());
        new FinishDialog(screen, 0, 4, 0, 70000, 0, 7);
        assertTrue(GameStorage.isRoadUnlocked(1, 0));
        // Passing level 4 with 7 fruits opens world 1, level 0. 24005 × 0.75 = 18003.75, and the
        // fraction is dropped to give 18003.
        assertEquals(4525 + 18003, GameStorage.getCoins()); // 24005 less 25 %
    }

    /** What the game stores is there again after a restart. */
    @Test
    public void progressSurvivesARestart() {
        GdxDriver.launch().until(MainMenu.class);
        GameStorage.setCoins(1234);
        GameStorage.setRoadUnlocked(2, 3, true);
        GameStorage.setPackUnlocked(3, true);
        GameStorage.setPackUpgrade(3, 4, 7);
        GameStorage.setPersonalRecord(2, 3, 61005);
        GameStorage.setWorldRecord(2, 3, 60000);
        GameStorage.setSoundEnabled(false);
        GameStorage.setSlotUnlocked(2, true);
        GameStorage.setCartSlot(2, 3, "[]*[]");
        GameStorage.setLastCartSave(3, "[]*[]");
        GameStorage.removeAds();
        // Keeps the first launch's Preferences object, to show that the second launch reads
        // storage through a new one.
        Object before = GameStorage.prefs;

        GdxDriver phone = GdxDriver.launch(); // a new process: a new Preferences over what was stored
        phone.until(MainMenu.class);
        assertNotSame(before, GameStorage.prefs);
        // The coin count comes back and is shown with a thousands comma.
        assertTrue(phone.describe().contains("\"1,234\""));
        assertTrue(soundButton(phone).isChecked()); // checked: sound off
        assertTrue(GameStorage.isRoadUnlocked(2, 3) && GameStorage.isPackUnlocked(3) && GameStorage.isSlotUnlocked(2));
        assertEquals(7, GameStorage.getPackUpgrade(3, 4));
        assertEquals(61005, GameStorage.getPersonalRecord(2, 3));
        assertEquals(60000, GameStorage.getWorldRecord(2, 3));
        assertEquals("[]*[]", GameStorage.getCartSlot(2, 3));
        assertTrue(GameStorage.hasLastCartSave(3) && GameStorage.isAdFree());
    }

    private static Group root(GdxDriver phone) {
        return phone.screen().getStage().getRoot();
    }

    /** The main menu's sound toggle, its one plain Button. */
    private static Button soundButton(GdxDriver phone) {
        // Comparing the exact class skips Button subclasses, so only a plain Button matches. If
        // none is found, the actor tree goes into the failure message.
        for (Actor a : root(phone).getChildren()) if (a.getClass() == Button.class) return (Button) a;
        throw new AssertionError(phone.describe());
    }

    private static <T> T last(GdxDriver phone, Class<T> type) {
        List<T> all = phone.find(type);
        // Takes the last entry of find()'s list. With no match, get(-1) throws.
        return all.get(all.size() - 1);
    }

}
