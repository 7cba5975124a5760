/*
 * Builds the end-of-level panel and, while being constructed, applies the run's outcome. A run
 * counts as passed only when every fruit of the level was saved; a pass unlocks the next road, may
 * grant the one-time coin reward, updates records and submits the score. The constructor then lays
 * out the background, progress glass, time, coins, records and buttons, and most of these start
 * transparent and fade in on staggered delays. Each frame, draw polls the retry button and steps
 * the progress image. fadeOutAndHide and goToNextLevel remove the panel and hand control back to
 * the game.
 */
package com.garvedor.level.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garvedor.app.Constants;
import com.garvedor.app.callback.GameCallback;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.bridge.BridgeScreen;
import com.garvedor.ui.button.IconButton;

import java.text.NumberFormat;
import java.util.Locale;

public class FinishDialog extends Group {
	/**
	 * Percentage currently shown by the progress image; draw raises it in steps of 5 toward stars.
	 */
	private int progress = 0;
	private final BridgeScreen game;

	private final int world;
	private final int level;
	private final int mode;
	/**
	 * Share of the level's fruits saved, as a whole percentage, 0 to 100 while fruits does not
	 * exceed the level count.
	 */
	private int stars;

	private IconButton nextButton;
	private IconButton continueButton;
	private IconButton submitButton;
	private Image progressImage;

