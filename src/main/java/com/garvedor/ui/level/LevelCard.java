/*
 * Builds a tappable card for one upgrade slot of one cart and keeps it in step with the saved
 * upgrade level and coin count. The constructor stacks images and labels that cannot be touched
 * over one background image, so that image's click listener takes every tap. A tap reads the
 * slot's level from GameStorage and either spends coins to raise it and logs the purchase through
 * the platform, or opens a StoreDialog. No level or coin value is cached on the card. Each draw
 * reads both again, so images, labels, icons and the press scale follow changes made anywhere.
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

/**
 * Upgrade card for one upgrade slot of a cart. A tap buys the next level (up to 14) at its price
 * in Constants.upgradeCosts, or opens the store when the coins fall short.
 */
public class LevelCard extends Group {

    /**
     * Kept for draw, which reads this cart and slot's level from GameStorage again each frame; the
     * world is needed only in the constructor, for textures.
     */
    private final int cartIndex, slotIndex;

    private Button buyButton, cantAffordIcon;
    private Image selectTarget, levelImage;
    private Label levelLabel, priceLabel;
    /**
     * True from touch down to touch up on the background; draw turns it into a 0.95 scale.
     */
    private boolean pressed;

    public LevelCard(final int world, final int cart, final int slot) {
        cartIndex = cart;
        slotIndex = slot;

        final Game game = Game.getInstance();

        float tileWidth = GameAssets.levelTextures[world].getRegionWidth();
        // The bounds are centred on the parent's origin, so the card's position is its middle; the
        // size is that of the world's card texture.
        setBounds(-tileWidth / 2, -GameAssets.levelTextures[world].getRegionHeight() / 2, tileWidth, GameAssets.levelTextures[world].getRegionHeight());

        // The buttons only show the state; the whole card takes the tap.
        buyButton = new IconButton(new TextureRegionDrawable(GameAssets.upgradeMenuButton));
        buyButton.setPosition((tileWidth / 2 - GameAssets.upgradeMenuButton.getRegionWidth() / 2), ScreenScale.scaleUp(10));
        buyButton.setTouchable(Touchable.disabled);

        cantAffordIcon = new IconButton(new TextureRegionDrawable(GameAssets.notEnoughCoinsIcon));
        cantAffordIcon.setPosition((tileWidth / 2 - GameAssets.notEnoughCoinsIcon.getRegionWidth() / 2), ScreenScale.scaleUp(10));
        cantAffordIcon.setTouchable(Touchable.disabled);

        Color brown = new Color(0.54f, 0.37f, 0.23f, 1);
        // Level and price sit on the card's dark strip, in the light colour ShopItem uses there.
        Color light = new Color(0.89f, 0.85f, 0.82f, 1);

        Label titleLabel = new Label(Constants.upgradeNames[slot], new Label.LabelStyle(GameAssets.plutoBold14Font, brown));
        titleLabel.setWrap(true);
        titleLabel.setWidth(tileWidth - ScreenScale.scaleUp(10));
        titleLabel.setPosition(ScreenScale.scaleUp(5), ScreenScale.scaleUp(240));
        titleLabel.setAlignment(Align.center);
        titleLabel.setTouchable(Touchable.disabled);

        Image icon = new Image(GameAssets.upgradeIcons[slot]);
        icon.setPosition(tileWidth / 2 - GameAssets.upgradeIcons[slot].getRegionWidth() / 2, ScreenScale.scaleUp(160));
        icon.setTouchable(Touchable.disabled);

        // Five level images for levels 0 to 14, three levels each.
        levelImage = new Image(GameAssets.upgradeTextures[slot][0]);
        levelImage.setPosition(tileWidth / 2 - GameAssets.upgradeTextures[slot][0].getRegionWidth() / 2, ScreenScale.scaleUp(130));
        levelImage.setTouchable(Touchable.disabled);

        levelLabel = new Label("", new Label.LabelStyle(GameAssets.plutoBold14Font, light));
        levelLabel.setWidth(tileWidth);
        levelLabel.setPosition(0, ScreenScale.scaleUp(95));
        levelLabel.setAlignment(Align.center);
        levelLabel.setTouchable(Touchable.disabled);

        priceLabel = new Label("", new Label.LabelStyle(GameAssets.plutoBold14Font, light));
        priceLabel.setWidth(tileWidth);
        priceLabel.setPosition(0, ScreenScale.scaleUp(68));
        priceLabel.setAlignment(Align.center);
        priceLabel.setTouchable(Touchable.disabled);

        // The world's card texture is the only child that takes touches, and because it is added
        // first it draws beneath the rest.
        selectTarget = new Image(GameAssets.levelTextures[world]);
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
                // The level is read at tap time, so the price and the limit follow the stored
                // value even if it changed since the last frame.
                int level = GameStorage.getPackUpgrade(cart, slot);
                if (level >= 14)
                    return;
                // Levels 0 to 13 index the price of the next level, and the return above keeps 14
                // out of range. For example, at level 5 a tap costs upgradeCosts[5] and stores 6.
                int price = Constants.upgradeCosts[level];
                // Coins exactly equal to the price are enough and leave zero.
                if (GameStorage.getCoins() >= price) {
                    GameStorage.setCoins(GameStorage.getCoins() - price);
                    GameStorage.setPackUpgrade(cart, slot, level + 1);
                    game.getPlatform().logPurchase("Coins", price, "Upgrade", Constants.upgradeNames[slot]);
                } else {
                    // Nothing is spent or raised on this branch; the store goes onto the stage of
                    // whatever screen is current.
                    game.getCurrentScreen().getStage().addActor(new StoreDialog(game, true));
                }
            }
        });

        addActor(selectTarget);
        addActor(buyButton);
        addActor(cantAffordIcon);
        addActor(titleLabel);
        addActor(icon);
        addActor(levelImage);
        addActor(levelLabel);
        addActor(priceLabel);

        // setScale in draw pivots on this centre, so a pressed card shrinks in place.
        setOrigin(selectTarget.getWidth() / 2, selectTarget.getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        int level = GameStorage.getPackUpgrade(cartIndex, slotIndex);
        boolean maxed = level >= 14;
        // maxed is tested first so upgradeCosts is never read at index 14.
        boolean affordable = !maxed && GameStorage.getCoins() >= Constants.upgradeCosts[level];

        // Integer division maps levels 0 to 14 onto images 0 to 4: levels 0–2 give 0, 12–14 give
        // 4.
        levelImage.setDrawable(new TextureRegionDrawable(GameAssets.upgradeTextures[slotIndex][level / 3]));
        levelLabel.setText("LEVEL " + level + "/14");
        // Prices are grouped in the US way whatever the device locale, so 12500 shows as 12,500.
        priceLabel.setText(maxed ? "MAX" : NumberFormat.getNumberInstance(Locale.US).format(Constants.upgradeCosts[level]));
        buyButton.setVisible(affordable);
        // At most one of the two icons shows, and at level 14 neither does.
        cantAffordIcon.setVisible(!maxed && !affordable);
        // At level 14 the background is dimmed to alpha 0.6, while the other children keep their
        // own colour.
        selectTarget.getColor().a = maxed ? 0.6f : 1;
        setScale(pressed ? 0.95f : 1);
        super.draw(batch, parentAlpha);
    }
}
