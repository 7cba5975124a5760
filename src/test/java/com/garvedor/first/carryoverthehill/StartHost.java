package com.garvedor.first.carryoverthehill;

import com.garvedor.first.carryoverthehill.testsupport.GdxDriver;
import com.garvedor.ui.panel.MainMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (README): MainActivity on the host's stand-in phone, played through loading to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartHost {
    @Test
    public void start() {
        GdxDriver phone = GdxDriver.launch();
        phone.until(MainMenu.class);
        // Prints what is on screen. Nothing is asserted beyond reaching the main menu.
        System.out.println(phone.describe());
    }
}
