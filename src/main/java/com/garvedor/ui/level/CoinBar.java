/*
 * Builds a horizontal bar of menu, shop and optional play buttons plus a coin count, all placed by
 * scaled offsets around the group's origin. The count text and the coin icon's x are recomputed
 * from GameStorage on every draw, so coin changes show without any notification. Tapping the coin
 * icon or the count adds a StoreDialog to this group's parent, so the bar must already be inside a
 * parent when it is tapped. The three tap methods are meant to be polled: each returns true once
 * after its button has been clicked into the checked state, then toggles it back.
 */
package com.garvedor.ui.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.ui.button.IconButton;
import com.garvedor.ui.dialog.StoreDialog;

import java.text.NumberFormat;
import java.util.Locale;

public class CoinBar extends Group {

    private Button menuButton, shopButton, playButton;
    private IconButton coinIcon;
    private Label coinLabel;

    public CoinBar(final boolean showPlay) {
        menuButton = new IconButton(new TextureRegionDrawable(GameAssets.menuIcon));
        menuButton.setPosition(ScreenScale.scaleUp(-352), ScreenScale.scaleUp(0));

        shopButton = new IconButton(new TextureRegionDrawable(GameAssets.shopIcon));
        shopButton.setPosition(ScreenScale.scaleUp(-290), ScreenScale.scaleUp(0));

        coinIcon = new IconButton(new TextureRegionDrawable(GameAssets.buyCoinsIcon));
        coinIcon.setPosition(ScreenScale.scaleUp(0), ScreenScale.scaleUp(10));
        // setBounds replaces the position set just above and makes the hit area 20 units wider and
        // taller than the icon art; the x given here is overwritten on every draw anyway.
        coinIcon.setBounds(ScreenScale.scaleUp(-10), ScreenScale.scaleUp(0), GameAssets.buyCoinsIcon.getRegionWidth() + 20f, GameAssets.buyCoinsIcon.getRegionHeight() + 20f);
        coinIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameAssets.playSound(GameAssets.clickSound);
                CoinBar.this.getParent().addActor(new StoreDialog(Game.getInstance(), false));
            }
        });

        playButton = new IconButton(new TextureRegionDrawable(GameAssets.playIcon));
        playButton.setPosition(ScreenScale.scaleUp(120), ScreenScale.scaleUp(0));
        playButton.setVisible(showPlay);

        Image coinImage = new Image(GameAssets.coinsIcon);
        coinImage.setPosition(ScreenScale.scaleUp(-210), ScreenScale.scaleUp(10));

        // The US number format groups thousands with commas whatever the device locale, e.g. 12345
        // coins show as "12,345".
        coinLabel = new Label(NumberFormat.getNumberInstance(Locale.US).format(GameStorage.getCoins()), new Label.LabelStyle(GameAssets.plutoBold21Font, new Color(0.37f, 0.24f, 0.11f, 1)));
        coinLabel.setPosition(ScreenScale.scaleUp(-170), ScreenScale.scaleUp(13));
        coinLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameAssets.playSound(GameAssets.clickSound);
                CoinBar.this.getParent().addActor(new StoreDialog(Game.getInstance(), false));
            }
        });

        addActor(menuButton);
        addActor(shopButton);
        addActor(playButton);
        addActor(coinIcon);
        addActor(coinImage);
        addActor(coinLabel);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        coinLabel.setText(NumberFormat.getNumberInstance(Locale.US).format(GameStorage.getCoins()));
        // Keeps the coin icon just right of the count: at a scale of 1 the label starts at -170,
        // so a 60-wide label ends at -110 and the icon lands at 60 - 160 = -100.
        coinIcon.setX(coinLabel.getPrefWidth() - ScreenScale.scaleUp(160));
        super.draw(batch, parentAlpha);
    }

    /**
     * Returns true at most once per click: a click leaves the button checked, and toggle() clears
     * it so the next poll returns false until another click.
     */
    public boolean tapPlay() {
        if (playButton.isChecked()) {
            GameAssets.playSound(GameAssets.clickSound);
            playButton.toggle();
            return true;
        }
        return false;
    }

    public boolean tapMenu() {
        if (menuButton.isChecked()) {
            GameAssets.playSound(GameAssets.clickSound);
            menuButton.toggle();
            return true;
        }
        return false;
    }

    public boolean tapShop() {
        if (shopButton.isChecked()) {
            GameAssets.playSound(GameAssets.clickSound);
            shopButton.toggle();
            return true;
        }
        return false;
    }
}
