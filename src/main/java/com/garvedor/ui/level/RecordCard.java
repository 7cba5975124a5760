/*
 * Draws one level card in a track's level panel: the track texture, the level's name, a lock
 * overlay and, only when the platform reports leaderboards as available, world and personal record
 * times with a leaderboard button. Times are read from GameStorage and formatted once, in the
 * constructor. Each draw reads GameStorage.isRoadUnlocked(track, levelIndex) and uses it to dim
 * the card, show the lock, hide the record widgets and set the banner's disabled flag. Tapping an
 * unlocked card opens the difficulty panel; the leaderboard button signs in first when needed.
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
import com.garvedor.app.callback.GameCallback;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.ui.button.IconButton;

public class RecordCard extends Group {

    private final int trackIndex;
    private final int levelIndex;

    private Button titleBanner;
    private Image medalIcon;
    private Label wrLabel, prLabel;
    private Button playButton;
    private Image trackImage;

    private boolean pressed;

    public RecordCard(final int track, final int levelIndex, boolean isSignedIn) {
        this.trackIndex = track;
        this.levelIndex = levelIndex;

        final Game game = Game.getInstance();

        setBounds(-GameAssets.levelTextures[track].getRegionWidth() / 2, -GameAssets.levelTextures[track].getRegionHeight() / 2, GameAssets.levelTextures[track].getRegionWidth(), GameAssets.levelTextures[track].getRegionHeight());

        // The banner only shows state: it takes no touches, and its disabled flag, set in draw, is
        // what the card's click listener checks.
        titleBanner = new IconButton(new TextureRegionDrawable(GameAssets.playMenuButton));
        titleBanner.setPosition((GameAssets.levelTextures[track].getRegionWidth() / 2 - GameAssets.playMenuButton.getRegionWidth() / 2), ScreenScale.scaleUp(10));
        titleBanner.setTouchable(Touchable.disabled);

        Label trackLabel = new Label(Constants.levelNames[levelIndex], new Label.LabelStyle(GameAssets.plutoBold14Font, new Color(0.54f, 0.37f, 0.23f, 1)));
        trackLabel.setWrap(true);
        trackLabel.setWidth(ScreenScale.scaleUp(110));
        trackLabel.setPosition(ScreenScale.scaleUp(58) - trackLabel.getWidth() / 2, ScreenScale.scaleUp(250));
        trackLabel.setAlignment(Align.center);
        trackLabel.setTouchable(Touchable.disabled);

        // This image shows the lock texture and is visible only while the level is locked.
        medalIcon = new Image(GameAssets.lockIcon);
        medalIcon.setPosition((GameAssets.levelTextures[track].getRegionWidth() / 2 - GameAssets.lockIcon.getRegionWidth() / 2), ScreenScale.scaleUp(183));
        medalIcon.setTouchable(Touchable.disabled);

        long wrTimestamp = GameStorage.getWorldRecord(track, levelIndex);
        // Splits milliseconds into minutes, seconds and millis: 83456 gives 83 whole seconds, so
        // 01 minute, 23 seconds and 456 millis, shown as "01:23:456". Minutes are taken modulo 60,
        // so an hour or more wraps around.
        int wrMins = (int) (wrTimestamp / 1000 / 60 % 60);
        int wrSecs = (int) ((wrTimestamp / 1000) % 60);
        int wrMillis = (int) (wrTimestamp % 1000);
        // Three cases: not signed in shows a sign-in prompt whatever is stored, a stored 0 shows
        // dashes, anything else shows the formatted time.
        String technicalRecord = isSignedIn ? ((wrTimestamp == 0) ? "--:--:---" : String.format("%02d:%02d:%03d", wrMins, wrSecs, wrMillis)) : "sign in with g+";

        wrLabel = new Label("WR: " + technicalRecord, new Label.LabelStyle(GameAssets.plutoBold10Font, GameAssets.backgroundColor));
        wrLabel.setPosition(ScreenScale.scaleUp(58) - wrLabel.getWidth() / 2, ScreenScale.scaleUp(185));
        // Dims the sign-in prompt to 70% opacity.
        wrLabel.getColor().a = isSignedIn ? 1 : 0.7f;
        wrLabel.setTouchable(Touchable.disabled);

        // The personal record uses the same layout as the world record but does not depend on
        // sign-in; it is cast to int before splitting.
        int prTimestamp = (int) GameStorage.getPersonalRecord(track, levelIndex);
        int minutes = prTimestamp / 1000 / 60 % 60;
        int seconds = (prTimestamp / 1000) % 60;
        int millis = prTimestamp % 1000;
        technicalRecord = (prTimestamp == 0) ? "--:--:---" : String.format("%02d:%02d:%03d", minutes, seconds, millis);

        prLabel = new Label("PR: " + technicalRecord, new Label.LabelStyle(GameAssets.plutoBold10Font, GameAssets.backgroundColor));
        prLabel.setPosition(ScreenScale.scaleUp(58) - prLabel.getWidth() / 2, ScreenScale.scaleUp(200));
        prLabel.setTouchable(Touchable.disabled);

        playButton = new IconButton(new TextureRegionDrawable(GameAssets.scoreMenuButton));
        playButton.setPosition((GameAssets.levelTextures[track].getRegionWidth() / 2 - GameAssets.scoreMenuButton.getRegionWidth() / 2), ScreenScale.scaleUp(62));
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike a tap on the card itself, this listener plays no click sound.
                super.clicked(event, x, y);
                // not signed in yet: sign in first, then show the leaderboard
                if (!game.getPlatform().isSignedIn()) {
                    // onSuccess opens this level's leaderboard once sign-in completes; onFailure
                    // is empty, so a failed sign-in just leaves the card as it was.
                    GameCallback cb = new GameCallback() {
                        @Override
                        public void onSuccess() {
                            game.getPlatform().showLeaderboard(track, levelIndex);
                        }

                        @Override
                        public void onFailure() {

                        }
                    };
                    game.getPlatform().signIn(cb);
                } else {
                    game.getPlatform().showLeaderboard(track, levelIndex);
                }
            }
        });

        trackImage = new Image(GameAssets.levelTextures[track]);
        trackImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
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
                // A locked card ignores taps, because draw disables the banner while the level is
                // locked.
                if (!titleBanner.isDisabled()) {
                    GameAssets.playSound(GameAssets.clickSound);
                    game.showDifficultyPanel(track, levelIndex);
                }
            }
        });
        addActor(trackImage);
        addActor(titleBanner);
        addActor(trackLabel);
        // The record widgets are attached only when leaderboards are available; draw still updates
        // their flags, which has no visible effect while they are unattached.
        if (Game.getInstance().getPlatform().isLeaderboardAvailable()) {
            addActor(playButton);
            addActor(prLabel);
            addActor(wrLabel);
        }
        addActor(medalIcon);
        // Centre origin, so the press scale shrinks toward the middle.
        setOrigin(trackImage.getWidth() / 2, trackImage.getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        boolean isUnlocked = GameStorage.isRoadUnlocked(trackIndex, levelIndex);
        trackImage.getColor().a = isUnlocked ? 1 : 0.6f;
        titleBanner.setDisabled(!isUnlocked);
        // While locked, the leaderboard button is both disabled and hidden, and both times are
        // hidden too.
        playButton.setDisabled(!isUnlocked);
        medalIcon.setVisible(!isUnlocked);
        wrLabel.setVisible(isUnlocked);
        prLabel.setVisible(isUnlocked);
        playButton.setVisible(isUnlocked);
        setScale(pressed ? 0.95f : 1);
        super.draw(batch, parentAlpha);
    }
}