	/**
	 * time is in milliseconds, as the formatting below divides it by 1000 and 60000; all storage
	 * and logging happen here, so building the dialog twice for one run adds the coins twice.
	 */
	public FinishDialog(BridgeScreen game, int world, int level, int mode, int time, int coins, int fruits) { // fruits: number of fruits saved in this run

		this.game = game;

		this.world = world;
		this.level = level;
		this.mode = mode;

		// Set to 1 only when this pass unlocks a road that was still locked, so replaying an
		// already passed level pays no reward.
		int newcoins = 0;

		// level passing
		if (fruits == Constants.LEVEL_FRUIT_COUNTS[world][level]) {
			// Levels 0 to 3 unlock the next level in the same world; level 4 unlocks level 0 of
			// the next world.
			if (level < 4) {
				if (!GameStorage.isRoadUnlocked(world, level + 1)) {// don't earn coins again for a level you re-passed (not unlocking a new level)
					newcoins = 1;
				}
				GameStorage.setRoadUnlocked(world, level + 1, true);
			} else if (level == 4) {
				if (!GameStorage.isRoadUnlocked(world + 1, 0)) {
					newcoins = 1;
				}
				GameStorage.setRoadUnlocked(world + 1, 0, true);
			}
			// Logged duration is in whole seconds, e.g. 83456 ms becomes 83.
			game.getGame().getPlatform().logLevelTime(Constants.worldNames[world], Constants.levelNames[level], (time / 1000));
		} else {
			// e.g. 10 fruits required and 7 saved logs "missing 3 fruits".
			int losedFruitsCount = Constants.LEVEL_FRUIT_COUNTS[world][level] - fruits;
			game.getGame().getPlatform().logLevelFailure(Constants.worldNames[world], Constants.levelNames[level], "missing " + losedFruitsCount + " fruits");
		}
		// Both records are read before the updates below, so the labels show the values from
		// before this run.
		int worldRecord = (int) GameStorage.getWorldRecord(world, level);
		int personalRecord = (int) GameStorage.getPersonalRecord(world, level);

		// Only a passed run sets records. A stored personal record of 0 means none yet, so any
		// passing time replaces it.
		if (fruits == Constants.LEVEL_FRUIT_COUNTS[world][level] && (personalRecord == 0 || GameStorage.getPersonalRecord(world, level) > time)) {
			GameStorage.setPersonalRecord(world, level, time);
		}
		if (fruits == Constants.LEVEL_FRUIT_COUNTS[world][level] && GameStorage.getWorldRecord(world, level) > time) {
			GameStorage.setWorldRecord(world, level, time);
		}
		// Integer percentage, e.g. 7 of 10 fruits gives 70; 2 of 3 gives 66 because the integer
		// division truncates before rounding.
		stars = MathUtils.round(fruits * 100 / Constants.LEVEL_FRUIT_COUNTS[world][level]);
		// The level reward, reduced by the cut percentage, is paid only when newcoins was set, and
		// the coins collected in the run are added on top; e.g. reward 50, cut 20 and 3 collected
		// gives 40 + 3 = 43.
		int coinsEarn = (newcoins != 0 ? Constants.LEVEL_COIN_REWARDS[world][level] * (100 - Constants.COIN_REWARD_CUT_PERCENT) / 100 : 0) + coins;
		GameStorage.setCoins(GameStorage.getCoins() + coinsEarn);
		// The finish reward beyond the collected coins is logged only when it is nonzero, while
		// the collected coins are logged every time, even when they are zero.
		if (coinsEarn - coins > 0) {
			this.game.getGame().getPlatform().logResourceEvent("Coins", coinsEarn - coins, "Gameplay", "Finish");
		}
		this.game.getGame().getPlatform().logResourceEvent("Coins", coins, "Gameplay", "CoinEarn");

		// Only passed runs are submitted, and only while signed in.
		if (fruits == Constants.LEVEL_FRUIT_COUNTS[world][level] && this.game.getGame().getPlatform().isSignedIn()) {
			this.game.getGame().getPlatform().submitScore(world, level, time);
		}

		// The whole group fades in over 0.3 s, and children set to alpha 0 below fade in later on
		// their own schedule.
		getColor().a = 0.0f;// transparent in this time
		addAction(Actions.fadeIn(0.3f));
		// z-index :: 1
		Texture backgroung = GameAssets.finishScreenImage;
		Image backgroundImage = new Image(backgroung);
		// Shifted by half the scaled screen size so the background is centred on the group's
		// origin; the other positions are given relative to that centre.
		backgroundImage.setPosition(-ScreenScale.scaledWidth854 / 2, -ScreenScale.scaledHeight600 / 2);
		// z-index :: 2
		progressImage = new Image(GameAssets.glassTextures[0]);
		progressImage.setPosition(ScreenScale.scaleUp(130), ScreenScale.scaleUp(15));
		// Splits milliseconds into minutes, seconds and milliseconds, e.g. 83456 gives 01:23:456;
		// minutes wrap at 60, so a run of an hour or more shows only the remainder.
		int min = (time / (60 * 1000)) % 60;
		int sec = (time / 1000) % 60;
		int ms = time % 1000;
		String timeStr = String.format("%02d:%02d:%03d", min, sec, ms);
		Label.LabelStyle timeTextStyle = new Label.LabelStyle(GameAssets.plutoBold19Font, new Color(0.37f, 0.24f, 0.11f, 1.0f));
		Label resultTime = new Label(timeStr, timeTextStyle);

		// Locale.US fixes comma grouping whatever the device locale, e.g. 1234 is shown as +1,234.
		String coinsText = "+" + NumberFormat.getNumberInstance(Locale.US).format(coinsEarn);
		Label.LabelStyle coinsTextStyle = new Label.LabelStyle(GameAssets.plutoBold19Font, new Color(0.37f, 0.24f, 0.11f, 1.0f));
		Label resultCoins = new Label(coinsText, coinsTextStyle);

		Table clockAndTimeTable = new Table();
		clockAndTimeTable.getColor().a = 0.0f;// transparent in this time
		clockAndTimeTable.add(resultTime).pad(ScreenScale.scaleUp(5));// time text
		clockAndTimeTable.add(new Image(GameAssets.time2Icon)).size(GameAssets.time2Icon.getRegionWidth(), GameAssets.time2Icon.getRegionHeight()).pad(ScreenScale.scaleUp(5));// time icon
		clockAndTimeTable.setPosition(ScreenScale.scaleUp(270 + 45), ScreenScale.scaleUp(25 - 60));
		clockAndTimeTable.pack();

		Table clockAndCoinsTable = new Table();
		clockAndCoinsTable.getColor().a = 0.0f;// transparent in this time
		clockAndCoinsTable.add(resultCoins).pad(ScreenScale.scaleUp(5));// coins Text
		clockAndCoinsTable.add(new Image(GameAssets.coinsIcon)).size(GameAssets.coinsIcon.getRegionWidth(), GameAssets.coinsIcon.getRegionHeight()).pad(ScreenScale.scaleUp(5));// coins icon
		clockAndCoinsTable.setPosition(ScreenScale.scaleUp(270 + 45), ScreenScale.scaleUp(35 - 35));
		clockAndCoinsTable.pack();

		// records
		String worldRecordText = "WR: "
				+ (this.game.getGame().getPlatform().isSignedIn() ? (worldRecord == 0 ? "--:--:---" : String.format("%02d:%02d:%03d", (worldRecord / 60000) % 60, (worldRecord / 1000) % 60, worldRecord % 1000))
						: "sign in with g+");
		// A stored world record of 0 shows dashes, and when not signed in a sign-in prompt
		// replaces the time; the text is then grey instead of brown.
		Label.LabelStyle worldRecordTextStyle = new Label.LabelStyle(GameAssets.plutoBold10Font, this.game.getGame().getPlatform().isSignedIn() ? new Color(0.37f, 0.24f, 0.11f, 1.0f) : new Color(0.73f, 0.73f, 0.73f, 1.0f));
		Label worldRecordLabel = new Label(worldRecordText, worldRecordTextStyle);
		// Right-aligned at x 270 by subtracting the label's own width.
		worldRecordLabel.setPosition(ScreenScale.scaleUp(270) - worldRecordLabel.getWidth(), ScreenScale.scaleUp(-64));
		worldRecordLabel.getColor().a = 0.0f;

		String personalRecordText = "PR: "
				+ (personalRecord == 0 ? "--:--:---" : String.format("%02d:%02d:%03d", (personalRecord / 60000) % 60, (personalRecord / 1000) % 60, personalRecord % 1000));
		Label.LabelStyle personalRecordTextStyle = new Label.LabelStyle(GameAssets.plutoBold10Font, new Color(0.37f, 0.24f, 0.11f, 1.0f));
		Label personalRecordLabel = new Label(personalRecordText, personalRecordTextStyle);
		personalRecordLabel.setPosition(ScreenScale.scaleUp(270) - personalRecordLabel.getWidth(), ScreenScale.scaleUp(-54));
		personalRecordLabel.getColor().a = 0.0f;

		TextureRegionDrawable continueButtonStyle = new TextureRegionDrawable(GameAssets.continueButton);

		// Shown only for passed runs; a click plays the click sound and moves on to the following
		// level.
		nextButton = new IconButton(continueButtonStyle);
		nextButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameAssets.playSound(GameAssets.clickSound);
				goToNextLevel();
			}
		});

		// retryButton
		TextureRegionDrawable retryButtonStyle = new TextureRegionDrawable(GameAssets.retryButton);
		// This button has no listener; draw() polls its checked state instead.
		continueButton = new IconButton(retryButtonStyle);

		// Stacks a first row above the retry button: the next button for a pass, or the red
		// saved/required fruit count for a failure.
		Table uiButtonsTable = new Table();
		uiButtonsTable.center();
		uiButtonsTable.getColor().a = 0.0f;
		if (fruits == Constants.LEVEL_FRUIT_COUNTS[world][level]) {
			uiButtonsTable.add(nextButton).padBottom(ScreenScale.scaleUp(10)).row();
		} else {
			String fruitsCountText = "fruits saved: " + fruits + "/" + Constants.LEVEL_FRUIT_COUNTS[world][level];
			Label.LabelStyle fruitsCountTextStyle = new Label.LabelStyle(GameAssets.plutoBold19Font, new Color(0.9f, 0.0f, 0.0f, 1.0f));
			Label fruitsCountLabel = new Label(fruitsCountText, fruitsCountTextStyle);
			fruitsCountLabel.setPosition(ScreenScale.scaleUp(360) - fruitsCountLabel.getWidth(), ScreenScale.scaleUp(44));
			uiButtonsTable.add(fruitsCountLabel).padBottom(ScreenScale.scaleUp(10)).row();
		}
		uiButtonsTable.add(continueButton);
		uiButtonsTable.setPosition(ScreenScale.scaleUp(160), ScreenScale.scaleUp(-180));

		TextureRegionDrawable submitButtonStyle = new TextureRegionDrawable(GameAssets.leaderboardButton);
		submitButton = new IconButton(submitButtonStyle);
		submitButton.setPosition(ScreenScale.scaleUp(160), ScreenScale.scaleUp(-110));
		submitButton.getColor().a = 0.0f;// transparent in this time
		// When not signed in, the click starts sign-in and opens the leaderboard only on success;
		// on failure nothing happens.
		submitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameAssets.playSound(GameAssets.clickSound);
				if (game.getGame().getPlatform().isSignedIn()) {
					game.getGame().getPlatform().showLeaderboard(world, level);
				} else {
					game.getGame().getPlatform().signIn(new GameCallback() {

						@Override
						public void onFailure() {

						}

						@Override
						public void onSuccess() {
							game.getGame().getPlatform().showLeaderboard(world, level);
						}
					});
				}
			}
		});

		// Actors are added in drawing order: background, progress glass, the pass or fail overlay,
		// then records, buttons and text tables on top.
		addActor(backgroundImage);
		addActor(progressImage);
		if (fruits == Constants.LEVEL_FRUIT_COUNTS[world][level]) {
			Texture backgrounLevelPassingImage = GameAssets.finishSucceedImage;
			Image backgroundLevelPassingImage = new Image(backgrounLevelPassingImage);
			backgroundLevelPassingImage.getColor().a = 0.0f;// transparent in this time
			backgroundLevelPassingImage.setPosition(-GameAssets.finishSucceedImage.getWidth() / 2, -GameAssets.finishSucceedImage.getHeight() / 2);
			// The overlay is made untouchable so that it never catches input itself.
			backgroundLevelPassingImage.setTouchable(Touchable.disabled);
			backgroundLevelPassingImage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.7f)));
			addActor(backgroundLevelPassingImage);
		} else {
			Texture backgrounLevelPassingImage = GameAssets.finishFailedImage;
			Image backgroundLevelPassingImage = new Image(backgrounLevelPassingImage);
			backgroundLevelPassingImage.getColor().a = 0.0f;// transparent in this time
			backgroundLevelPassingImage.setPosition(-GameAssets.finishFailedImage.getWidth() / 2, -GameAssets.finishFailedImage.getHeight() / 2);
			backgroundLevelPassingImage.setTouchable(Touchable.disabled);
			backgroundLevelPassingImage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.7f)));
			addActor(backgroundLevelPassingImage);
		}

		addActor(personalRecordLabel);

		// The world record label and the leaderboard button are added only when the platform
		// offers a leaderboard.
		if (this.game.getGame().getPlatform().isLeaderboardAvailable()) {
			addActor(worldRecordLabel);
			addActor(submitButton);
		}
		addActor(clockAndTimeTable);
		addActor(clockAndCoinsTable);
		addActor(uiButtonsTable);

		// Staggered reveal: the overlay and coins start at 0.5 s, time at 1.0 s, records at 1.5 s,
		// the leaderboard button at 2.0 s and the button table at 2.5 s, each fading in over 0.7
		// s.
		clockAndCoinsTable.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.7f)));
		clockAndTimeTable.addAction(Actions.sequence(Actions.delay(2 * 0.5f), Actions.fadeIn(0.7f)));
		personalRecordLabel.addAction(Actions.sequence(Actions.delay(3 * 0.5f), Actions.fadeIn(0.7f)));
		worldRecordLabel.addAction(Actions.sequence(Actions.delay(3 * 0.5f), Actions.fadeIn(0.7f)));
		submitButton.addAction(Actions.sequence(Actions.delay(4 * 0.5f), Actions.fadeIn(0.7f)));

		uiButtonsTable.addAction(Actions.sequence(Actions.delay(5 * 0.5f), Actions.fadeIn(0.7f)));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The retry button is polled here each frame and toggled back after handling; without the
		// toggle, the following frame would trigger again.
		if (continueButton.isChecked()) {
			GameAssets.playSound(GameAssets.clickSound);
			this.fadeOutAndHide();
			continueButton.toggle();
		}
		// step the progress image up to the share of saved fruits
		if (stars > progress) {
			// Runs once per drawn frame, so the fill animates at frame rate; progress can
			// overshoot stars by up to 4, e.g. 66 stops at 70.
			progress += 5;
			// Maps 0..100 onto texture indices, e.g. 11 textures and progress 70 give 10 * 70 /
			// 100 = stage 7, while 100 selects the last texture.
			int progressImageStage = (GameAssets.glassTextures.length - 1) * progress / 100;
			progressImage.setDrawable(new TextureRegionDrawable(GameAssets.glassTextures[progressImageStage]));
		}
		super.draw(batch, parentAlpha);
	}

	/**
	 * Reached from draw when retry is pressed: input is blocked, the panel fades out over 0.3 s,
	 * then it is removed and endRun(false) is called on the game screen.
	 */
	public void fadeOutAndHide() {
		setTouchable(Touchable.disabled);// to prevent user from clicking one of the buttons again (button for example)
		addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				remove();
				game.endRun(false);
			}
		})));
	}

	public void goToNextLevel() {
		// Unlike fadeOutAndHide, this removes the panel at once, with no fade, before the next
		// level or the ending starts.
		setTouchable(Touchable.disabled);// to prevent user from clicking one of the buttons again (button for example)
		remove();
		// World 4 level 4 leads to the ending; otherwise level 4 moves to level 0 of the next
		// world, and any other level to the next one in the same world, keeping the mode.
		if (level == 4 && world == 4) { // End
			game.getGame().showEnding();
		} else {
			int nextLevigor = level == 4 ? world + 1 : world;
			int nextLevel = level == 4 ? 0 : level + 1;
			game.getGame().startLevel(nextLevigor, nextLevel, mode);
		}
	}
}
