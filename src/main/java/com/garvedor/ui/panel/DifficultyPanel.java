package com.garvedor.ui.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.g;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.screen.BaseScreen;
import com.garvedor.ui.level.CoinBar;
import com.garvedor.ui.level.ShopItem;

/**
 * Screen showing five shop items for a given mode and stage index.
 */
public class DifficultyPanel extends BaseScreen {
	private ShopItem[] slots;
	private CoinBar header;
	private Table table;
	private g scroll;
	private final int mode;
	private final int stageIndex;

	public DifficultyPanel(Game game, int mode, int stageIndex) {
		super(game);
		slots = new ShopItem[5];
		this.mode = mode;
		this.stageIndex = stageIndex;
		table = new Table();
		for (int i = 0; i < 5; i++) {
			// Each item receives the mode, the stage index and its slot from 0 to 4.
			slots[i] = new ShopItem(mode, stageIndex, i);
			table.d(slots[i]).e(ScreenScale.scaleUp(15)).c(ScreenScale.scaleUp(15));
		}
		scroll = new g(table);
		scroll.a(-ScreenScale.scaledWidth800 / 2, -ScreenScale.scaledHeight480 / 2, ScreenScale.scaledWidth800,
				ScreenScale.scaledHeight480);
		Image background = new Image(GameAssets.menuBackground);
		background.a(-ScreenScale.scaledWidth854 / 2, -ScreenScale.scaledHeight600 / 2);
		header = new CoinBar(false);
		header.a(ScreenScale.scaleUp(00), ScreenScale.scaleUp(160));
		stage.b(background);
		stage.b(scroll);
		stage.b(header);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Check tap event for UI.
		if (header.tapMenu() || isBackPressed())
			game.showLevelPanel(mode);
		// Shop skips the intermediate screens and returns to the main menu.
		if (header.tapShop())
			game.showMainMenu();
		// Draw stage.
		stage.b();
		stage.a();
	}
}
