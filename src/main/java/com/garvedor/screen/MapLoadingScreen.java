/*
 * Shows a spinning wheel and a percentage while a map's assets load. show unloads other levels'
 * assets through GameAssets. Each render call either starts the chosen world, level and map once
 * game.ready holds, or writes the asset manager's progress into the label.
 */
package com.garvedor.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.ScreenScale;

public class MapLoadingScreen extends BaseScreen {

    private final int world;
    private final int level;
    private final int map;

    private Label loadingLabel;

    public MapLoadingScreen(Game game, int world, int level, int map) {
        super(game);
        this.world = world;
        this.level = level;
        this.map = map;

        // map indexes GameAssets.wheelTextures, so it must lie within that array's bounds.
        Image mapImage = new Image(GameAssets.wheelTextures[map]);
        mapImage.setPosition(-GameAssets.wheelTextures[map].getRegionWidth() / 2, ScreenScale.scaleUp(10f));
        mapImage.setOrigin(GameAssets.wheelTextures[map].getRegionWidth() / 2, GameAssets.wheelTextures[map].getRegionHeight() / 2);
        // Turning -360 degrees every 0.5 s spins the wheel clockwise twice a second, with no end.
        mapImage.addAction(Actions.forever(Actions.rotateBy(-360f, 0.5f)));

        loadingLabel = new Label("Loading map... 0%", new Label.LabelStyle(GameAssets.plutoBold21Font, new Color(0.37f, 0.24f, 0.11f, 1f)));
        // Centered using the width of the initial text and placed below the wheel, which starts 10
        // scaled units above the origin.
        loadingLabel.setPosition(-loadingLabel.getWidth() / 2, ScreenScale.scaleUp(-30));

        stage.addActor(mapImage);
        stage.addActor(loadingLabel);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        if (game.ready) {
            // Called on every frame while ready, so startLevel is expected to switch away from this
            // screen.
            game.startLevel(world, level, map);
        } else {
            // getProgress() is a progress fraction; for example 0.456 gives 45.6, written as 46%.
            int percent = MathUtils.round(game.assets.getProgress() * 100);
            loadingLabel.setText("Loading map... " + percent + "%");
        }

        stage.act();
        stage.draw();
    }

    @Override
    public void show() {
        super.show();

        // Runs before the first render, so the unload is already in place when progress is first
        // read.
        GameAssets.unloadOtherLevels(game.assets, world, level);
    }
}
