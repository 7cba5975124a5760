package com.garvedor.ui.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.g;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.screen.BaseScreen;
import com.garvedor.ui.level.CoinBar;
import com.garvedor.ui.level.LevelTile;

/**
 * Screen listing five level tiles in a scrolling table, with a coin bar header on top.
 */
public class SlotPanel extends BaseScreen {
	private LevelTile[] slots;
	private CoinBar header;
	private Table table;
	private g scroll;

	public SlotPanel(Game game) {
		super(game);
		slots = new LevelTile[5];
		table = new Table();
		// The loop count of 5 must match the array size; both are fixed here.
		for (int i = 0; i < 5; i++) {
			slots[i] = new LevelTile(i);
			table.d(slots[i]).e(ScreenScale.scaleUp(15)).c(ScreenScale.scaleUp(15));
		}
		scroll = new g(table);
		// The scroll area is centred on the origin, extending half its scaled width and height on
		// each side.
		scroll.a(-ScreenScale.scaledWidth800 / 2, -ScreenScale.scaledHeight480 / 2, ScreenScale.scaledWidth800,
				ScreenScale.scaledHeight480);
		Image background = new Image(GameAssets.menuBackground);
		background.a(-ScreenScale.scaledWidth854 / 2, -ScreenScale.scaledHeight600 / 2);
		header = new CoinBar(false);
		header.a(ScreenScale.scaleUp(00), ScreenScale.scaleUp(160));
		// Adds actors
		stage.b(background);
		stage.b(scroll);
		stage.b(header);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Check the events of UI.
		if (header.tapMenu() || header.tapShop() || isBackPressed()) {
			game.showMainMenu();
		}
		// Draw the stage.
		stage.b();
		stage.a();
	}
}
