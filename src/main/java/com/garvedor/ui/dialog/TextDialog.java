package com.garvedor.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.a.a_2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;

/**
 * Dialog that shows text for a set time, then closes by itself.
 */
public class TextDialog extends PopupDialog {
  public TextDialog(Game game, boolean reloadOnClose, String text, float time) {
    // Same as the full constructor with no callback run after closing.
    this(game, reloadOnClose, text, time, null);
  }

  public TextDialog(Game game, boolean reloadOnClose, String text, float time, final Runnable finished) {
    super(game, reloadOnClose, false);

    background.v().L = 0.7f;

    // display text
    Label displayText = new Label(text, new Label.LabelStyle(GameAssets.plutoBold19Font, new com.badlogic.gdx.graphics.Color(0.37f, 0.24f, 0.11f, 1.0f)));
    // Offsetting by half the label size centers the text on the dialog origin.
    displayText.a(-displayText.J() / 2, -displayText.K() / 2);

    b(displayText);

    // After time seconds the dialog closes and then runs finished when one is given.
    a(a_2.a(a_2.c(time), a_2.a(new Runnable() {
      @Override
      public void run() {
        close();

        if (finished != null)
          finished.run();
      }
    })));
  }
}
