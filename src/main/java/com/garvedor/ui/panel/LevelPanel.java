/*
 * Shows five RecordCard cells for one level value in a scrollable row under a CoinBar header. The
 * platform's signed-in state is read once in the constructor and passed to every card, so the
 * cards keep that value for the life of this panel. Menu or back returns to the slot panel, and
 * the header's shop tap opens the main menu.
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
import com.garvedor.ui.level.RecordCard;

public class LevelPanel extends BaseScreen {
	private RecordCard[] slots;
	private CoinBar header;
	private Table table;
	private ScrollPane scroll;
	private final int level;

	public LevelPanel(Game game, int level) {
		super(game);
		slots = new RecordCard[5];
		this.level = level;
		boolean flag = game.getPlatform().isSignedIn();
		table = new Table();
		// The loop is bounded by slots.length, so the number of cards follows the array size,
		// which is five here.
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new RecordCard(level, i, flag);
			table.add(slots[i]).padRight(ScreenScale.scaleUp(15)).padLeft(ScreenScale.scaleUp(15));
		}
		scroll = new ScrollPane(table);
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
		// Only super.render receives delta; the stage.act() call below takes its own frame time
		// from Gdx.
		super.render(delta);
		// Check the events of UI.
		if (header.tapMenu() || isBackPressed())
			game.showSlotPanel();
		if (header.tapShop())
			game.showMainMenu();
		// Draw the stage.
		stage.act();
		stage.draw();
	}
}
