package com.garvedor.ui.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.a_2;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.k;
import com.garvedor.app.Constants;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.ui.button.IconButton;

/**
 * Track tile for the track menu. A track counts as unlocked when its level 0 is unlocked.
 */
public class LevelTile extends Group {
    private a_2 levelIcon;
    private Image tileButton;
    private Image lockIcon;
    private final int trackIndex;
    private boolean pressed;

    public LevelTile(final int track) {
        trackIndex = track;
        // Position uses this track's texture, but width and height come from texture 0, so all
        // tiles are assumed to be one size.
        a(-GameAssets.levelTextures[track].n() / 2, -GameAssets.levelTextures[track].o() / 2, GameAssets.levelTextures[0].n(), GameAssets.levelTextures[0].o());

        levelIcon = new IconButton(new k(GameAssets.playMenuButton));
        levelIcon.a((GameAssets.levelTextures[track].n() / 2 - GameAssets.playMenuButton.n() / 2), ScreenScale.scaleUp(10));
        levelIcon.a(Touchable.disabled);

        Label trackLabel = new Label(Constants.trackSubtitles[track], new Label.LabelStyle(GameAssets.plutoBold14Font, new com.badlogic.gdx.graphics.Color(0.54f, 0.37f, 0.23f, 1)));
        trackLabel.a(ScreenScale.scaleUp(58) - trackLabel.l() / 2, ScreenScale.scaleUp(235));
        trackLabel.a(Touchable.disabled);

        Label titleLabel = new Label(Constants.worldNames[track].toUpperCase(), new Label.LabelStyle(GameAssets.plutoBold14Font, new Color(0.54f, 0.37f, 0.23f, 1)));
        titleLabel.c(true);
        titleLabel.d(ScreenScale.scaleUp(110));
        titleLabel.a(ScreenScale.scaleUp(58) - titleLabel.l() / 2, ScreenScale.scaleUp(250));
        titleLabel.c(1);
        titleLabel.a(Touchable.disabled);

        lockIcon = new Image(GameAssets.lockIcon);
        lockIcon.a((GameAssets.levelTextures[track].n() / 2 - GameAssets.lockIcon.n() / 2), ScreenScale.scaleUp(170));
        lockIcon.a(Touchable.disabled);

        tileButton = new Image(GameAssets.levelTextures[track]);
        tileButton.a(new ClickListener() {
            @Override
            public boolean a(InputEvent event, float x, float y, int pointer, int button) {
                pressed = true;
                return super.a(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                pressed = false;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The play icon is hidden while the track is locked, so clicks only act when it is
                // visible.
                if (!levelIcon.I()) {
                    GameAssets.playSound(GameAssets.clickSound);
                    startLevel();
                }
            }
        });

        b(tileButton);
        b(levelIcon);
        b(trackLabel);
        b(titleLabel);
        b(lockIcon);
        d(tileButton.l() / 2, tileButton.m() / 2);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        // Level 0 decides whether the whole track is shown as unlocked.
        boolean isUnlocked = GameStorage.isRoadUnlocked(trackIndex, 0);
        levelIcon.e(!isUnlocked);
        lockIcon.a(!isUnlocked);
        tileButton.v().L = isUnlocked ? 1 : 0.6f;
        g(pressed ? 0.95f : 1);
        super.a(batch, parentAlpha);
    }

    private void startLevel() {
        Game game = Game.getInstance();
        // no progress yet: go straight into the first level
        boolean needTutorial = (!GameStorage.isRoadUnlocked(0, 1) && (GameStorage.getCoins() == 0) && !GameStorage.hasLastCartSave(0));
        
        // World records for levels 0 to 4 are prefetched, but only when signed in.
        if(Game.getInstance().getPlatform().isSignedIn()) {
            Game.getInstance().getPlatform().requestWorldRecord(trackIndex, 0);
            Game.getInstance().getPlatform().requestWorldRecord(trackIndex, 1);
            Game.getInstance().getPlatform().requestWorldRecord(trackIndex, 2);
            Game.getInstance().getPlatform().requestWorldRecord(trackIndex, 3);
            Game.getInstance().getPlatform().requestWorldRecord(trackIndex, 4);
        }



        if (needTutorial) {
            game.startLevel(trackIndex, 0, 0);
        } else {
            game.showLevelPanel(trackIndex);
        }
    }
}
