/*
 * Calls onTap for each TapEvent it receives and returns false, leaving the event unhandled;
 * subclasses override onTap to react when a dialog starts closing.
 */
package com.garvedor.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

public class TapListener implements EventListener {
  @Override
  public boolean handle(Event event) {
    if (event instanceof TapEvent) {
      onTap();
    }

    return false;
  }

  public void onTap() {
  }
}
