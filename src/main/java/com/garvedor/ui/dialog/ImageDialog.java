/*
 * Timed image popup with a lighter background and no tap or button closing: the texture is
 * centered on the dialog's origin, and after time seconds the dialog closes and the optional
 * callback runs.
 */
package com.garvedor.ui.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garvedor.app.Game;

public class ImageDialog extends PopupDialog {
  public ImageDialog(Game game, Texture image, float time, final Runnable finished) {
    super(game, false, false);
    background.getColor().a = 0.7f;

    // display image
    Image imageDrawable = new Image(image);
    imageDrawable.setPosition(-imageDrawable.getPrefWidth() / 2, -imageDrawable.getPrefHeight() / 2);

    addActor(imageDrawable);

    addAction(Actions.sequence(Actions.delay(time), Actions.run(new Runnable() {
      @Override
      public void run() {
        // finished runs right after close starts the fade-out, not after removal.
        close();

        if (finished != null)
          finished.run();
      }
    })));
  }
}
