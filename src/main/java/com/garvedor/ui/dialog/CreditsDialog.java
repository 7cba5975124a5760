/*
 * Credits popup closed by a tap or the close button, which calls the platform's popup-closed hook:
 * a column of labels starts below the visible area, scrolls up for 20 seconds, then jumps back and
 * repeats forever.
 */
package com.garvedor.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.ScreenScale;

public class CreditsDialog extends PopupDialog {
  public CreditsDialog(Game game, float height) {
    super(game, true, true);

    // All lines share one brown color, with fonts shrinking from the title down to the
    // acknowledgements.
    final Table list = new Table();
    // Disabled so taps pass through the list to the background, which closes the dialog.
    list.setTouchable(Touchable.disabled);
    list.add(new Label("Carry over the hill", new Label.LabelStyle(GameAssets.plutoBold23Font, new Color(0.37f, 0.24f, 0.11f, 1.0f)))).row();

    // Bottom padding of 20 scaled units separates the groups of lines.
    list.add(new Label("Developed by Example Games 2017, Lithuania", new Label.LabelStyle(GameAssets.plutoBold19Font, new Color(0.37f, 0.24f, 0.11f, 1.0f)))).padBottom(ScreenScale.scaleUp(20)).row();

    list.add(new Label("Designed by Alex Morgan", new Label.LabelStyle(GameAssets.plutoBold15Font, new Color(0.37f, 0.24f, 0.11f, 1.0f)))).row();
    list.add(new Label("Coded by Sam Rivers", new Label.LabelStyle(GameAssets.plutoBold15Font, new Color(0.37f, 0.24f, 0.11f, 1.0f)))).padBottom(ScreenScale.scaleUp(20)).row();

    list.add(new Label("Many thanks for", new Label.LabelStyle(GameAssets.plutoBold14Font, new Color(0.37f, 0.24f, 0.11f, 1.0f)))).row();
    list.add(new Label("libGDX game engine http://libgdx.badlogicgames.com", new Label.LabelStyle(GameAssets.plutoBold10Font, new Color(0.37f, 0.24f, 0.11f, 1.0f)))).row();
    list.add(new Label("Gemserk fantastic tools http://www.gemserk.com", new Label.LabelStyle(GameAssets.plutoBold10Font, new Color(0.37f, 0.24f, 0.11f, 1.0f)))).padBottom(ScreenScale.scaleUp(20)).row();

    list.add(new Label("Free sounds", new Label.LabelStyle(GameAssets.plutoBold14Font, new Color(0.37f, 0.24f, 0.11f, 1.0f)))).row();
    list.add(new Label("Coin pick - http://www.freesound.org/people/SampleUser/sounds/166184/", new Label.LabelStyle(GameAssets.plutoBold10Font, new Color(0.37f, 0.24f, 0.11f, 1.0f)))).padBottom(ScreenScale.scaleUp(20)).row();

    list.add(new Label("www.examplegames.example", new Label.LabelStyle(GameAssets.plutoBold14Font, new Color(0.37f, 0.24f, 0.11f, 1.0f)))).padTop(ScreenScale.scaleUp(20)).row();

    // move under the screen
    list.setPosition(0, -height / 2 - list.getPrefHeight() / 2);

    // scroll up over the screen, jump back under it, repeat
    list.addAction(Actions.forever(Actions.sequence(Actions.moveTo(0, height / 2 + list.getPrefHeight() / 2, 20.0f), Actions.moveTo(0, -height / 2 - list.getPrefHeight() / 2))));

    // The scroll runs from y = -(height/2 + prefHeight/2) to the mirrored value: with height 600
    // and a preferred height of 400 that is -500 to 500, 1000 units in 20 seconds or 50 per
    // second, followed by an instant jump back.
    addActor(list);
  }
}
