/*
 * Store popup listing the offers that still apply: ad-free unless already bought, rate-us on
 * Android until rated, like-us until liked, and five coin packs on Android only. The ad-free
 * button acts through its own click listener; the others are polled in draw, which asks the
 * platform to buy the pack or open the rate or like page, then closes the dialog and unchecks the
 * button. Rating and liking each set their stored flag and grant 20000 coins.
 */
package com.garvedor.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garvedor.app.Constants;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.ui.button.IconButton;

public class StoreDialog extends PopupDialog {
  private IconButton packButton1, packButton2, packButton3, packButton4, packButton5;
  private IconButton rateUsButton, likeUsButton, extraButton;

  public StoreDialog(final Game game, boolean reloadOnClose) {
    super(game, reloadOnClose, true);
    // Full opacity replaces the base 0.9 so nothing shows through behind the store.
    background.getColor().a = 1.0f;

    // Called in addition to the popup-opened hook the base constructor already called.
    game.getPlatform().onStoreOpened();

    packButton1 = new IconButton(new TextureRegionDrawable(GameAssets.coins50kButton));
    packButton2 = new IconButton(new TextureRegionDrawable(GameAssets.coins200kButton));
    packButton3 = new IconButton(new TextureRegionDrawable(GameAssets.coins400kButton));
    packButton4 = new IconButton(new TextureRegionDrawable(GameAssets.coins800kButton));
    packButton5 = new IconButton(new TextureRegionDrawable(GameAssets.coins1600kButton));
    rateUsButton = new IconButton(new TextureRegionDrawable(GameAssets.coinsRateUsButton));
    likeUsButton = new IconButton(new TextureRegionDrawable(GameAssets.coinsLikeUsButton));
    extraButton = new IconButton(new TextureRegionDrawable(GameAssets.coinsAdFreeButton));

    // Handled on click rather than in draw, so it never relies on the checked state.
    extraButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        GameAssets.playSound(GameAssets.clickSound);
        game.getPlatform().buyAdFree();
        close();
      }
    });

    final Table packTable = new Table();


    if (!GameStorage.isAdFree())
      packTable.add(extraButton.padBottom(ScreenScale.scaleUp(5)).padTop(ScreenScale.scaleUp(5))).row();

    if (!GameStorage.isRated() && Gdx.app.getType() == Application.ApplicationType.Android)
      packTable.add(rateUsButton).padBottom(ScreenScale.scaleUp(5)).padTop(ScreenScale.scaleUp(5)).row();

    if (!GameStorage.isLiked())
      packTable.add(likeUsButton).padBottom(ScreenScale.scaleUp(5)).padTop(ScreenScale.scaleUp(5)).row();


    // Coin packs appear only on Android; elsewhere the text line appears only when both rated and
    // liked are set, so on desktop with liked set but rated unset neither packs nor the text are
    // shown.
    if (Gdx.app.getType() == Application.ApplicationType.Android) {
      packTable.add(packButton1).padBottom(ScreenScale.scaleUp(5)).padTop(ScreenScale.scaleUp(5)).row();
      packTable.add(packButton2).padBottom(ScreenScale.scaleUp(5)).padTop(ScreenScale.scaleUp(5)).row();
      packTable.add(packButton3).padBottom(ScreenScale.scaleUp(5)).padTop(ScreenScale.scaleUp(5)).row();
      packTable.add(packButton4).padBottom(ScreenScale.scaleUp(5)).padTop(ScreenScale.scaleUp(5)).row();
      packTable.add(packButton5).padBottom(ScreenScale.scaleUp(5)).padTop(ScreenScale.scaleUp(5)).row();
    } else if (GameStorage.isRated() && GameStorage.isLiked()) {
      Label coming = new Label("In app's coming soon", new Label.LabelStyle(GameAssets.plutoBold19Font, new Color(0.37f, 0.24f, 0.11f, 1.0f)));
      // Disabled so a tap on the label reaches the background and closes the store.
      coming.setTouchable(Touchable.disabled);

      packTable.add(coming);
    }

    addActor(packTable);
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);

    // Each check is independent, so every button found checked this frame acts, even if another
    // one also did.
    if (packButton1.isChecked()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().purchase(Constants.COINS_50K_PRODUCT);
      close();
      packButton1.toggle();
    }

    if (packButton2.isChecked()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().purchase(Constants.COINS_200K_PRODUCT);
      close();
      packButton2.toggle();
    }

    if (packButton3.isChecked()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().purchase(Constants.COINS_400K_PRODUCT);
      close();
      packButton3.toggle();
    }

    if (packButton4.isChecked()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().purchase(Constants.COINS_800K_PRODUCT);
      close();
      packButton4.toggle();
    }

    if (packButton5.isChecked()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().purchase(Constants.COINS_1600K_PRODUCT);
      close();
      packButton5.toggle();
    }

    // The isRated guard ties the reward to the stored flag: 5000 coins become 25000, and once the
    // flag is set this branch cannot grant again.
    if (rateUsButton.isChecked() && !GameStorage.isRated()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().rateApp();
      GameStorage.setRated(true);
      GameStorage.setCoins(GameStorage.getCoins() + 20000);
      game.getPlatform().logResourceEvent("Coins", 20000, "Promotion", "RateUs");
      close();
      rateUsButton.toggle();
    }

    // Same once-only flow as rate-us, guarded by the liked flag.
    if (likeUsButton.isChecked() && !GameStorage.isLiked()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().likeApp();
      GameStorage.setLiked(true);
      GameStorage.setCoins(GameStorage.getCoins() + 20000);
      game.getPlatform().logResourceEvent("Coins", 20000, "Promotion", "LikeUs");
      close();
      likeUsButton.toggle();
    }
  }
}
