/*
 * Shows five ShopItem cells for one mode and stage index in a scrollable row, with a background
 * behind and a CoinBar header on top. The constructor builds every actor once. Each frame, render
 * checks the header and the back key, then acts and draws. Menu or back leads to the level panel
 * for the same mode, and the header's shop tap leads to the main menu.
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
import com.garvedor.ui.level.ShopItem;

public class DifficultyPanel extends BaseScreen {
	private ShopItem[] slots;
	private CoinBar header;
	private Table table;
	private ScrollPane scroll;
	private final int mode;
	private final int stageIndex;

	public DifficultyPanel(Game game, int mode, int stageIndex) {
		super(game);
		slots = new ShopItem[5];
		this.mode = mode;
		this.stageIndex = stageIndex;
		table = new Table();
		for (int i = 0; i < 5; i++) {
			slots[i] = new ShopItem(mode, stageIndex, i);
			// Each cell gets 15 scaled units of padding on both sides, so neighbouring slots end
			// up 30 scaled units apart.
			table.add(slots[i]).padRight(ScreenScale.scaleUp(15)).padLeft(ScreenScale.scaleUp(15));
		}
		scroll = new ScrollPane(table);
		scroll.setBounds(-ScreenScale.scaledWidth800 / 2, -ScreenScale.scaledHeight480 / 2, ScreenScale.scaledWidth800,
				ScreenScale.scaledHeight480);
		Image background = new Image(GameAssets.menuBackground);
		background.setPosition(-ScreenScale.scaledWidth854 / 2, -ScreenScale.scaledHeight600 / 2);
		header = new CoinBar(false);
		header.setPosition(ScreenScale.scaleUp(00), ScreenScale.scaleUp(160));
		// Actors draw in the order they are added, so the background stays behind the scroll pane
		// and the header is drawn last, on top of both.
		stage.addActor(background);
		stage.addActor(scroll);
		stage.addActor(header);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Check tap event for UI.
		if (header.tapMenu() || isBackPressed())
			game.showLevelPanel(mode);
		if (header.tapShop())
			game.showMainMenu();
		// Draw stage.
		stage.act();
		stage.draw();
	}
}
