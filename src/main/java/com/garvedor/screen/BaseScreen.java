/*
 * Base for the game's screens. It builds a stage on an extend viewport, clears each frame to
 * white, fades the stage in on show and routes input to it. The camera position is saved on pause
 * and put back on resize. render draws nothing itself, so subclasses call super.render first and
 * then act and draw the stage.
 */
package com.garvedor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.ui.dialog.TextDialog;

public class BaseScreen implements Screen {

    // camera position saved on resume and restored on resize
    private final Vector2 position;
    private float lastTapTime = 0;
    protected float elapsed = 0f;

    protected final Game game;
    protected final ExtendViewport viewport;
    protected final Stage stage;
    protected final OrthographicCamera camera;

    public BaseScreen(Game game) {
        position = new Vector2(0, 0);

        this.game = game;
        // The world size stays between the minimum and maximum that ScreenScale gives. The camera
        // is never recentred, so with position at 0,0 the origin is the middle of the screen, and
        // subclasses center actors by placing them at minus half their size.
        viewport = new ExtendViewport(ScreenScale.scaledWidth800, ScreenScale.scaledHeight480, ScreenScale.scaledWidth854, ScreenScale.scaledHeight600);
        stage = new Stage(viewport);
        camera = (OrthographicCamera)viewport.getCamera();
    }

    @Override
    public void render(float delta) {
        elapsed += delta;

        Gdx.gl.glClearColor(1, 1, 1, 1);
        // color buffer bit
        Gdx.gl.glClear(16384);

        // The title is cleared right after the dialog is added, so a queued message appears once,
        // and only while game.ready holds.
        if (game.ready && Game.pendingDialogTitle != "") {
            stage.addActor(new TextDialog(game, true, Game.pendingDialogTitle, 5.0f));
            Game.pendingDialogTitle = "";
        }
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, false);
        // Runs after update, which was told not to center the camera, to put back the position
        // that pause saved.
        camera.position.set(position.x, position.y, 0);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);

        // start transparent and fade the stage in
        stage.getRoot().getColor().a = 0.0f;
        stage.getRoot().addAction(Actions.fadeIn(0.5f));
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        position.x = camera.position.x;
        position.y = camera.position.y;
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    public boolean isBackPressed() {
        // key code 4 is the back key; presses closer than 0.4 s are ignored
        if (Gdx.input.isKeyPressed(4) && lastTapTime + 0.4f < elapsed) {
            lastTapTime = elapsed;
            return true;
        } else {
            return false;
        }
    }

    public Stage getStage() {
        return stage;
    }
}
