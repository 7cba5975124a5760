package com.garvedor.ui.level;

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
import com.garvedor.app.callback.GameCallback;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.ui.button.IconButton;

/**
 * Level card for one level of a track: banner, level name, world and personal record times,
 * leaderboard button and lock icon. Lock state is read from storage on every draw, not at
 * construction.
 */
public class RecordCard extends Group {

    private final int trackIndex;
    private final int levelIndex;

    private a_2 titleBanner;
    private Image medalIcon;
    private Label wrLabel, prLabel;
    private a_2 playButton;
    private Image trackImage;

    private boolean pressed;

    public RecordCard(final int track, final int levelIndex, boolean isSignedIn) {
        this.trackIndex = track;
        this.levelIndex = levelIndex;

        final Game game = Game.getInstance();

        // The bounds are offset by minus half the texture size, so the group's position marks the
        // card's centre instead of its corner.
        a(-GameAssets.levelTextures[track].n() / 2, -GameAssets.levelTextures[track].o() / 2, GameAssets.levelTextures[track].n(), GameAssets.levelTextures[track].o());

        titleBanner = new IconButton(new k(GameAssets.playMenuButton));
        titleBanner.a((GameAssets.levelTextures[track].n() / 2 - GameAssets.playMenuButton.n() / 2), ScreenScale.scaleUp(10));
        titleBanner.a(Touchable.disabled);

        Label trackLabel = new Label(Constants.levelNames[levelIndex], new Label.LabelStyle(GameAssets.plutoBold14Font, new com.badlogic.gdx.graphics.Color(0.54f, 0.37f, 0.23f, 1)));
        trackLabel.c(true);
        trackLabel.d(ScreenScale.scaleUp(110));
        trackLabel.a(ScreenScale.scaleUp(58) - trackLabel.l() / 2, ScreenScale.scaleUp(250));
        trackLabel.c(1);
        trackLabel.a(Touchable.disabled);

        medalIcon = new Image(GameAssets.lockIcon);
        medalIcon.a((GameAssets.levelTextures[track].n() / 2 - GameAssets.lockIcon.n() / 2), ScreenScale.scaleUp(183));
        medalIcon.a(Touchable.disabled);

        // The world record is in milliseconds, and 0 means no time is stored. Minutes wrap at 60,
        // so a time of an hour or more shows only its leftover minutes.
        long wrTimestamp = GameStorage.getWorldRecord(track, levelIndex);
        int wrMins = (int) (wrTimestamp / 1000 / 60 % 60);
        int wrSecs = (int) ((wrTimestamp / 1000) % 60);
        int wrMillis = (int) (wrTimestamp % 1000);
        // When signed out, the placeholder text is shown instead of any stored time. Example:
        // 83456 ms gives "01:23:456".
        String technicalRecord = isSignedIn ? ((wrTimestamp == 0) ? "--:--:---" : String.format("%02d:%02d:%03d", wrMins, wrSecs, wrMillis)) : "sign in with g+";

        wrLabel = new Label("WR: " + technicalRecord, new Label.LabelStyle(GameAssets.plutoBold10Font, GameAssets.backgroundColor));
        wrLabel.a(ScreenScale.scaleUp(58) - wrLabel.l() / 2, ScreenScale.scaleUp(185));
        // Signed-out text is drawn at 0.7 alpha so it reads as disabled.
        wrLabel.v().L = isSignedIn ? 1 : 0.7f;
        wrLabel.a(Touchable.disabled);

        // Cast to int before the split, so a stored value above Integer.MAX_VALUE would wrap.
        // Example: 61005 ms gives "01:01:005".
        int prTimestamp = (int) GameStorage.getPersonalRecord(track, levelIndex);
        int minutes = (int) (prTimestamp / 1000 / 60) % 60;
        int seconds = (int) ((prTimestamp / 1000) % 60);
        int millis = (int) prTimestamp % 1000;
        technicalRecord = (prTimestamp == 0) ? "--:--:---" : String.format("%02d:%02d:%03d", minutes, seconds, millis);

        prLabel = new Label("PR: " + technicalRecord, new Label.LabelStyle(GameAssets.plutoBold10Font, GameAssets.backgroundColor));
        prLabel.a(ScreenScale.scaleUp(58) - prLabel.l() / 2, ScreenScale.scaleUp(200));
        prLabel.a(Touchable.disabled);

        playButton = new IconButton(new k(GameAssets.scoreMenuButton));
        playButton.a((GameAssets.levelTextures[track].n() / 2 - GameAssets.scoreMenuButton.n() / 2), ScreenScale.scaleUp(62));
        // After a sign-in succeeds, the leaderboard opens for this exact track and level. A failed
        // sign-in does nothing.
        playButton.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // not signed in yet: sign in first, then show the leaderboard
                if (!game.getPlatform().isSignedIn()) {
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
        // The pressed flag lasts from touch down to touch up and drives the 0.95 scale in draw.
        trackImage.a(new ClickListener() {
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
                // The banner is hidden while the level is locked, so its visibility works as the
                // unlocked check here.
                if (!titleBanner.I()) {
                    GameAssets.playSound(GameAssets.clickSound);
                    game.showDifficultyPanel(track, levelIndex);
                }
            }
        });
        b(trackImage);
        b(titleBanner);
        b(trackLabel);
        // Without leaderboards these widgets are never added. Draw still updates them, which is
        // harmless because they are never rendered.
        if (Game.getInstance().getPlatform().isLeaderboardAvailable()) {
            b(playButton);
            b(prLabel);
            b(wrLabel);
        }
        // Added last so the lock icon draws on top of the track image.
        b(medalIcon);
        // The origin is set to the image centre so the press scale shrinks toward the middle.
        d(trackImage.l() / 2, trackImage.m() / 2);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        // This check runs every frame, so unlocking shows up without rebuilding the card.
        boolean isUnlocked = GameStorage.isRoadUnlocked(trackIndex, levelIndex);
        trackImage.v().L = isUnlocked ? 1 : 0.6f;
        titleBanner.e(!isUnlocked);
        playButton.e(!isUnlocked);
        medalIcon.a(!isUnlocked);
        wrLabel.a(isUnlocked);
        prLabel.a(isUnlocked);
        playButton.a(isUnlocked);
        g(pressed ? 0.95f : 1);
        super.a(batch, parentAlpha);
    }
}
