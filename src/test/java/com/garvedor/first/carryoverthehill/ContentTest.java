package com.garvedor.first.carryoverthehill;

import static com.garvedor.first.carryoverthehill.testsupport.GdxDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.garvedor.app.Constants;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.LevelData;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.bridge.ActionPanel;
import com.garvedor.bridge.BridgeScreen;
import com.garvedor.first.carryoverthehill.testsupport.GdxDriver;
import com.garvedor.level.ui.Bubble;
import com.garvedor.level.ui.Crate;
import com.garvedor.level.ui.FinishDialog;
import com.garvedor.level.ui.PhysicsImage;
import com.garvedor.ui.BodyImage;
import com.garvedor.ui.dialog.StoreDialog;
import com.garvedor.ui.level.LevelCard;
import com.garvedor.ui.panel.EquipPanel;
import com.garvedor.ui.panel.MainMenu;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Upgrades, driving, finishing and the content: the 25 levels, driving to the finish, upgrade cards, the ending. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    @Test
    public void everyLevelBuildsItsTerrainBridgeFruitAndCoinBubbles() {
        GdxDriver phone = GdxDriver.launch();
        phone.until(MainMenu.class);
        // 5 worlds of 5 levels each: the 25 levels.
        for (int w = 0; w < 5; w++) {
            for (int l = 0; l < 5; l++) {
                String at = "world " + w + " level " + l;
                Group scene = open(phone, w, l, 0).getStage().getRoot();
                // the last world's level of this index went when this world's loading began
                assertFalse(at, w > 0 && phone.game().assets.isLoaded("images/" + ScreenScale.scale + "x/levels/" + (w - 1) + "/ground/s" + l + "/f0.png"));
                List<PhysicsImage> fruit = find(scene, PhysicsImage.class);
                assertEquals(at, Constants.LEVEL_FRUIT_COUNTS[w][l], fruit.size());
                // Seven coin bubbles for each segment start of the level.
                assertEquals(at, 7 * Constants.segmentStarts[w][l].length, find(scene, Bubble.class).size());
                // A bridge is built exactly when the level lists bridge coordinates.
                assertEquals(at, Constants.bridgeCoords[w][l].length != 0, !find(scene, BodyImage.class).isEmpty());
                // The ground: one chain, left to right, from under the cart to past the end wall.
                Array<Body> bodies = new Array<>();
                fruit.get(0).getBody().getWorld().getBodies(bodies);
                int chains = 0;
                for (Body body : bodies) {
                    for (Fixture fixture : body.getFixtureList()) {
                        if (!(fixture.getShape() instanceof ChainShape)) continue;
                        ChainShape ground = (ChainShape) fixture.getShape();
                        Vector2 v = new Vector2();
                        float x = 0;
                        // x is updated after each check, so it holds the previous vertex's x; when
                        // the loop ends it holds the last one's.
                        for (int i = 0; i < ground.getVertexCount(); i++, x = v.x) {
                            ground.getVertex(i, v);
                            // The first vertex must lie at or left of 0, under the cart; every
                            // later one strictly right of its predecessor.
                            assertTrue(at + " x " + v.x, i == 0 ? v.x <= 0 : v.x > x);
                        }
                        assertTrue(at, x * 100 >= LevelData.getLevelCount(w, l) * Constants.STRIP_WIDTH - 800);
                        chains++;
                    }
                }
                // Exactly one chain per level: a second would be ground laid twice, and none would
                // leave the vertex checks above unrun.
                assertEquals(at, 1, chains);
            }
        }
    }

    /** A fresh profile: the first level's tutorial adds a wheel and a plank to the built-in cart, which then drives every world's first level. */
    @Test
    public void theFirstRunCartDrivenRightReachesTheFinishOfEveryWorldsFirstLevel() {
        GdxDriver phone = GdxDriver.launch();
        phone.until(MainMenu.class);
        BridgeScreen screen = open(phone, 0, 0, 0);
        ActionPanel panel = phone.find(ActionPanel.class).get(0);
        // Tools are found by child index, so reordering ActionPanel's children breaks this test
        // and the builder part of the upgrade test.
        Group tools = (Group) panel.getChildren().get(4);
        phone.tap(tools.getChildren().get(0)); // the wheel tool
        phone.tap(last(panel).getChildren().get(1)); // where the tutorial points: a wheel
        phone.tap(tools.getChildren().get(1)); // the plank tool
        phone.tap(last(panel).getChildren().get(1)); // a plank
        assertEquals(2, phone.find(Crate.class).size());
        boolean held = false;
        for (int w = 0; w < 5; w++) {
            if (w > 0) screen = open(phone, w, 0, 0); // the cart was saved when the first run started
            phone.tap(screen.overlayGroup.getChildren().get(2)); // play
            assertTrue(screen.started);
            // The right arrow key (Gdx.input.isKeyPressed(22)) held, let go above 6 m/s (the camera
            // 6 px a frame ahead), as a player keeps the fruit in the cart.
            for (int f = 0; f < 6000 && find(screen.overlayGroup, FinishDialog.class).isEmpty(); f++) {
                float x = screen.getStage().getCamera().position.x;
                phone.frames(1);
                boolean slow = screen.getStage().getCamera().position.x - x < 6;
                // Key events are sent only on a change, so downs and ups alternate. held is not
                // reset between worlds, so a key still down at a finish stays down into the next
                // level.
                if (slow != held) {
                    ((AndroidGraphics) phone.activity.getGraphics()).getView().dispatchKeyEvent(
                            new KeyEvent(slow ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
                    held = slow;
                }
            }
            assertEquals("world " + w, 1, find(screen.overlayGroup, FinishDialog.class).size());
        }
    }

    @Test
    public void anUpgradeCardTakesItsPriceUpTo14TheBuilderFollowsAndShortCoinsOpenTheStore() {
        GdxDriver phone = GdxDriver.launch();
        phone.until(MainMenu.class);
        int cart = 2; // not the world's index, so a mix-up of the two shows
        // Exactly the two purchases below: the 0 -> 1 buy costs upgradeCosts[0] and the 13 -> 14
        // one upgradeCosts[13], leaving 0 coins.
        GameStorage.setCoins(Constants.upgradeCosts[0] + Constants.upgradeCosts[13]);
        // Wheel size starts one below the cap of 14, so a single buy reaches it.
        GameStorage.setPackUpgrade(cart, 1, 13);
        phone.game().startRace(1, 0, cart);
        phone.until(EquipPanel.class);
        List<LevelCard> cards = phone.find(LevelCard.class);
        phone.frames(2);
        phone.tap(cards.get(0)); // WHEEL AMOUNT 0 -> 1
        assertEquals(1, GameStorage.getPackUpgrade(cart, 0));
        assertEquals(Constants.upgradeCosts[13], GameStorage.getCoins());
        phone.tap(cards.get(1)); // WHEEL SIZE 13 -> 14
        assertEquals(14, GameStorage.getPackUpgrade(cart, 1));
        assertEquals(0, GameStorage.getCoins());
        // With ample coins, an unchanged level and balance show the cap itself refuses the sale.
        GameStorage.setCoins(1000000);
        phone.tap(cards.get(1)); // at 14 nothing more is sold
        assertEquals(14, GameStorage.getPackUpgrade(cart, 1));
        assertEquals(1000000, GameStorage.getCoins());
        GameStorage.setCoins(Constants.upgradeCosts[0] - 1);
        phone.tap(cards.get(2)); // PLANK AMOUNT: too few coins
        assertEquals(0, GameStorage.getPackUpgrade(cart, 2));
        assertEquals(Constants.upgradeCosts[0] - 1, GameStorage.getCoins());
        // A buy refused for lack of coins opens the store instead.
        assertEquals(1, phone.find(StoreDialog.class).size());

        // The builder: 2 + 1 wheels (the built-in cart has one), and a dragged wheel grows to the 14th size cap.
        BridgeScreen screen = open(phone, 1, 0, cart);
        ActionPanel panel = phone.find(ActionPanel.class).get(0);
        phone.tap(((Group) panel.getChildren().get(4)).getChildren().get(0)); // the wheel tool
        Actor board = panel.getChildren().get(0);
        Vector2 p = board.localToStageCoordinates(new Vector2(board.getWidth() / 2, board.getHeight() / 2));
        phone.finger(board.getStage(), MotionEvent.ACTION_DOWN, p.x, p.y);
        phone.frames(2).finger(board.getStage(), MotionEvent.ACTION_MOVE, p.x + 100, p.y); // dragged far past the cap
        phone.frames(2).finger(board.getStage(), MotionEvent.ACTION_UP, p.x + 100, p.y);
        phone.frames(2);
        phone.tap(board);
        phone.tap(board);
        List<Crate> wheels = phone.find(Crate.class);
        assertEquals(3, wheels.size());
        assertEquals(0.3f + 0.5f, wheels.get(1).getScaleX(), 1e-5f);
    }

    @Test
    public void finishingTheLastLevelShowsTheEnding() {
        GdxDriver phone = GdxDriver.launch();
        phone.until(MainMenu.class);
        BridgeScreen screen = open(phone, 4, 4, 0);
        // As BridgeScreen builds it when the cart crosses the finish line with every fruit.
        FinishDialog finish = new FinishDialog(screen, 4, 4, 0, 83450, 0, Constants.LEVEL_FRUIT_COUNTS[4][4]);
        screen.overlayGroup.addActor(finish);
        phone.frames(2);
        phone.tap(last(finish).getChildren().get(0)); // next, the first of the last row
        phone.until(MainMenu.class);
        phone.frames(2);
        assertTrue(phone.describe(), phone.describe().contains("Congratulations! You have finished every level."));
    }

    private static BridgeScreen open(GdxDriver phone, int world, int level, int cart) {
        phone.game().startLevel(world, level, cart);
        Object loading = phone.screen();
        // Checked every frame until BridgeScreen appears, so a second loading screen in between
        // fails here rather than passing once it finishes. The 1800-frame cap bounds the wait.
        for (int i = 0; i < 1800 && !(phone.screen() instanceof BridgeScreen); i++, phone.frames(1)) {
            assertSame("one pass of MapLoadingScreen: the world's shared parallax stays loaded", loading, phone.screen());
        }
        BridgeScreen screen = phone.until(BridgeScreen.class);
        phone.frames(2); // laid out, the builder's zoom set
        return screen;
    }

    private static Group last(Group group) {
        // Throws on an empty group, and when the last child is not a Group.
        return (Group) group.getChildren().get(group.getChildren().size - 1);
    }

}
