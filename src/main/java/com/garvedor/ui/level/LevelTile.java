/*
 * Draws one world tile: the world's texture with its subtitle and name, a banner and a lock
 * overlay. Unlock state comes from GameStorage.isRoadUnlocked(track, 0), read on every draw, which
 * dims the tile, shows the lock and sets the banner's disabled flag; the click listener on the
 * texture checks that flag, so a locked tile ignores taps. A tap on an unlocked tile requests
 * world records for levels 0 to 4 when signed in, then either starts level 0 at once for a player
 * with no progress or opens the track's level panel. While a touch is held the tile shrinks to
 * 95%.
 */
package com.garvedor.ui.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.garvedor.app.Constants;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.ui.button.IconButton;

public class LevelTile extends Group {
    private Button levelIcon;
    private Image tileButton;
    private Image lockIcon;
    private final int trackIndex;
    private boolean pressed;

    public LevelTile(final int track) {
        trackIndex = track;
        // Negative half-size offsets centre the tile on the point where it is placed in its
        // parent.
        setBounds(-GameAssets.levelTextures[track].getRegionWidth() / 2, -GameAssets.levelTextures[track].getRegionHeight() / 2, GameAssets.levelTextures[0].getRegionWidth(), GameAssets.levelTextures[0].getRegionHeight());

        levelIcon = new IconButton(new TextureRegionDrawable(GameAssets.playMenuButton));
        // Integer halves centre the banner: a 116-wide tile and a 100-wide banner give x = 58 - 50
        // = 8.
        levelIcon.setPosition((GameAssets.levelTextures[track].getRegionWidth() / 2 - GameAssets.playMenuButton.getRegionWidth() / 2), ScreenScale.scaleUp(10));
        // The banner only shows state; making it untouchable lets taps fall through to the tile
        // image below, and its disabled flag doubles as the unlock state.
        levelIcon.setTouchable(Touchable.disabled);

        Label trackLabel = new Label(Constants.trackSubtitles[track], new Label.LabelStyle(GameAssets.plutoBold14Font, new Color(0.54f, 0.37f, 0.23f, 1)));
        // Before any width is set a label's width is its text width, so this centres the subtitle
        // on x = 58 scaled.
        trackLabel.setPosition(ScreenScale.scaleUp(58) - trackLabel.getWidth() / 2, ScreenScale.scaleUp(235));
        trackLabel.setTouchable(Touchable.disabled);

        Label titleLabel = new Label(Constants.worldNames[track].toUpperCase(), new Label.LabelStyle(GameAssets.plutoBold14Font, new Color(0.54f, 0.37f, 0.23f, 1)));
        titleLabel.setWrap(true);
        titleLabel.setWidth(ScreenScale.scaleUp(110));
        titleLabel.setPosition(ScreenScale.scaleUp(58) - titleLabel.getWidth() / 2, ScreenScale.scaleUp(250));
        titleLabel.setAlignment(Align.center);
        titleLabel.setTouchable(Touchable.disabled);

        lockIcon = new Image(GameAssets.lockIcon);
        lockIcon.setPosition((GameAssets.levelTextures[track].getRegionWidth() / 2 - GameAssets.lockIcon.getRegionWidth() / 2), ScreenScale.scaleUp(170));
        lockIcon.setTouchable(Touchable.disabled);

        tileButton = new Image(GameAssets.levelTextures[track]);
        tileButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // pressed is set on touch down and cleared on touch up; draw reads it to scale the
                // whole group.
                pressed = true;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                pressed = false;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!levelIcon.isDisabled()) {
                    GameAssets.playSound(GameAssets.clickSound);
                    startLevel();
                }
            }
        });

        addActor(tileButton);
        addActor(levelIcon);
        addActor(trackLabel);
        addActor(titleLabel);
        addActor(lockIcon);
        // An origin at the tile's centre makes the 0.95 press scale shrink toward the middle
        // rather than the lower-left corner.
        setOrigin(tileButton.getWidth() / 2, tileButton.getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        boolean isUnlocked = GameStorage.isRoadUnlocked(trackIndex, 0);
        levelIcon.setDisabled(!isUnlocked);
        lockIcon.setVisible(!isUnlocked);
        tileButton.getColor().a = isUnlocked ? 1 : 0.6f;
        setScale(pressed ? 0.95f : 1);
        super.draw(batch, parentAlpha);
    }

    private void startLevel() {
        Game game = Game.getInstance();
        // no progress yet: go straight into the first level
        boolean needTutorial = (!GameStorage.isRoadUnlocked(0, 1) && (GameStorage.getCoins() == 0) && !GameStorage.hasLastCartSave(0));
        
        // Requests world records for levels 0 to 4 of this track, only while signed in, before the
        // level panel opens.
        if(Game.getInstance().getPlatform().isSignedIn()) {
            Game.getInstance().getPlatform().requestWorldRecord(trackIndex, 0);
            Game.getInstance().getPlatform().requestWorldRecord(trackIndex, 1);
            Game.getInstance().getPlatform().requestWorldRecord(trackIndex, 2);
            Game.getInstance().getPlatform().requestWorldRecord(trackIndex, 3);
            Game.getInstance().getPlatform().requestWorldRecord(trackIndex, 4);
        }



        // The check uses track 0 whichever tile is tapped: with level 1 of track 0 locked, no
        // coins and no cart save, the player goes straight to level 0 of this track with a third
        // argument of 0.
        if (needTutorial) {
            game.startLevel(trackIndex, 0, 0);
        } else {
            game.showLevelPanel(trackIndex);
        }
    }
}
