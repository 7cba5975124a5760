/*
 * Lays five LevelTile cells, indexed 0 to 4, in a scrollable row over a background and under a
 * CoinBar header, all built once in the constructor. Each frame, render checks the header's menu
 * and shop taps and the back key, all of which lead to the main menu, then acts and draws the
 * stage.
 */
package com.garvedor.ui.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.screen.BaseScreen;
import com.garvedor.ui.level.CoinBar;
import com.garvedor.ui.level.LevelTile;

public class SlotPanel extends BaseScreen {
	private LevelTile[] slots;
	private CoinBar header;
	private Table table;
	private ScrollPane scroll;

	public SlotPanel(Game game) {
		super(game);
		slots = new LevelTile[5];
		table = new Table();
		for (int i = 0; i < 5; i++) {
			slots[i] = new LevelTile(i);
			table.add(slots[i]).padRight(ScreenScale.scaleUp(15)).padLeft(ScreenScale.scaleUp(15));
		}
		scroll = new ScrollPane(table);
		// The scroll pane's lower-left corner sits at minus half its own scaled 800 by 480 size,
		// which centres it on the stage origin.
		scroll.setBounds(-ScreenScale.scaledWidth800 / 2, -ScreenScale.scaledHeight480 / 2, ScreenScale.scaledWidth800,
				ScreenScale.scaledHeight480);
		Image background = new Image(GameAssets.menuBackground);
		background.setPosition(-ScreenScale.scaledWidth854 / 2, -ScreenScale.scaledHeight600 / 2);
		header = new CoinBar(false);
		header.setPosition(ScreenScale.scaleUp(00), ScreenScale.scaleUp(160));
		// Adds actors
		stage.addActor(background);
		stage.addActor(scroll);
		stage.addActor(header);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Check the events of UI.
		if (header.tapMenu() || header.tapShop() || isBackPressed()) {
			game.showMainMenu();
		}
		// Draw the stage.
		stage.act();
		stage.draw();
	}
}
