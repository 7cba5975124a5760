/*
 * Short-lived floating hint: a label at a random offset fades in while tilting a few degrees,
 * stays, fades out and removes itself from its parent.
 */
package com.garvedor.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garvedor.app.graphics.GameAssets;

public class HintTable extends Table {
  public HintTable(CharSequence text) {
    add(new Label(text, new Label.LabelStyle(GameAssets.plutoBold23Font, GameAssets.backgroundColor)));

    // With transform on, the table's rotation is applied to its label when drawn.
    setTransform(true);

    getColor().a = 0;
    setPosition(MathUtils.random(-150, 200), MathUtils.random(-100, 150));

    // index 0 or 1 picks direction -1 or 1 and offset picks 5 to 15 degrees, so 0 and 10 tilt by
    // -10 over 0.5 s while the fade-in takes 0.7 s, and the hint is removed after about 2.7 s.
    int index = MathUtils.random(1);
    AlphaAction s = Actions.fadeIn(0.7f, Interpolation.circleIn);
    int offset = MathUtils.random(5, 15);

    // appear while turning left or right, wait, fade out and remove
    addAction(Actions.sequence(Actions.parallel(s, Actions.rotateBy((new int[]{-1, 1})[index] * offset, 0.5f)), Actions.delay(1.5f),
            Actions.fadeOut(0.5f), Actions.run(new Runnable() {
              @Override
              public void run() {
                HintTable.this.remove();
              }
            })));
  }
}
