package com.garvedor.ui;

import com.badlogic.gdx.math.c;
import com.badlogic.gdx.math.d;
import com.badlogic.gdx.scenes.scene2d.a.a_2;
import com.badlogic.gdx.scenes.scene2d.a.b;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.f;
import com.garvedor.app.graphics.GameAssets;

/**
 * Hint that appears at a random spot, tilts to one side, then removes itself.
 */
public class HintTable extends Table {
  public HintTable(CharSequence text) {
    d(new f(text, new f.a_2(GameAssets.plutoBold23Font, GameAssets.backgroundColor)));

    c(true);

    // Start fully transparent so the following fade in is visible.
    v().L = 0;
    a(d.a(-150, 200), d.a(-100, 150));

    // Picks 0 or 1, which selects a left or right turn of 5 to 15 degrees.
    int index = d.a(1);
    b s = a_2.a(0.7f, c.F);
    int offset = d.a(5, 15);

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
