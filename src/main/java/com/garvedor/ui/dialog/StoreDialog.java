package com.garvedor.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.k;
import com.garvedor.app.Constants;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.ui.button.IconButton;

/**
 * Store with coin packs, promotion buttons and the ad free offer.
 */
public class StoreDialog extends PopupDialog {
  private IconButton packButton1, packButton2, packButton3, packButton4, packButton5;
  private IconButton rateUsButton, likeUsButton, extraButton;

  public StoreDialog(final Game game, boolean reloadOnClose) {
    super(game, reloadOnClose, true);
    // Fully opaque background, unlike the dimmed one of other dialogs.
    background.v().L = 1.0f;

    game.getPlatform().onStoreOpened();

    packButton1 = new IconButton(new k(GameAssets.coins50kButton));
    packButton2 = new IconButton(new k(GameAssets.coins200kButton));
    packButton3 = new IconButton(new k(GameAssets.coins400kButton));
    packButton4 = new IconButton(new k(GameAssets.coins800kButton));
    packButton5 = new IconButton(new k(GameAssets.coins1600kButton));
    rateUsButton = new IconButton(new k(GameAssets.coinsRateUsButton));
    likeUsButton = new IconButton(new k(GameAssets.coinsLikeUsButton));
    extraButton = new IconButton(new k(GameAssets.coinsAdFreeButton));

    extraButton.a(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        GameAssets.playSound(GameAssets.clickSound);
        game.getPlatform().buyAdFree();
        close();
      }
    });

    final Table packTable = new Table();


    // The ad free offer only shows while ads are on.
    if (!GameStorage.isAdFree())
      packTable.d(extraButton.k(ScreenScale.scaleUp(5)).j(ScreenScale.scaleUp(5))).b();

    // Rating is offered on Android only and just once; it pays coins when tapped.
    if (!GameStorage.isRated() && Gdx.app.getType() == Application.ApplicationType.Android)
      packTable.d(rateUsButton).d(ScreenScale.scaleUp(5)).b(ScreenScale.scaleUp(5)).b();

    if (!GameStorage.isLiked())
      packTable.d(likeUsButton).d(ScreenScale.scaleUp(5)).b(ScreenScale.scaleUp(5)).b();


    // Coin packs are only shown on Android; elsewhere a notice fills the space once no promotion
    // button is left.
    if (Gdx.app.getType() == Application.ApplicationType.Android) {
      packTable.d(packButton1).d(ScreenScale.scaleUp(5)).b(ScreenScale.scaleUp(5)).b();
      packTable.d(packButton2).d(ScreenScale.scaleUp(5)).b(ScreenScale.scaleUp(5)).b();
      packTable.d(packButton3).d(ScreenScale.scaleUp(5)).b(ScreenScale.scaleUp(5)).b();
      packTable.d(packButton4).d(ScreenScale.scaleUp(5)).b(ScreenScale.scaleUp(5)).b();
      packTable.d(packButton5).d(ScreenScale.scaleUp(5)).b(ScreenScale.scaleUp(5)).b();
    } else if (GameStorage.isRated() && GameStorage.isLiked()) {
      Label coming = new Label("In app's coming soon", new Label.LabelStyle(GameAssets.plutoBold19Font, new com.badlogic.gdx.graphics.Color(0.37f, 0.24f, 0.11f, 1.0f)));
      coming.a(Touchable.disabled);

      packTable.d(coming);
    }

    b(packTable);
  }

  @Override
  public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
    // Clicks are checked after drawing, using the checked state the click toggles on; each button
    // is unchecked again so one click acts once.
    super.a(batch, parentAlpha);

    if (packButton1.F()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().purchase(Constants.COINS_50K_PRODUCT);
      close();
      packButton1.b_();
    }

    if (packButton2.F()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().purchase(Constants.COINS_200K_PRODUCT);
      close();
      packButton2.b_();
    }

    if (packButton3.F()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().purchase(Constants.COINS_400K_PRODUCT);
      close();
      packButton3.b_();
    }

    if (packButton4.F()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().purchase(Constants.COINS_800K_PRODUCT);
      close();
      packButton4.b_();
    }

    if (packButton5.F()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().purchase(Constants.COINS_1600K_PRODUCT);
      close();
      packButton5.b_();
    }

    // The stored flag is rechecked so the reward is granted once even if the button is checked
    // again.
    if (rateUsButton.F() && !GameStorage.isRated()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().rateApp();
      GameStorage.setRated(true);
      // Grants 20000 coins at once, before the rate screen result is known; a player with 5000
      // ends with 25000.
      GameStorage.setCoins(GameStorage.getCoins() + 20000);
      game.getPlatform().logResourceEvent("Coins", 20000, "Promotion", "RateUs");
      close();
      rateUsButton.b_();
    }

    if (likeUsButton.F() && !GameStorage.isLiked()) {
      GameAssets.playSound(GameAssets.clickSound);
      game.getPlatform().likeApp();
      GameStorage.setLiked(true);
      GameStorage.setCoins(GameStorage.getCoins() + 20000);
      game.getPlatform().logResourceEvent("Coins", 20000, "Promotion", "LikeUs");
      close();
      likeUsButton.b_();
    }
  }
}
