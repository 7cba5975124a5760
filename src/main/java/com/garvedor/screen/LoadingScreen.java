/*
 * Shows an animated splash and queues the game's assets. show loads the splash texture at once and
 * adds it with a 2.5 s animation. It then queues scale-specific textures, fonts and a particle
 * effect, plus sounds, on game.assets. render counts splashTime and, once game.ready holds and 2.5
 * s have passed, calls GameAssets.load and game.showMainMenu.
 */
package com.garvedor.screen;

import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.ScreenScale;

public class LoadingScreen extends BaseScreen {

    private Image loadingImage;
    /**
     * Seconds of rendering on this screen, compared against the length of the splash animation.
     */
    private float splashTime;

    public LoadingScreen(Game game) {
        super(game);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        splashTime += delta;

        if (game.ready) {
            // 2.5 s is the whole splash sequence: a 0.5 delay, 0.5 of fade and growth, a 1 s hold
            // and a 0.5 fade-out. So the menu opens only after the image is gone.
            if (splashTime > 2.5f) {
                GameAssets.load(game.assets);
                game.showMainMenu();
            }
        }

        stage.act();
        stage.draw();
    }

    @Override
    public void show() {
        super.show();

        // Paths embed ScreenScale.scale; a scale of 2, for instance, gives images/2x/loading.png.
        // finishLoading blocks until this texture is in, so the get below succeeds.
        game.assets.load("images/" + ScreenScale.scale + "x/loading.png", Texture.class);
        game.assets.finishLoading();

        Texture t = game.assets.get("images/" + ScreenScale.scale + "x/loading.png", Texture.class);
        // Linear filtering keeps the image smooth while the action below enlarges it.
        t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        loadingImage = new Image(t);
        loadingImage.setSize(loadingImage.getWidth(), loadingImage.getHeight());
        // Setting the position to minus half the size and the origin to the center keeps the image
        // centered on the camera while it scales. Integer halves drop the remainder, so a 301
        // pixel width sits at -150.
        loadingImage.setPosition(-t.getWidth() / 2, -t.getHeight() / 2);
        loadingImage.setOrigin(t.getWidth() / 2, t.getHeight() / 2);
        // Starts invisible at half size; scaleBy 0.5 brings it to full size as it fades in.
        loadingImage.setScale(0.5f);
        loadingImage.getColor().a = 0f;
        loadingImage.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.parallel(Actions.fadeIn(0.5f),
                        Actions.scaleBy(0.5f, 0.5f, 0.5f, Interpolation.circleOut)),
                Actions.delay(1f),
                Actions.fadeOut(0.5f)));
        stage.addActor(loadingImage);

        // These are only queued; nothing in this method waits for them.
        game.assets.load("images/" + ScreenScale.scale + "x/atlas/objects.atlas", TextureAtlas.class);
        game.assets.load("images/" + ScreenScale.scale + "x/main_menu_bg.png", Texture.class);
        game.assets.load("images/" + ScreenScale.scale + "x/menu_bg.png", Texture.class);
        game.assets.load("images/" + ScreenScale.scale + "x/build_screen_info.png", Texture.class);
        game.assets.load("images/" + ScreenScale.scale + "x/build_screen_bg.png", Texture.class);
        game.assets.load("images/" + ScreenScale.scale + "x/white_bg.png", Texture.class);
        game.assets.load("images/" + ScreenScale.scale + "x/failed.png", Texture.class);
        game.assets.load("images/" + ScreenScale.scale + "x/finish_screen.png", Texture.class);
        game.assets.load("images/" + ScreenScale.scale + "x/finish_screen_failed.png", Texture.class);
        game.assets.load("images/" + ScreenScale.scale + "x/finish_screen_succeed.png", Texture.class);
        game.assets.load("images/" + ScreenScale.scale + "x/tutorial_good_luck.png", Texture.class);
        game.assets.load("fonts/" + ScreenScale.scale + "x/nokiafc22.fnt", BitmapFont.class);
        game.assets.load("fonts/" + ScreenScale.scale + "x/plutobold_10.fnt", BitmapFont.class);
        game.assets.load("fonts/" + ScreenScale.scale + "x/plutobold_14.fnt", BitmapFont.class);
        game.assets.load("fonts/" + ScreenScale.scale + "x/plutobold_15.fnt", BitmapFont.class);
        game.assets.load("fonts/" + ScreenScale.scale + "x/plutobold_19.fnt", BitmapFont.class);
        game.assets.load("fonts/" + ScreenScale.scale + "x/plutobold_21.fnt", BitmapFont.class);
        game.assets.load("fonts/" + ScreenScale.scale + "x/plutobold_23.fnt", BitmapFont.class);
        game.assets.load("sounds/coin.wav", Sound.class);
        game.assets.load("sounds/click.wav", Sound.class);
        game.assets.load("sounds/split.wav", Sound.class);
        game.assets.load("sounds/bonus.wav", Sound.class);

        // The loader is set before the .p file is queued so that this load uses it, resolving the
        // effect from internal files.
        game.assets.setLoader(ParticleEffect.class, new ParticleEffectLoader(new InternalFileHandleResolver()));
        game.assets.load("particles/" + ScreenScale.scale + "x/fruit.p", ParticleEffect.class);
    }
}
