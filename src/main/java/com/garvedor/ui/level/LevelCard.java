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
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.ui.button.IconButton;
import com.garvedor.ui.dialog.StoreDialog;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Upgrade card for one upgrade slot of a cart. A tap buys the next level (up to 14) at its price
 * in Constants.upgradeCosts, or opens the store when the coins fall short.
 */
public class LevelCard extends Group {

    private final int cartIndex, slotIndex;

    private a_2 buyButton, cantAffordIcon;
    private Image selectTarget, levelImage;
    private Label levelLabel, priceLabel;
    private boolean pressed;

    public LevelCard(final int world, final int cart, final int slot) {
        cartIndex = cart;
        slotIndex = slot;

        final Game game = Game.getInstance();

        float tileWidth = GameAssets.levelTextures[world].n();
        a(-tileWidth / 2, -GameAssets.levelTextures[world].o() / 2, tileWidth, GameAssets.levelTextures[world].o());

        // The buttons only show the state; the whole card takes the tap.
        buyButton = new IconButton(new k(GameAssets.upgradeMenuButton));
        buyButton.a((tileWidth / 2 - GameAssets.upgradeMenuButton.n() / 2), ScreenScale.scaleUp(10));
        buyButton.a(Touchable.disabled);

        cantAffordIcon = new IconButton(new k(GameAssets.notEnoughCoinsIcon));
        cantAffordIcon.a((tileWidth / 2 - GameAssets.notEnoughCoinsIcon.n() / 2), ScreenScale.scaleUp(10));
        cantAffordIcon.a(Touchable.disabled);

        com.badlogic.gdx.graphics.Color brown = new com.badlogic.gdx.graphics.Color(0.54f, 0.37f, 0.23f, 1);
        // Level and price sit on the card's dark strip, in the light colour ShopItem uses there.
        com.badlogic.gdx.graphics.Color light = new com.badlogic.gdx.graphics.Color(0.89f, 0.85f, 0.82f, 1);

        Label titleLabel = new Label(Constants.upgradeNames[slot], new Label.LabelStyle(GameAssets.plutoBold14Font, brown));
        titleLabel.c(true);
        titleLabel.d(tileWidth - ScreenScale.scaleUp(10));
        titleLabel.a(ScreenScale.scaleUp(5), ScreenScale.scaleUp(240));
        titleLabel.c(1);
        titleLabel.a(Touchable.disabled);

        Image icon = new Image(GameAssets.upgradeIcons[slot]);
        icon.a(tileWidth / 2 - GameAssets.upgradeIcons[slot].n() / 2, ScreenScale.scaleUp(160));
        icon.a(Touchable.disabled);

        // Five level images for levels 0 to 14, three levels each.
        levelImage = new Image(GameAssets.upgradeTextures[slot][0]);
        levelImage.a(tileWidth / 2 - GameAssets.upgradeTextures[slot][0].n() / 2, ScreenScale.scaleUp(130));
        levelImage.a(Touchable.disabled);

        levelLabel = new Label("", new Label.LabelStyle(GameAssets.plutoBold14Font, light));
        levelLabel.d(tileWidth);
        levelLabel.a(0, ScreenScale.scaleUp(95));
        levelLabel.c(1);
        levelLabel.a(Touchable.disabled);

        priceLabel = new Label("", new Label.LabelStyle(GameAssets.plutoBold14Font, light));
        priceLabel.d(tileWidth);
        priceLabel.a(0, ScreenScale.scaleUp(68));
        priceLabel.c(1);
        priceLabel.a(Touchable.disabled);

        selectTarget = new Image(GameAssets.levelTextures[world]);
        selectTarget.a(new ClickListener() {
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
                GameAssets.playSound(GameAssets.clickSound);
                int level = GameStorage.getPackUpgrade(cart, slot);
                if (level >= 14)
                    return;
                int price = Constants.upgradeCosts[level];
                if (GameStorage.getCoins() >= price) {
                    GameStorage.setCoins(GameStorage.getCoins() - price);
                    GameStorage.setPackUpgrade(cart, slot, level + 1);
                    game.getPlatform().logPurchase("Coins", price, "Upgrade", Constants.upgradeNames[slot]);
                } else {
                    game.getCurrentScreen().getStage().b(new StoreDialog(game, true));
                }
            }
        });

        b(selectTarget);
        b(buyButton);
        b(cantAffordIcon);
        b(titleLabel);
        b(icon);
        b(levelImage);
        b(levelLabel);
        b(priceLabel);

        d(selectTarget.l() / 2, selectTarget.m() / 2);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        int level = GameStorage.getPackUpgrade(cartIndex, slotIndex);
        boolean maxed = level >= 14;
        boolean affordable = !maxed && GameStorage.getCoins() >= Constants.upgradeCosts[level];

        levelImage.a(new k(GameAssets.upgradeTextures[slotIndex][level / 3]));
        levelLabel.a("LEVEL " + level + "/14");
        priceLabel.a(maxed ? "MAX" : NumberFormat.getNumberInstance(Locale.US).format(Constants.upgradeCosts[level]));
        buyButton.a(affordable);
        cantAffordIcon.a(!maxed && !affordable);
        selectTarget.v().L = maxed ? 0.6f : 1;
        g(pressed ? 0.95f : 1);
        super.a(batch, parentAlpha);
    }
}
