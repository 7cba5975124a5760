package com.garvedor.ui.panel;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.a_2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.k;
import com.garvedor.app.Game;
import com.garvedor.app.callback.GameCallback;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.screen.BaseScreen;
import com.garvedor.ui.button.IconButton;
import com.garvedor.ui.dialog.CreditsDialog;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Main menu screen; the sign-in button and its warning are put on the stage only on Android.
 */
public class MainMenu extends BaseScreen {
	private Image titleImage;
	private Image platformImage;
	private Label coinLabel;
	private a_2 leaderboardButton;
	private a_2 achievementButton;
	private a_2 signInButton;
	private a_2 shareButton;

	public MainMenu(Game game) {
		super(game);
		Image background = new Image(GameAssets.mainMenuBackground);
		background.a(-ScreenScale.scaledWidth854 / 2, -ScreenScale.scaledHeight600 / 2);

		// Sign in
		signInButton = new IconButton(new k(Gdx.app.getType() == Application.ApplicationType.Android
				? GameAssets.googlePlusSigninButton
				: GameAssets.gameCenterSigninButton));
		signInButton.a(ScreenScale.scaleUp(-355), ScreenScale.scaleUp(-230));
		// Main levels
		leaderboardButton = new IconButton(new k(GameAssets.bigPlayButton));
		leaderboardButton.a(ScreenScale.scaleUp(-355), ScreenScale.scaleUp(80));
		titleImage = new Image(GameAssets.coinsIcon);
		titleImage.a(ScreenScale.scaleUp(190), ScreenScale.scaleUp(170));
		// Coins are formatted with US grouping, e.g. 12345 shows as "12,345". The label is
		// reformatted every frame in render.
		coinLabel = new Label(NumberFormat.getNumberInstance(Locale.US).format(GameStorage.getCoins()),
				new Label.LabelStyle(GameAssets.plutoBold21Font, new Color(.37f, .24f, .11f, 1)));
		coinLabel.a(ScreenScale.scaleUp(230), ScreenScale.scaleUp(173));
		// Sign-in warning
		platformImage = new Image(Gdx.app.getType() == Application.ApplicationType.Android
				? GameAssets.googlePlusSigninWarning
				: GameAssets.gameCenterSigninWarning);
		platformImage.a(ScreenScale.scaleUp(-210), ScreenScale.scaleUp(-227));
		// About Us
		achievementButton = new IconButton(new k(GameAssets.aboutUsButton));
		achievementButton.a(ScreenScale.scaleUp(-355), ScreenScale.scaleUp(173));
		// Share
		shareButton = new IconButton(new k(GameAssets.facebookButton));
		shareButton.a(ScreenScale.scaleUp(220), ScreenScale.scaleUp(-150));
		// Sound setting
		final a_2 soundButton = new a_2(
				new k(GameAssets.soundOnOffButtonStyle.up),
				new k(GameAssets.soundOnOffButtonStyle.down),
				new k(GameAssets.soundOnOffButtonStyle.down));
		soundButton.a(ScreenScale.scaleUp(-350), ScreenScale.scaleUp(-150));
		// The initial state is the inverse of the stored sound setting.
		soundButton.d(!GameStorage.isSoundEnabled());
		soundButton.a(new InputListener() {
			@Override
			public boolean a(InputEvent event, float x, float y, int pointer, int button) {
				// The button's state at touch-down is written back as the sound setting.
				GameStorage.setSoundEnabled(soundButton.F());
				return true;
			}
		});
		// Add actors
		stage.b(background);
		// The sign-in controls are still created and polled in render on other platforms, but they
		// are only added here on Android.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			stage.b(signInButton);
			stage.b(platformImage);
		}
		stage.b(leaderboardButton);
		stage.b(titleImage);
		stage.b(coinLabel);
		stage.b(achievementButton);
		stage.b(soundButton);
		stage.b(shareButton);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Check events.
		if (leaderboardButton.F()) {
			GameAssets.playSound(GameAssets.clickSound);
			game.showSlotPanel();
			leaderboardButton.b_();
		}
		if (signInButton.F()) {
			GameAssets.playSound(GameAssets.clickSound);
			game.getPlatform()
					.signIn(new GameCallback() {
						@Override
						public void onSuccess() {
							// Trigger auto sign on.
							if (Gdx.app.getType() == Application.ApplicationType.iOS) {
								GameStorage.setAutoGameCenterLogon(true);
							}
						}

						@Override
						public void onFailure() {
							// Show warning.
							if (Gdx.app.getType() == Application.ApplicationType.iOS) {
								// On iOS, a failed sign-in leaves this message in Game.pendingDialogTitle,
								// pointing the player to the system settings.
								Game.pendingDialogTitle = "Please sign in manually in iOS Settings > Game Center";
							}
						}
					});
			signInButton.b_();
		}
		if (shareButton.F()) {
			GameAssets.playSound(GameAssets.clickSound);
			game.getPlatform().shareOnFacebook("YOUR_FACEBOOK_APP_ID");
			shareButton.b_();
		}
		if (achievementButton.F()) {
			GameAssets.playSound(GameAssets.clickSound);
			stage.b(new CreditsDialog(game, stage.h()));
			achievementButton.b_();
		}
		// Back on the main menu exits through the platform instead of going to another screen.
		if (isBackPressed()) {
			game.getPlatform().exit();
		}
		// Change state of signIn button on state.
		signInButton.a(!game.getPlatform().isSignedIn());
		platformImage.a(!game.getPlatform().isSignedIn());
		shareButton.a(game.getPlatform().isSignedIn());
		// The label is refreshed each frame, so coin changes made on other screens appear here.
		coinLabel.a(NumberFormat.getNumberInstance(Locale.US).format(GameStorage.getCoins()));
		// Draw Stage
		stage.b();
		stage.a();
	}
}
