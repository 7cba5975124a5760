package com.garvedor.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.c;
import com.badlogic.gdx.scenes.scene2d.d;

/**
 * Event listener that calls onTap for a dialog's closing event; override onTap to react.
 */
public class TapListener implements d {
  @Override
  public boolean a(c event) {
    if (event instanceof TapEvent) {
      onTap();
    }

    // Returning false leaves the event unhandled, so other listeners still receive it.
    return false;
  }

  public void onTap() {
  }
}
