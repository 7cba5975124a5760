/*
 * Shows five LevelCard cells for a mode and level in a scrollable row, using the same background
 * and header layout as the other panels but with a header built with true. The constructor adds
 * every actor once; render checks the header each frame, then acts and draws. Play starts the
 * level with the stored mode, stage index and level. Menu or back returns to the difficulty panel
 * for that mode and stage index, and shop opens the main menu.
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
import com.garvedor.ui.level.LevelCard;

public class EquipPanel extends BaseScreen {
	private LevelCard[] slots;
	private CoinBar header;
	private Table table;
	private ScrollPane scroll;
	private final int mode;
	private final int stageIndex;
	private final int level;

	public EquipPanel(Game game, int mode, int stageIndex, int level) {
		super(game);
		slots = new LevelCard[5];
		this.mode = mode;
		this.stageIndex = stageIndex;
		this.level = level;
		table = new Table();
		for (int i = 0; i < 5; i++) {
			// The cards receive mode and level but not stageIndex, which is kept only for starting
			// the level and for going back.
			slots[i] = new LevelCard(mode, level, i);
			table.add(slots[i]).padRight(ScreenScale.scaleUp(15)).padLeft(ScreenScale.scaleUp(15));
		}
		scroll = new ScrollPane(table);
		scroll.setBounds(-ScreenScale.scaledWidth800 / 2, -ScreenScale.scaledHeight480 / 2, ScreenScale.scaledWidth800,
				ScreenScale.scaledHeight480);
		Image background = new Image(GameAssets.menuBackground);
		background.setPosition(-ScreenScale.scaledWidth854 / 2, -ScreenScale.scaledHeight600 / 2);
		header = new CoinBar(true);
		header.setPosition(ScreenScale.scaleUp(00), ScreenScale.scaleUp(160));
		stage.addActor(background);
		stage.addActor(scroll);
		stage.addActor(header);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Check tap event for UI.
		if (header.tapPlay())
			game.startLevel(mode, stageIndex, level);
		if (header.tapMenu() || isBackPressed())
			game.showDifficultyPanel(mode, stageIndex);
		if (header.tapShop())
			game.showMainMenu();
		// Draw stage.
		stage.act();
		stage.draw();
	}
}
