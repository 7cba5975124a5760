/*
 * Timed text popup closed only by its timer: after time seconds it closes and then runs the
 * optional callback.
 */
package com.garvedor.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;

public class TextDialog extends PopupDialog {
  public TextDialog(Game game, boolean reloadOnClose, String text, float time) {
    // Passes null so nothing runs after the close.
    this(game, reloadOnClose, text, time, null);
  }

  public TextDialog(Game game, boolean reloadOnClose, String text, float time, final Runnable finished) {
    super(game, reloadOnClose, false);

    background.getColor().a = 0.7f;

    // display text
    Label displayText = new Label(text, new Label.LabelStyle(GameAssets.plutoBold19Font, new Color(0.37f, 0.24f, 0.11f, 1.0f)));
    // Centers the label on the dialog's origin, so a 200x30 label is placed at (-100, -15).
    displayText.setPosition(-displayText.getPrefWidth() / 2, -displayText.getPrefHeight() / 2);

    addActor(displayText);

    addAction(Actions.sequence(Actions.delay(time), Actions.run(new Runnable() {
      @Override
      public void run() {
        close();

        if (finished != null)
          finished.run();
      }
    })));
  }
}
