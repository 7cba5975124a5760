package com.garvedor.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.a.a_2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.f;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.ScreenScale;

/**
 * Dialog that scrolls a credits list upward in an endless loop.
 */
public class CreditsDialog extends PopupDialog {
  public CreditsDialog(Game game, float height) {
    super(game, true, true);

    final Table list = new Table();
    // The list ignores touches so taps reach the background, which closes the dialog.
    list.a(Touchable.disabled);
    list.d(new f("Carry over the hill", new f.a_2(GameAssets.plutoBold23Font, new com.badlogic.gdx.graphics.b(0.37f, 0.24f, 0.11f, 1.0f)))).b();

    list.d(new f("Developed by Example Games 2017, Lithuania", new f.a_2(GameAssets.plutoBold19Font, new com.badlogic.gdx.graphics.b(0.37f, 0.24f, 0.11f, 1.0f)))).d(ScreenScale.scaleUp(20)).b();

    list.d(new f("Designed by Alex Morgan", new f.a_2(GameAssets.plutoBold15Font, new com.badlogic.gdx.graphics.b(0.37f, 0.24f, 0.11f, 1.0f)))).b();
    list.d(new f("Coded by Sam Rivers", new f.a_2(GameAssets.plutoBold15Font, new com.badlogic.gdx.graphics.b(0.37f, 0.24f, 0.11f, 1.0f)))).d(ScreenScale.scaleUp(20)).b();

    list.d(new f("Many thanks for", new f.a_2(GameAssets.plutoBold14Font, new com.badlogic.gdx.graphics.b(0.37f, 0.24f, 0.11f, 1.0f)))).b();
    list.d(new f("libGDX game engine http://libgdx.badlogicgames.com", new f.a_2(GameAssets.plutoBold10Font, new com.badlogic.gdx.graphics.b(0.37f, 0.24f, 0.11f, 1.0f)))).b();
    list.d(new f("Gemserk fantastic tools http://www.gemserk.com", new f.a_2(GameAssets.plutoBold10Font, new com.badlogic.gdx.graphics.b(0.37f, 0.24f, 0.11f, 1.0f)))).d(ScreenScale.scaleUp(20)).b();

    list.d(new f("Free sounds", new f.a_2(GameAssets.plutoBold14Font, new com.badlogic.gdx.graphics.b(0.37f, 0.24f, 0.11f, 1.0f)))).b();
    list.d(new f("Coin pick - http://www.freesound.org/people/SampleUser/sounds/166184/", new f.a_2(GameAssets.plutoBold10Font, new com.badlogic.gdx.graphics.b(0.37f, 0.24f, 0.11f, 1.0f)))).d(ScreenScale.scaleUp(20)).b();

    list.d(new f("www.examplegames.example", new f.a_2(GameAssets.plutoBold14Font, new com.badlogic.gdx.graphics.b(0.37f, 0.24f, 0.11f, 1.0f)))).b(ScreenScale.scaleUp(20)).b();

    // move under the screen
    list.a(0, -height / 2 - list.K() / 2);

    // scroll up over the screen, jump back under it, repeat
    list.a(a_2.c(a_2.a(a_2.a(0, height / 2 + list.K() / 2, 20.0f), a_2.a(0, -height / 2 - list.K() / 2))));

    b(list);
  }
}
