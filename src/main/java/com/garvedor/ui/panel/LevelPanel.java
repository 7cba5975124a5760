package com.garvedor.ui.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.g;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.screen.BaseScreen;
import com.garvedor.ui.level.CoinBar;
import com.garvedor.ui.level.RecordCard;

/**
 * Screen for one level that shows five record cards in a scrolling table under a coin bar.
 */
public class LevelPanel extends BaseScreen {
	private RecordCard[] slots;
	private CoinBar header;
	private Table table;
	private g scroll;
	private final int level;

	public LevelPanel(Game game, int level) {
		super(game);
		slots = new RecordCard[5];
		this.level = level;
		// Sign-in state is read once, so the cards keep the state from when this panel was built.
		boolean flag = game.getPlatform().isSignedIn();
		table = new Table();
		// Loops over slots.length, so the card count follows the array size.
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new RecordCard(level, i, flag);
			table.d(slots[i]).e(ScreenScale.scaleUp(15)).c(ScreenScale.scaleUp(15));
		}
		scroll = new g(table);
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
		if (header.tapMenu() || isBackPressed())
			game.showSlotPanel();
		if (header.tapShop())
			game.showMainMenu();
		// Draw the stage.
		stage.b();
		stage.a();
	}
}
