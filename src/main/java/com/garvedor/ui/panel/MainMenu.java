/*
 * Builds the main menu from platform-specific art chosen by Gdx.app.getType(): a button that opens
 * the slot panel, a coin counter, about and share buttons, a sound toggle and, on Android only, a
 * sign-in button with a warning image. Most of these buttons have no click listeners. Instead,
 * render checks each one's checked state every frame, runs its action, then toggles it back so one
 * press fires once. Render also keeps the sign-in, warning and share visibility and the coin text
 * in step with the platform and storage before acting and drawing.
 */
package com.garvedor.ui.panel;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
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

public class MainMenu extends BaseScreen {
	private Image titleImage;
	private Image platformImage;
	private Label coinLabel;
	private Button leaderboardButton;
	private Button achievementButton;
	private Button signInButton;
	private Button shareButton;

	public MainMenu(Game game) {
		super(game);
		Image background = new Image(GameAssets.mainMenuBackground);
		background.setPosition(-ScreenScale.scaledWidth854 / 2, -ScreenScale.scaledHeight600 / 2);

		// Sign in
		signInButton = new IconButton(new TextureRegionDrawable(Gdx.app.getType() == Application.ApplicationType.Android
				? GameAssets.googlePlusSigninButton
				: GameAssets.gameCenterSigninButton));
		signInButton.setPosition(ScreenScale.scaleUp(-355), ScreenScale.scaleUp(-230));
		// Main levels
		leaderboardButton = new IconButton(new TextureRegionDrawable(GameAssets.bigPlayButton));
		leaderboardButton.setPosition(ScreenScale.scaleUp(-355), ScreenScale.scaleUp(80));
		titleImage = new Image(GameAssets.coinsIcon);
		titleImage.setPosition(ScreenScale.scaleUp(190), ScreenScale.scaleUp(170));
		// Locale.US fixes the digit grouping, so 12345 coins reads 12,345 whatever the device
		// locale.
		coinLabel = new Label(NumberFormat.getNumberInstance(Locale.US).format(GameStorage.getCoins()),
				new Label.LabelStyle(GameAssets.plutoBold21Font, new Color(.37f, .24f, .11f, 1)));
		coinLabel.setPosition(ScreenScale.scaleUp(230), ScreenScale.scaleUp(173));
		// Sign-in warning
		platformImage = new Image(Gdx.app.getType() == Application.ApplicationType.Android
				? GameAssets.googlePlusSigninWarning
				: GameAssets.gameCenterSigninWarning);
		platformImage.setPosition(ScreenScale.scaleUp(-210), ScreenScale.scaleUp(-227));
		// About Us
		achievementButton = new IconButton(new TextureRegionDrawable(GameAssets.aboutUsButton));
		achievementButton.setPosition(ScreenScale.scaleUp(-355), ScreenScale.scaleUp(173));
		// Share
		shareButton = new IconButton(new TextureRegionDrawable(GameAssets.facebookButton));
		shareButton.setPosition(ScreenScale.scaleUp(220), ScreenScale.scaleUp(-150));
		// Sound setting
		final Button soundButton = new Button(
				new TextureRegionDrawable(GameAssets.soundOnOffButtonStyle.up),
				new TextureRegionDrawable(GameAssets.soundOnOffButtonStyle.down),
				new TextureRegionDrawable(GameAssets.soundOnOffButtonStyle.down));
		soundButton.setPosition(ScreenScale.scaleUp(-350), ScreenScale.scaleUp(-150));
		// Checked means muted, so the button starts checked when sound is disabled.
		soundButton.setChecked(!GameStorage.isSoundEnabled());
		soundButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// This runs on touch down, before the button's own click handling flips its
				// checked state on release, so isChecked still holds the old state. For example,
				// with sound on it is false, sound is stored as disabled, and the release then
				// checks the button.
				GameStorage.setSoundEnabled(soundButton.isChecked());
				return true;
			}
		});
		// Add actors
		stage.addActor(background);
		// The sign-in button and warning are added only on Android; on other platforms they are
		// built but never placed on the stage.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			stage.addActor(signInButton);
			stage.addActor(platformImage);
		}
		stage.addActor(leaderboardButton);
		stage.addActor(titleImage);
		stage.addActor(coinLabel);
		stage.addActor(achievementButton);
		stage.addActor(soundButton);
		stage.addActor(shareButton);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Check events.
		if (leaderboardButton.isChecked()) {
			GameAssets.playSound(GameAssets.clickSound);
			game.showSlotPanel();
			// A scene2d Button becomes checked when clicked; toggling it back after handling
			// resets it for the next press.
			leaderboardButton.toggle();
		}
		if (signInButton.isChecked()) {
			GameAssets.playSound(GameAssets.clickSound);
			// Both callbacks act only on iOS, so on Android neither success nor failure changes
			// anything here.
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
			signInButton.toggle();
		}
		if (shareButton.isChecked()) {
			GameAssets.playSound(GameAssets.clickSound);
			game.getPlatform().shareOnFacebook("YOUR_FACEBOOK_APP_ID");
			shareButton.toggle();
		}
		if (achievementButton.isChecked()) {
			GameAssets.playSound(GameAssets.clickSound);
			// Each press adds a new CreditsDialog sized by the stage height.
			stage.addActor(new CreditsDialog(game, stage.getHeight()));
			achievementButton.toggle();
		}
		if (isBackPressed()) {
			game.getPlatform().exit();
		}
		// Change state of signIn button on state.
		signInButton.setVisible(!game.getPlatform().isSignedIn());
		// Sign-in state is read every frame, so a sign-in that completes later hides the button
		// and warning and shows the share button without rebuilding the menu.
		platformImage.setVisible(!game.getPlatform().isSignedIn());
		shareButton.setVisible(game.getPlatform().isSignedIn());
		coinLabel.setText(NumberFormat.getNumberInstance(Locale.US).format(GameStorage.getCoins()));
		// Draw Stage
		stage.act();
		stage.draw();
	}
}
