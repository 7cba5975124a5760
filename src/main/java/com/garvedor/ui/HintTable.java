package com.garvedor.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.a.a_2;
import com.badlogic.gdx.scenes.scene2d.a.b;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garvedor.app.graphics.GameAssets;

/**
 * Hint that appears at a random spot, tilts to one side, then removes itself.
 */
public class HintTable extends Table {
  public HintTable(CharSequence text) {
    d(new Label(text, new Label.LabelStyle(GameAssets.plutoBold23Font, GameAssets.backgroundColor)));

    c(true);

    // Start fully transparent so the following fade in is visible.
    v().L = 0;
    a(MathUtils.a(-150, 200), MathUtils.a(-100, 150));

    // Picks 0 or 1, which selects a left or right turn of 5 to 15 degrees.
    int index = MathUtils.a(1);
    b s = a_2.a(0.7f, Interpolation.F);
    int offset = MathUtils.a(5, 15);

    // appear while turning left or right, wait, fade out and remove
    a(a_2.a(a_2.b(s, a_2.b((new int[]{-1, 1})[index] * offset, 0.5f)), a_2.c(1.5f),
            a_2.a(0.5f), a_2.a(new Runnable() {
              @Override
              public void run() {
                // Removes the hint from its parent once the fade finishes.
                HintTable.this.a();
              }
            })));
  }
}
