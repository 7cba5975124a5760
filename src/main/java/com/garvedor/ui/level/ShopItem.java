/*
 * Draws one cart-pack tile in a shop: the pack's preview, name and price over a track texture,
 * with a buy button, a not-enough-coins button or an owned banner on top. Ownership,
 * GameStorage.isPackUnlocked(unlockedIndex), and the coin balance are read on every draw to choose
 * which overlay shows and whether the tile is dimmed. Buying spends the price and marks the pack
 * owned, so the next draw switches the tile to its owned state. Tapping the tile itself starts a
 * race with the pack if it is owned and opens the store dialog otherwise.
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
import com.garvedor.ui.dialog.StoreDialog;

import java.text.NumberFormat;
import java.util.Locale;

public class ShopItem extends Group {

    /**
     * unlockedIndex is the pack number and indexes cartPrices, cartNames and carPackTextures.
     */
    private final int trackIndex, levelIndex, unlockedIndex;

    private Button buyButton, ownedIcon, cantAffordIcon;
    private Image preview, lockIcon, selectTarget;
    private Label priceLabel;
    private boolean pressed;

    public ShopItem(final int track, final int levelIndex, final int unlocked) {
        trackIndex = track;
        this.levelIndex = levelIndex;
        unlockedIndex = unlocked;

        final Game game = Game.getInstance();

        float tileWidth = GameAssets.levelTextures[track].getRegionWidth();
        // tileWidth is a float so its half keeps fractions, while the height half uses integer
        // division; both centre the tile on its placement point.
        setBounds(-tileWidth / 2, -GameAssets.levelTextures[track].getRegionHeight() / 2, tileWidth, GameAssets.levelTextures[track].getRegionHeight());

        buyButton = new IconButton(new TextureRegionDrawable(GameAssets.buyIcon));
        buyButton.setPosition(ScreenScale.scaleUp(7), ScreenScale.scaleUp(10));
        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                int coins = GameStorage.getCoins();
                // The balance is checked again at click time, and nothing happens when it is
                // short: with 500 coins and a price of 300, the balance becomes 200 and the pack
                // is marked owned.
                if (coins >= Constants.cartPrices[unlocked]) {
                    GameStorage.setCoins(GameStorage.getCoins() - Constants.cartPrices[unlocked]);
                    GameStorage.setPackUnlocked(unlocked, true);
                    // The purchase is logged to the platform with the currency, amount, category
                    // and cart name.
                    game.getPlatform().logPurchase("Coins", Constants.cartPrices[unlocked], "Cart", Constants.cartNames[unlocked]);
                }
            }
        });

        ownedIcon = new IconButton(new TextureRegionDrawable(GameAssets.playMenuButton));
        ownedIcon.setPosition((GameAssets.levelTextures[track].getRegionWidth() / 2 - GameAssets.playMenuButton.getRegionWidth() / 2), ScreenScale.scaleUp(10));
        ownedIcon.setTouchable(Touchable.disabled);

        cantAffordIcon = new IconButton(new TextureRegionDrawable(GameAssets.notEnoughCoinsIcon));
        // Placed using the owned banner's width so it occupies the same slot; draw keeps the two
        // from showing together.
        cantAffordIcon.setPosition((GameAssets.levelTextures[track].getRegionWidth() / 2 - GameAssets.playMenuButton.getRegionWidth() / 2), ScreenScale.scaleUp(10));
        cantAffordIcon.setVisible(false);
        cantAffordIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The store dialog goes onto the current screen's stage, with true where the coin
                // bar passes false.
                game.getCurrentScreen().getStage().addActor(new StoreDialog(game, true));
            }
        });

        Label titleLabel = new Label(Constants.cartNames[unlocked], new Label.LabelStyle(GameAssets.cartTitleFont, new Color(0.89f, 0.85f, 0.82f, 1)));
        titleLabel.setWrap(true);
        titleLabel.setWidth(tileWidth - ScreenScale.scaleUp(10));
        titleLabel.setPosition(tileWidth / 2 - titleLabel.getWidth() / 2, ScreenScale.scaleUp(80));
        titleLabel.setAlignment(Align.center);
        titleLabel.setTouchable(Touchable.disabled);

        preview = new Image(GameAssets.carPackTextures[unlocked]);
        preview.setPosition(ScreenScale.scaleUp(5), ScreenScale.scaleUp(132));
        preview.setTouchable(Touchable.disabled);

        lockIcon = new Image(GameAssets.cartLockIcon);
        lockIcon.setPosition(ScreenScale.scaleUp(35), ScreenScale.scaleUp(180));
        lockIcon.setTouchable(Touchable.disabled);

        // The price uses US thousands grouping, e.g. 1500 shows as "1,500".
        priceLabel = new Label(NumberFormat.getNumberInstance(Locale.US).format(Constants.cartPrices[unlocked]), new Label.LabelStyle(GameAssets.plutoBold14Font, new Color(0.54f, 0.37f, 0.23f, 1)));
        priceLabel.setPosition(ScreenScale.scaleUp(58) - priceLabel.getWidth() / 2, ScreenScale.scaleUp(250));

        selectTarget = new Image(GameAssets.levelTextures[track]);
        selectTarget.addListener(new ClickListener() {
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
                GameAssets.playSound(GameAssets.clickSound);
                // An unowned pack opens the store even when it is affordable; only the buy button
                // spends coins. An owned pack starts a race on this track and level with the pack.
                if (!GameStorage.isPackUnlocked(unlocked)) {
                    game.getCurrentScreen().getStage().addActor(new StoreDialog(game, true));
                } else {
                    game.startRace(track, levelIndex, unlocked);
                }
            }
        });

        // Children are drawn and hit-tested in this order, so the overlays sit above the tile
        // image; touchable overlays catch their own taps, and the untouchable ones let taps reach
        // the image.
        addActor(selectTarget);
        addActor(buyButton);
        addActor(ownedIcon);
        addActor(cantAffordIcon);
        addActor(titleLabel);
        addActor(preview);
        addActor(lockIcon);
        addActor(priceLabel);

        setOrigin(selectTarget.getWidth() / 2, selectTarget.getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The flags below are set before the children are drawn, so each frame shows the pack's
        // current state.
        int coins = GameStorage.getCoins();

        // Exactly one of the owned banner, buy button and not-enough-coins button is visible:
        // owned shows the banner, otherwise a balance at or above the price shows buy. With a
        // price of 300, 299 coins show the not-enough-coins button and 300 show buy.
        ownedIcon.setVisible(GameStorage.isPackUnlocked(unlockedIndex));
        lockIcon.setVisible(!GameStorage.isPackUnlocked(unlockedIndex));
        priceLabel.setVisible(!GameStorage.isPackUnlocked(unlockedIndex));
        buyButton.setVisible(!GameStorage.isPackUnlocked(unlockedIndex) && (coins >= Constants.cartPrices[unlockedIndex]));
        cantAffordIcon.setVisible(!GameStorage.isPackUnlocked(unlockedIndex) && (coins < Constants.cartPrices[unlockedIndex]));
        selectTarget.getColor().a = GameStorage.isPackUnlocked(unlockedIndex) ? 1 : 0.6f;
        preview.getColor().a = GameStorage.isPackUnlocked(unlockedIndex) ? 1 : 0.6f;
        // pressed, set by the tile image's touch listener, shrinks the tile to 95% while a touch
        // is held.
        setScale(pressed ? 0.95f : 1);
        super.draw(batch, parentAlpha);
    }
}
