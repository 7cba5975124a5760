package com.garvedor.ui.level;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.a_2;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.k;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.ui.button.IconButton;
import com.garvedor.ui.dialog.StoreDialog;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Top bar with menu, shop and play buttons and a coin count. The count is refreshed from storage
 * on every draw.
 */
public class CoinBar extends Group {

    private a_2 menuButton, shopButton, playButton;
    private IconButton coinIcon;
    private Label coinLabel;

    public CoinBar(final boolean showPlay) {
        menuButton = new IconButton(new k(GameAssets.menuIcon));
        menuButton.a(ScreenScale.scaleUp(-352), ScreenScale.scaleUp(0));

        shopButton = new IconButton(new k(GameAssets.shopIcon));
        shopButton.a(ScreenScale.scaleUp(-290), ScreenScale.scaleUp(0));

        coinIcon = new IconButton(new k(GameAssets.buyCoinsIcon));
        coinIcon.a(ScreenScale.scaleUp(0), ScreenScale.scaleUp(10));
        // The bounds are grown by 20 past the texture in each direction, which gives a larger
        // touch area than the icon.
        coinIcon.a(ScreenScale.scaleUp(-10), ScreenScale.scaleUp(0), GameAssets.buyCoinsIcon.n() + 20f, GameAssets.buyCoinsIcon.o() + 20f);
        coinIcon.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameAssets.playSound(GameAssets.clickSound);
                // The store dialog goes onto the stage this bar belongs to. This needs the bar to
                // be on a stage when the click happens.
                CoinBar.this.g().b(new StoreDialog(Game.getInstance(), false));
            }
        });

        playButton = new IconButton(new k(GameAssets.playIcon));
        playButton.a(ScreenScale.scaleUp(120), ScreenScale.scaleUp(0));
        // The play button exists either way, but is only visible when showPlay is true.
        playButton.a(showPlay);

        Image coinImage = new Image(GameAssets.coinsIcon);
        coinImage.a(ScreenScale.scaleUp(-210), ScreenScale.scaleUp(10));

        // A fixed US locale keeps grouping as "1,234" whatever the device locale.
        coinLabel = new Label(NumberFormat.getNumberInstance(Locale.US).format(GameStorage.getCoins()), new Label.LabelStyle(GameAssets.plutoBold21Font, new com.badlogic.gdx.graphics.Color(0.37f, 0.24f, 0.11f, 1)));
        coinLabel.a(ScreenScale.scaleUp(-170), ScreenScale.scaleUp(13));
        coinLabel.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameAssets.playSound(GameAssets.clickSound);
                CoinBar.this.g().b(new StoreDialog(Game.getInstance(), false));
            }
        });

        b(menuButton);
        b(shopButton);
        b(playButton);
        b(coinIcon);
        b(coinImage);
        b(coinLabel);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        coinLabel.a(NumberFormat.getNumberInstance(Locale.US).format(GameStorage.getCoins()));
        // The buy icon follows the label's right edge, so it moves as the number gets wider.
        coinIcon.b(coinLabel.J() - ScreenScale.scaleUp(160));
        super.a(batch, parentAlpha);
    }

    /**
     * Only acts if the button is visible. Returns whether the tap was handled, so callers can fall
     * back to other handling.
     */
    public boolean tapPlay() {
        if (playButton.F()) {
            GameAssets.playSound(GameAssets.clickSound);
            playButton.b_();
            return true;
        }
        return false;
    }

    public boolean tapMenu() {
        if (menuButton.F()) {
            GameAssets.playSound(GameAssets.clickSound);
            menuButton.b_();
            return true;
        }
        return false;
    }

    public boolean tapShop() {
        if (shopButton.F()) {
            GameAssets.playSound(GameAssets.clickSound);
            shopButton.b_();
            return true;
        }
        return false;
    }
}
