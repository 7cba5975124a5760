package com.garvedor.screen;

import com.badlogic.gdx.a.a.i;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.ScreenScale;

public class LoadingScreen extends BaseScreen {

    private Image loadingImage;
    /**
     * Kept apart from the inherited elapsed so the 2.5 s minimum display time is counted only by
     * this screen.
     */
    private float elapsed2;

    public LoadingScreen(Game game) {
        super(game);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        elapsed2 += delta;

        if (game.ready) {
            // Waits until the splash has been shown for at least 2.5 s, even if loading finished
            // sooner.
            if (elapsed2 > 2.5f) {
                GameAssets.load(game.assets);
                game.showMainMenu();
            }
        }

        stage.b();
        stage.a();
    }

    @Override
    public void show() {
        super.show();

        game.assets.b("images/" + ScreenScale.scale + "x/loading.png", Texture.class);
        // Blocks until the splash texture is loaded so it can be fetched on the next line;
        // everything queued later loads across frames.
        game.assets.b();

        Texture t = game.assets.a("images/" + ScreenScale.scale + "x/loading.png", Texture.class);
        t.a(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        loadingImage = new Image(t);
        loadingImage.c(loadingImage.l(), loadingImage.m());
        loadingImage.a(-t.e() / 2, -t.f() / 2);
        loadingImage.d(t.e() / 2, t.f() / 2);
        // Starts at half size and fully transparent, then grows and fades in, holds, and fades
        // out.
        loadingImage.g(0.5f);
        loadingImage.v().L = 0f;
        loadingImage.a(com.badlogic.gdx.scenes.scene2d.a.a_2.a(
                com.badlogic.gdx.scenes.scene2d.a.a_2.c(0.5f),
                com.badlogic.gdx.scenes.scene2d.a.a_2.b(com.badlogic.gdx.scenes.scene2d.a.a_2.b(0.5f),
                        com.badlogic.gdx.scenes.scene2d.a.a_2.d(0.5f, 0.5f, 0.5f, com.badlogic.gdx.math.Interpolation.G)),
                com.badlogic.gdx.scenes.scene2d.a.a_2.c(1f),
                com.badlogic.gdx.scenes.scene2d.a.a_2.a(0.5f)));
        stage.b(loadingImage);

        game.assets.b("images/" + ScreenScale.scale + "x/atlas/objects.atlas", TextureAtlas.class);
        game.assets.b("images/" + ScreenScale.scale + "x/main_menu_bg.png", Texture.class);
        game.assets.b("images/" + ScreenScale.scale + "x/menu_bg.png", Texture.class);
        game.assets.b("images/" + ScreenScale.scale + "x/build_screen_info.png", Texture.class);
        game.assets.b("images/" + ScreenScale.scale + "x/build_screen_bg.png", Texture.class);
        game.assets.b("images/" + ScreenScale.scale + "x/white_bg.png", Texture.class);
        game.assets.b("images/" + ScreenScale.scale + "x/failed.png", Texture.class);
        game.assets.b("images/" + ScreenScale.scale + "x/finish_screen.png", Texture.class);
        game.assets.b("images/" + ScreenScale.scale + "x/finish_screen_failed.png", Texture.class);
        game.assets.b("images/" + ScreenScale.scale + "x/finish_screen_succeed.png", Texture.class);
        game.assets.b("images/" + ScreenScale.scale + "x/tutorial_good_luck.png", Texture.class);
        game.assets.b("fonts/" + ScreenScale.scale + "x/nokiafc22.fnt", BitmapFont.class);
        game.assets.b("fonts/" + ScreenScale.scale + "x/plutobold_10.fnt", BitmapFont.class);
        game.assets.b("fonts/" + ScreenScale.scale + "x/plutobold_14.fnt", BitmapFont.class);
        game.assets.b("fonts/" + ScreenScale.scale + "x/plutobold_15.fnt", BitmapFont.class);
        game.assets.b("fonts/" + ScreenScale.scale + "x/plutobold_19.fnt", BitmapFont.class);
        game.assets.b("fonts/" + ScreenScale.scale + "x/plutobold_21.fnt", BitmapFont.class);
        game.assets.b("fonts/" + ScreenScale.scale + "x/plutobold_23.fnt", BitmapFont.class);
        game.assets.b("sounds/coin.wav", com.badlogic.gdx.b.b.class);
        game.assets.b("sounds/click.wav", com.badlogic.gdx.b.b.class);
        game.assets.b("sounds/split.wav", com.badlogic.gdx.b.b.class);
        game.assets.b("sounds/bonus.wav", com.badlogic.gdx.b.b.class);

        // The particle loader has to be registered before the .p file is queued, or no loader for
        // that type would be found.
        game.assets.a(ParticleEffect.class, new i(new com.badlogic.gdx.a.a.a.a_2()));
        game.assets.b("particles/" + ScreenScale.scale + "x/fruit.p", ParticleEffect.class);
    }
}
