package com.garvedor.first.carryoverthehill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvedor.first.carryoverthehill.testsupport.GdxDriver;
import com.garvedor.ui.panel.MainMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity starts the game, which loads every asset behind the splash and opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchLoadsEveryAssetAndOpensTheMainMenu() {
        GdxDriver phone = GdxDriver.launch();
        phone.until(MainMenu.class);
        assertEquals(0, phone.game().assets.getQueuedAssets()); // every queued asset loaded
        // A fresh profile shows 0 coins. Name, position and text must match exactly, so moving the
        // label breaks this.
        assertTrue(phone.describe(), phone.describe().contains("Label coinLabel at 230,173 \"0\""));
    }
}
