/*
 * Popup for one cart save slot backed by GameStorage and a Rope: an unlocked slot shows whether it
 * is used plus load and save buttons, a locked slot shows a lock image, a message and a buy
 * button. draw checks each frame whether a click toggled a button on; load copies the stored
 * string into the Rope, save stores the Rope's serialized form, buy asks the platform to purchase
 * the slot's product, and each then closes the dialog and logs an event.
 */
package com.garvedor.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garvedor.app.Constants;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.level.ui.Rope;
import com.garvedor.ui.button.IconButton;

public class SaveSlotDialog extends PopupDialog {
    private final int slot;
    private final int slotIndex;
    private final Rope slotData;

    private Button loadButton, saveButton, buyButton;

    /**
     * slotIndex and slot together select the stored string, passed to GameStorage as (slotIndex,
     * slot).
     */
    public SaveSlotDialog(final Game game, boolean reloadOnClose, int slot, int slotIndex, Rope slotData) {
        super(game, reloadOnClose, true);

        this.slotData = slotData;
        this.slotIndex = slotIndex;
        this.slot = slot;

        // An empty stored value means the slot holds no cart.
        final boolean exists = !"".equals(GameStorage.getCartSlot(slotIndex, slot));
        // purchase is true when GameStorage reports the slot unlocked, which selects the load and
        // save layout.
        final boolean purchase = GameStorage.isSlotUnlocked(slotIndex);

        buyButton = new IconButton(new TextureRegionDrawable(GameAssets.getSlotButton));
        if (exists) {
            loadButton = new IconButton(new TextureRegionDrawable(GameAssets.loadCartButton));
        } else {
            loadButton = new IconButton(new TextureRegionDrawable(GameAssets.loadCartButton));
            // A disabled Button ignores clicks and never becomes checked, so draw cannot load an
            // empty slot.
            loadButton.setDisabled(true);
            loadButton.getColor().a = 0.3f;
        }
        saveButton = new IconButton(new TextureRegionDrawable(GameAssets.saveCartButton));

        Table packTable = new Table();

        if (purchase) {
            // The heading spans both columns so load and save sit side by side below it.
            packTable.add(new Label(exists ? "This slot is already used" : "This slot is empty",
                    new Label.LabelStyle(GameAssets.plutoBold23Font,
                            new Color(0.37f, 0.24f, 0.11f, 1.0f)))).colspan(2).padBottom(ScreenScale.scaleUp(5)).padTop(ScreenScale.scaleUp(5)).row();
            packTable.add(loadButton).padBottom(ScreenScale.scaleUp(5)).padRight(ScreenScale.scaleUp(2)).padTop(ScreenScale.scaleUp(5));
            packTable.add(saveButton).padBottom(ScreenScale.scaleUp(5)).padLeft(ScreenScale.scaleUp(2)).padTop(ScreenScale.scaleUp(5));
        } else {
            packTable.add(new Image(GameAssets.slotLocked)).size(GameAssets.slotLocked.getRegionWidth(), GameAssets.slotLocked.getRegionHeight()).padBottom(ScreenScale.scaleUp(10)).row();
            packTable.add(new Label("This slot is locked", new Label.LabelStyle(GameAssets.plutoBold23Font, new Color(0.37f, 0.24f, 0.11f, 1f)))).row();
            packTable.add(buyButton).padBottom(ScreenScale.scaleUp(5)).padTop(ScreenScale.scaleUp(5));
        }

        addActor(packTable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Buttons that were not added to the table are never clicked, so only the shown ones can
        // pass these checks.
        if (loadButton.isChecked()) {
            GameAssets.playSound(GameAssets.clickSound);
            slotData.deserialize(GameStorage.getCartSlot(slotIndex, slot));
            close();
            // Unchecking after close keeps the frames drawn during the fade-out from repeating the
            // action.
            loadButton.toggle();

            game.getPlatform().logEvent("SaveSlot:Load:" + slotIndex);
        }

        if (saveButton.isChecked()) {
            // saves the current data into this slot
            GameAssets.playSound(GameAssets.clickSound);
            GameStorage.setCartSlot(slotIndex, slot, slotData.serialize());
            close();
            saveButton.toggle();

            game.getPlatform().logEvent("SaveSlot:Save:" + slotIndex);
        }

        if (buyButton.isChecked()) {
            GameAssets.playSound(GameAssets.clickSound);
            // Index 0 holds an empty string so slotIndex 1 to 3 map straight to the three slot
            // products; slotIndex 2 buys SLOT_2_PRODUCT, and an index above 3 throws
            // ArrayIndexOutOfBoundsException.
            String[] productIds = new String[]{"", Constants.SLOT_1_PRODUCT, Constants.SLOT_2_PRODUCT, Constants.SLOT_3_PRODUCT};
            game.getPlatform().purchase(productIds[slotIndex]);
            close();
            buyButton.toggle();

            game.getPlatform().logEvent("SaveSlot:Buy:" + slotIndex);
        }
    }
}
