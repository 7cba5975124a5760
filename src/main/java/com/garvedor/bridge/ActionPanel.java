/*
 * Builds the half-scale editing panel of the bridge screen, where touches on the background place
 * and drag blocks or segments on a Rope board. Placements stay within fixed bounds and within
 * counts set by stored upgrades. Three radio tool buttons pick the mode: two send background
 * touches to the board, and the third hands touches to the board itself. A separate button undoes
 * on a tap and clears the board on a long press, which act times. Four save-slot buttons open a
 * dialog for the stage, and the play button stores the board and starts the level; show and hide
 * slide the two button columns in and out, and a first-time tutorial chains popup prompts through
 * the tool listeners until closePopup runs.
 */
package com.garvedor.bridge;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garvedor.app.Constants;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.level.ui.Rope;
import com.garvedor.ui.dialog.SaveSlotDialog;
import com.garvedor.ui.dialog.TapListener;

/**
 * Scaled to half size in the constructor, so every panel-local touch position is halved before it
 * is handed to the board.
 */
public class ActionPanel extends Group {
    /**
     * Set on a press of helpButton and cleared on release or once a long press fires; act advances
     * holdTime only while it is set.
     */
    private boolean holding = false;
    private float holdTime = 0.0f;
    /**
     * The construction the panel edits; every placement, drag, undo and clear goes to it, and its
     * block and segment counts drive the count images.
     */
    private final Rope board;
    /**
     * Root of the tutorial prompts; non-null exactly from showTutorial until closePopup.
     */
    private Group popup;
    /**
     * Owned outside this panel; it is only dimmed and locked during the tutorial.
     */
    private final Button exitButton;
    private final int levelId;
    private final int stageId;
    private final BridgeScreen screen;
    /**
     * Four save-slot buttons, top to bottom; index i is the slot number passed to storage and to
     * the dialog.
     */
    private Button[] slots = new Button[4];
    /**
     * worldId and levelId are only passed on to startLevel, while stageId also keys every storage
     * lookup.
     */
    private final int worldId;
    private Image background;
    private Image boardFrame;
    private Image hintImage;
    private Group slotGroup;
    private Button bodyTool;
    private Group menuGroup;
    private Button wheelTool;
    private Button cancelButton;
    private Button helpButton;
    private Image leftHint;
    private Image rightHint;
    private Button playButton;

    public ActionPanel(BridgeScreen bridgeScreen, int worldId, int levelId, int stageId, Rope board, Button exitButton) {
        this.screen = bridgeScreen;
        this.worldId = worldId;
        this.levelId = levelId;
        this.stageId = stageId;
        this.board = board;
        this.exitButton = exitButton;
        this.background = new Image(GameAssets.buildScreenBackground);
        // Offsetting by half the scaled size centres the background on the panel origin, which the
        // touch handlers rely on when they subtract half the size.
        this.background.setPosition(-ScreenScale.scaledWidth854 / 2, -ScreenScale.scaledHeight600 / 2);
        this.background.setOrigin(GameAssets.buildScreenBackground.getWidth() / 2, GameAssets.buildScreenBackground.getHeight() / 2);
        this.background.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent ev, float x, float y, int pointer, int button) {
                boolean handled = false;
                // Touch x is background-local; subtracting half the width makes it
                // centre-relative, and halving matches the panel's 0.5 scale. A touch 400 units
                // right of the centre gives 200, which the check below refuses whenever that
                // exceeds scaleUp(150.0f).
                float x2 = (x - ScreenScale.scaledWidth854 / 2) * 0.5f;
                float y2 = (y - ScreenScale.scaledHeight600 / 2) * 0.5f;
                // only touches inside the building area count
                if (!(x2 > ScreenScale.scaleUp(150.0f)) && !(x2 < ScreenScale.scaleUp(-143.5f))
                        && !(y2 < ScreenScale.scaleUp(-106.0f)) && !(y2 > ScreenScale.scaleUp(96.0f))) {
                    // wheelTool is checked before bodyTool, so if both report checked, a block is placed.
                    // Returning false leaves the touch unhandled, so no drag follows a refused
                    // placement.
                    if (ActionPanel.this.wheelTool.isChecked()) {
                        // A block is refused once the remaining count reaches zero; upgrade level
                        // 1 allows 1 + 2 = 3 blocks.
                        if (ActionPanel.this.getLeftCount() == 0) {
                            return handled;
                        }
                        ActionPanel.this.board.addBlock(x2, y2);
                    } else if (ActionPanel.this.bodyTool.isChecked()) {
                        // Segments follow the same rule; upgrade level 0 allows 0 + 3 = 3
                        // segments.
                        if (ActionPanel.this.getRightCount() == 0) {
                            return handled;
                        }
                        ActionPanel.this.board.addSegment(x2, y2);
                    }
                    // After every accepted touch, both count images and the frame fade are
                    // updated. handled becomes true even when neither tool is checked.
                    ActionPanel.this.refresh();
                    handled = true;
                }
                return handled;
            }

            @Override
            public void touchDragged(InputEvent ev, float x, float y, int pointer) {
                // Unlike touchDown, drags are clamped to the building rectangle rather than
                // dropped, so a piece pulled past the edge stays pinned on the border.
                float x2 = (x - ScreenScale.scaledWidth854 / 2) * 0.5f;
                float y2 = (y - ScreenScale.scaledHeight600 / 2) * 0.5f;
                if (x2 < ScreenScale.scaleUp(-143.5f)) {
                    x2 = ScreenScale.scaleUp(-143.5f);
                }
                if (x2 > ScreenScale.scaleUp(150.0f)) {
                    x2 = ScreenScale.scaleUp(150.0f);
                }
                if (y2 < ScreenScale.scaleUp(-106.0f)) {
                    y2 = ScreenScale.scaleUp(-106.0f);
                }
                if (y2 > ScreenScale.scaleUp(96.0f)) {
                    y2 = ScreenScale.scaleUp(96.0f);
                }
                // Moves the piece that the matching touchDown just added, picked by the same
                // checked tool.
                if (ActionPanel.this.wheelTool.isChecked()) {
                    ActionPanel.this.board.moveLastBlock(x2, y2);
                } else if (ActionPanel.this.bodyTool.isChecked()) {
                    ActionPanel.this.board.moveLastSegment(x2, y2);
                }
            }
        });
        this.boardFrame = new Image(GameAssets.buildScreenInfo);
        this.boardFrame.setPosition(-ScreenScale.scaledWidth854 / 2, -ScreenScale.scaledHeight600 / 2);
        this.boardFrame.setOrigin(GameAssets.buildScreenInfo.getWidth() / 2, GameAssets.buildScreenInfo.getHeight() / 2);
        // Overlay only; disabled so that touches fall through to the background beneath.
        this.boardFrame.setTouchable(Touchable.disabled);
        // Visible only when an upgrade is affordable; see updateHintVisibility.
        this.hintImage = new Image(GameAssets.availableUpgrades);
        this.hintImage.setPosition(ScreenScale.scaleUp(-352.0f), ScreenScale.scaleUp(-232.0f));
        this.hintImage.setTouchable(Touchable.disabled);
        this.slotGroup = new Group();
        // Left column near the stage's left edge; hide parks it 100 units further left, so show
        // can slide it back here.
        this.slotGroup.setPosition(-bridgeScreen.getStage().getWidth() / 2.0f + ScreenScale.scaleUp(22.0f), -ScreenScale.scaledHeight480 / 2 + ScreenScale.scaleUp(10.0f));
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i] = new Button(slotStyle(i));
            // Slot 0 sits at 360 and slot 3 at 360 - 3 * 80 = 120; playButton sits below them at
            // 40.
            this.slots[i].setPosition(ScreenScale.scaleUp(0.0f), ScreenScale.scaleUp(360.0f - i * 80));
            // Copied into a final local so each listener keeps its own slot index.
            final int slot = i;
            this.slots[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent ev, float x, float y) {
                    GameAssets.playSound(GameAssets.clickSound);
                    // Opened on the screen's overlay group rather than inside this half-scale
                    // panel.
                    SaveSlotDialog saveSlotDialog = new SaveSlotDialog(ActionPanel.this.screen.getGame(), false, stageId, slot, ActionPanel.this.board);
                    saveSlotDialog.addListener(new TapListener() {
                        @Override
                        public void onTap() {
                            // Rebuilds only this slot's style from storage, so it shows the saved,
                            // empty or locked look after the dialog. It also refreshes the counts
                            // in case the board changed.
                            ActionPanel.this.slots[slot].setStyle(ActionPanel.this.slotStyle(slot));
                            ActionPanel.this.refresh();
                        }
                    });
                    ActionPanel.this.screen.overlayGroup.addActor(saveSlotDialog);
                }
            });
            this.slotGroup.addActor(this.slots[i]);
        }
        this.playButton = new Button(new TextureRegionDrawable(GameAssets.playButtonStyle.up), new TextureRegionDrawable(GameAssets.playButtonStyle.down));
        this.playButton.setPosition(ScreenScale.scaleUp(0.0f), ScreenScale.scaleUp(40.0f));
        this.playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float x, float y) {
                GameAssets.playSound(GameAssets.clickSound);
                // Saves the board as the stage's last save only outside the tutorial and only with
                // at least one block and one segment. The level starts either way, since the
                // tutorial does not lock playButton.
                if (!ActionPanel.this.isPopupOpen() && ActionPanel.this.board.getBlockCount() > 0 && ActionPanel.this.board.getSegmentCount() > 0) {
                    GameStorage.setLastCartSave(stageId, ActionPanel.this.board.serialize());
                }
                ActionPanel.this.screen.getGame().startLevel(worldId, levelId, stageId);
            }
        });
        this.slotGroup.addActor(this.playButton);
        this.menuGroup = new Group();
        // Right column, 90 units in from the right edge; hide parks it 10 units past the edge, and
        // show's -100 slide returns it here.
        this.menuGroup.setPosition(bridgeScreen.getStage().getWidth() / 2.0f - ScreenScale.scaleUp(90.0f), -ScreenScale.scaledHeight480 / 2 + ScreenScale.scaleUp(10.0f));
        this.bodyTool = new Button(new TextureRegionDrawable(GameAssets.bodyButtonStyle.up), new TextureRegionDrawable(GameAssets.bodyButtonStyle.down), new TextureRegionDrawable(GameAssets.bodyButtonStyle.down));
        this.bodyTool.setPosition(ScreenScale.scaleUp(0.0f), ScreenScale.scaleUp(200.0f));
        this.bodyTool.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float x, float y) {
                GameAssets.playSound(GameAssets.clickSound);
                // Picking a placing tool gives touches back to the background and takes them from
                // the board.
                ActionPanel.this.setBoardTouchable(false);
                // During the tutorial, this click is the step that follows showResultPrompt
                // re-enabling bodyTool.
                if (ActionPanel.this.isPopupOpen()) {
                    ActionPanel.this.showSegmentPrompt();
                }
            }
        });
        // Checked before the ButtonGroup is built, so segment placement is the starting tool.
        this.bodyTool.setChecked(true);
        this.wheelTool = new Button(new TextureRegionDrawable(GameAssets.wheelButtonStyle.up), new TextureRegionDrawable(GameAssets.wheelButtonStyle.down), new TextureRegionDrawable(GameAssets.wheelButtonStyle.down));
        this.wheelTool.setPosition(ScreenScale.scaleUp(0.0f), ScreenScale.scaleUp(280.0f));
        this.wheelTool.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float x, float y) {
                GameAssets.playSound(GameAssets.clickSound);
                ActionPanel.this.setBoardTouchable(false);
                if (ActionPanel.this.isPopupOpen()) {
                    ActionPanel.this.showAimPrompt();
                }
            }
        });
        this.cancelButton = new Button(new TextureRegionDrawable(GameAssets.cutButtonStyle.up), new TextureRegionDrawable(GameAssets.cutButtonStyle.down), new TextureRegionDrawable(GameAssets.cutButtonStyle.down));
        this.cancelButton.setPosition(ScreenScale.scaleUp(0.0f), ScreenScale.scaleUp(120.0f));
        this.cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float x, float y) {
                GameAssets.playSound(GameAssets.clickSound);
                ActionPanel.this.setBoardTouchable(true);
            }
        });
        // Not kept in a field, because libGDX buttons hold a reference to their group. The group
        // keeps exactly one of the three checked by default, so touchDown always sees a single
        // mode.
        new ButtonGroup<>(this.bodyTool, this.wheelTool, this.cancelButton);
        this.helpButton = new Button(new TextureRegionDrawable(GameAssets.deleteButtonStyle.up), new TextureRegionDrawable(GameAssets.deleteButtonStyle.down));
        this.helpButton.setPosition(ScreenScale.scaleUp(0.0f), ScreenScale.scaleUp(40.0f));
        // A raw InputListener rather than a ClickListener, because press and release are timed
        // separately.
        this.helpButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent ev, float x, float y, int pointer, int button) {
                ActionPanel.this.holding = true;
                ActionPanel.this.holdTime = 0.0f;
                // Returning true makes scene2d deliver the matching touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent ev, float x, float y, int pointer, int button) {
                // Clearing holding first stops act from timing this press any further.
                ActionPanel.this.holding = false;
                // a short tap undoes, a long press is handled in act(float)
                if (ActionPanel.this.holdTime < 0.4f) {
                    GameAssets.playSound(GameAssets.clickSound);
                    ActionPanel.this.board.undo();
                    ActionPanel.this.refresh();
                }
            }
        });
        // Both images start at quantityTextures[0] and are replaced by refresh. leftHint sits
        // beside bodyTool at 200, and rightHint beside wheelTool at 280.
        this.leftHint = new Image(GameAssets.quantityTextures[0]);
        this.leftHint.setPosition(ScreenScale.scaleUp(-10.0f), ScreenScale.scaleUp(195.0f));
        this.leftHint.setTouchable(Touchable.disabled);
        this.rightHint = new Image(GameAssets.quantityTextures[0]);
        this.rightHint.setPosition(ScreenScale.scaleUp(-10.0f), ScreenScale.scaleUp(275.0f));
        this.rightHint.setTouchable(Touchable.disabled);
        this.menuGroup.addActor(this.wheelTool);
        this.menuGroup.addActor(this.bodyTool);
        this.menuGroup.addActor(this.helpButton);
        this.menuGroup.addActor(this.cancelButton);
        this.menuGroup.addActor(this.leftHint);
        this.menuGroup.addActor(this.rightHint);
        // Added back to front, so the frame, hint and both columns draw over the background and
        // receive touches before it.
        addActor(this.background);
        addActor(this.boardFrame);
        addActor(this.hintImage);
        addActor(this.slotGroup);
        addActor(this.menuGroup);
        // Halves the whole panel; every touch-to-board conversion multiplies by 0.5 to match.
        setScale(0.5f);
        updateHintVisibility();
        // Starts with the background taking touches and the board ignoring them, which matches
        // bodyTool being checked.
        setBoardTouchable(false);
        // The tutorial runs only for stage 0, with zero coins, no stored last save for stage 0 and
        // road (0, 1) not unlocked.
        if (!GameStorage.isRoadUnlocked(0, 1) && GameStorage.getCoins() == 0 && stageId == 0 && !GameStorage.hasLastCartSave(0)) {
            showTutorial();
        }
    }

    public void show() {
        // Stops any slide or fade left from an earlier show or hide before new ones start.
        this.background.clearActions();
        this.boardFrame.clearActions();
        this.slotGroup.clearActions();
        this.menuGroup.clearActions();
        setVisible(true);
        updateHintVisibility();
        refresh();
        // The slides are relative: hide parks slotGroup at -w/2 - 78, and moving 100 right ends at
        // -w/2 + 22, the constructor position. So show expects hide to have run first.
        this.slotGroup.addAction(Actions.sequence(Actions.delay(0.3f),
                Actions.parallel(Actions.moveBy(ScreenScale.scaleUp(100.0f),
                ScreenScale.scaleUp(0.0f), 0.3f, Interpolation.circle), Actions.fadeIn(0.3f))));
        // menuGroup mirrors this: w/2 + 10 - 100 = w/2 - 90.
        this.menuGroup.addAction(Actions.sequence(Actions.delay(0.3f),
                Actions.parallel(Actions.moveBy(ScreenScale.scaleUp(-100.0f),
                ScreenScale.scaleUp(0.0f), 0.3f, Interpolation.circle), Actions.fadeIn(0.3f))));
        this.background.addAction(Actions.fadeIn(0.3f));
        // The frame stops at 0.4 rather than full opacity.
        this.boardFrame.addAction(Actions.alpha(0.4f, 0.3f));
    }

    public void hide() {
        this.background.clearActions();
        this.boardFrame.clearActions();
        this.slotGroup.clearActions();
        this.menuGroup.clearActions();
        setVisible(false);
        // Alpha is zeroed directly so the fades in show start from invisible.
        this.background.getColor().a = 0.0f;
        this.boardFrame.getColor().a = 0.0f;
        this.slotGroup.getColor().a = 0.0f;
        this.menuGroup.getColor().a = 0.0f;
        // Parks slotGroup 100 units left of its shown position, past the left edge.
        this.slotGroup.setPosition(-this.screen.getStage().getWidth() / 2.0f - ScreenScale.scaleUp(78.0f), -ScreenScale.scaledHeight480 / 2 + ScreenScale.scaleUp(10.0f));
        this.menuGroup.setPosition(this.screen.getStage().getWidth() / 2.0f + ScreenScale.scaleUp(10.0f), -ScreenScale.scaledHeight480 / 2 + ScreenScale.scaleUp(10.0f));
    }

    public void refresh() {
        // Each image index is a remaining count: leftHint shows segments left and rightHint shows
        // blocks left. For example, 3 allowed minus 1 placed shows quantityTextures[2], so counts
        // must stay within that array.
        this.leftHint.setDrawable(new TextureRegionDrawable(GameAssets.quantityTextures[getRightCount()]));
        this.rightHint.setDrawable(new TextureRegionDrawable(GameAssets.quantityTextures[getLeftCount()]));
        // The frame fades down once anything is built and fades back up when the board is empty.
        if (this.board.getSegmentCount() > 0 || this.board.getBlockCount() > 0) {
            showHint();
        } else {
            hideHint();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Hold timing and the cancel-mode refresh run only before the screen has started.
        if (!this.screen.started) {
            if (this.holding) {
                this.holdTime += delta;
                // long press on the delete button clears the whole board
                if (this.holdTime > 0.4f) {
                    // Cleared so the board is cleared once per press; touchUp then sees a hold
                    // above 0.4 and skips the undo.
                    this.holding = false;
                    GameAssets.playSound(GameAssets.clickSound);
                    this.board.clearChildren();
                    refresh();
                }
            }
            // While cancelButton is checked, the board takes touches directly, so counts and frame
            // are re-read every frame instead of after a panel edit.
            if (this.cancelButton.isChecked()) {
                refresh();
            }
        }
    }

    public boolean isPopupOpen() {
        return this.popup != null;
    }

    private void showHint() {
        // Dims the frame to 0.2 only from above 0.5 and only when no fade is running, so repeated
        // refresh calls do not restart it. A call made during a fade is ignored, and a later
        // refresh retries.
        if (this.boardFrame.getColor().a > 0.5f && this.boardFrame.getActions().size == 0) {
            this.boardFrame.clearActions();
            this.boardFrame.addAction(Actions.alpha(0.2f, 0.3f));
        }
    }

    private void hideHint() {
        // The reverse of showHint: it raises the frame to full only from below 0.5, which also
        // covers the 0.4 that show leaves.
        if (this.boardFrame.getColor().a < 0.5f && this.boardFrame.getActions().size == 0) {
            this.boardFrame.clearActions();
            this.boardFrame.addAction(Actions.alpha(1.0f, 0.3f));
        }
    }

    private int getLeftCount() {
        // Blocks allowed are the stage's upgrade level in slot 0 plus 2, minus those placed; level
        // 0 with 2 placed gives 0.
        return (GameStorage.getPackUpgrade(this.stageId, 0) + 2) - this.board.getBlockCount();
    }

    private int getRightCount() {
        // Segments use upgrade slot 2 plus 3, minus those placed.
        return (GameStorage.getPackUpgrade(this.stageId, 2) + 3) - this.board.getSegmentCount();
    }

    private Button.ButtonStyle slotStyle(int slot) {
        // Gives the locked look when the slot is not unlocked. Otherwise it gives the saved look
        // when storage holds a non-empty entry for this slot and stage, else the empty-save look;
        // no checked drawable is set.
        return GameStorage.isSlotUnlocked(slot) ? !"".equals(GameStorage.getCartSlot(slot, this.stageId)) ? new Button.ButtonStyle(new TextureRegionDrawable(GameAssets.savedButtonStyle.up), new TextureRegionDrawable(GameAssets.savedButtonStyle.down), null) : new Button.ButtonStyle(new TextureRegionDrawable(GameAssets.saveButtonStyle.up), new TextureRegionDrawable(GameAssets.saveButtonStyle.down), null) : new Button.ButtonStyle(new TextureRegionDrawable(GameAssets.lockedButtonStyle.up), new TextureRegionDrawable(GameAssets.lockedButtonStyle.down), null);
    }

    private void updateHintVisibility() {
        boolean isAnyToolAvailable = false;
        int i = 0;
        while (true) {
            // Walks upgrade slots 0 to 4 and stops at the first one that qualifies.
            if (i >= 5) {
                break;
            }
            int id = GameStorage.getPackUpgrade(this.stageId, i);
            // A level of 14 is skipped; any other level indexes upgradeCosts, so levels must stay
            // within that table.
            boolean isAlreadyUnlocked = id == 14;
            boolean isAffordable = GameStorage.getCoins() >= Constants.upgradeCosts[id];
            if (!isAlreadyUnlocked && isAffordable) {
                isAnyToolAvailable = true;
                break;
            }
            i++;
        }
        // The upgrades image shows only when some upgrade is not at 14 and its cost is within the
        // coins held.
        this.hintImage.setVisible(isAnyToolAvailable);
    }

    private void setBoardTouchable(boolean state) {
        // The background and the board take touches in turn: true hands them to the board, false
        // to the background.
        this.background.setTouchable(state ? Touchable.disabled : Touchable.enabled);
        this.board.setTouchable(state ? Touchable.enabled : Touchable.disabled);
    }

    /**
     * Tutorial step 1. Everything is dimmed and locked except wheelTool, so picking it is the only way
     * to go on. The wheelTool listener then calls showAimPrompt.
     */
    private void showTutorial() {
        this.popup = new Group();
        Image action = new Image(GameAssets.tutorialTextures[3]);
        // Centred horizontally by subtracting half the region width; every prompt step places its
        // main image this way.
        action.setPosition(-GameAssets.tutorialTextures[3].getRegionWidth() / 2, ScreenScale.scaleUp(100.0f));
        Image info = new Image(GameAssets.tutorialTextures[1]);
        info.setPosition(ScreenScale.scaleUp(250.0f), ScreenScale.scaleUp(50.0f));
        this.popup.addActor(action);
        this.popup.addActor(info);
        // wheelTool is left untouched, so it is the only live tool; playButton is not locked
        // either.
        this.cancelButton.setTouchable(Touchable.disabled);
        this.cancelButton.getColor().a = 0.5f;
        this.bodyTool.setTouchable(Touchable.disabled);
        this.bodyTool.getColor().a = 0.5f;
        this.helpButton.setTouchable(Touchable.disabled);
        this.helpButton.getColor().a = 0.5f;
        this.slots[0].setTouchable(Touchable.disabled);
        this.slots[0].getColor().a = 0.5f;
        this.slots[1].setTouchable(Touchable.disabled);
        this.slots[1].getColor().a = 0.5f;
        this.slots[2].setTouchable(Touchable.disabled);
        this.slots[2].getColor().a = 0.5f;
        this.slots[3].setTouchable(Touchable.disabled);
        this.slots[3].getColor().a = 0.5f;
        this.exitButton.setTouchable(Touchable.disabled);
        this.exitButton.getColor().a = 0.5f;
        // Disabled so that background taps cannot place pieces while the prompt shows.
        this.background.setTouchable(Touchable.disabled);
        // Added last, so the popup draws over both columns.
        addActor(this.popup);
    }

    public void closePopup() {
        if (isPopupOpen()) {
            // Removing and nulling the popup makes isPopupOpen false, so the tool listeners stop
            // advancing steps and playButton can save again.
            this.popup.clearChildren();
            this.popup.remove();
            this.popup = null;
            this.cancelButton.setTouchable(Touchable.enabled);
            this.cancelButton.getColor().a = 1.0f;
            this.bodyTool.setTouchable(Touchable.enabled);
            this.bodyTool.getColor().a = 1.0f;
            // wheelTool is restored too, since showAimPrompt dimmed it.
            this.wheelTool.setTouchable(Touchable.enabled);
            this.wheelTool.getColor().a = 1.0f;
            this.helpButton.setTouchable(Touchable.enabled);
            this.helpButton.getColor().a = 1.0f;
            this.slots[0].setTouchable(Touchable.enabled);
            this.slots[0].getColor().a = 1.0f;
            this.slots[1].setTouchable(Touchable.enabled);
            this.slots[1].getColor().a = 1.0f;
            this.slots[2].setTouchable(Touchable.enabled);
            this.slots[2].getColor().a = 1.0f;
            this.slots[3].setTouchable(Touchable.enabled);
            this.slots[3].getColor().a = 1.0f;
            this.exitButton.setTouchable(Touchable.enabled);
            this.exitButton.getColor().a = 1.0f;
            // The background stays untouchable until a tool button calls setBoardTouchable(false).
            this.background.setTouchable(Touchable.disabled);
        }
    }

    private void showAimPrompt() {
        // Drops step 1's images but keeps the same popup group.
        this.popup.clearChildren();
        Image action = new Image(GameAssets.tutorialTextures[4]);
        action.setPosition(-GameAssets.tutorialTextures[4].getRegionWidth() / 2, ScreenScale.scaleUp(100.0f));
        final Image info = new Image(GameAssets.tutorialTextures[2]);
        info.setPosition(ScreenScale.scaleUp(-165.0f), ScreenScale.scaleUp(-150.0f));
        info.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent ev, float touchX, float touchY, int pointer, int button) {
                // Adds the image's position to the local touch to get panel coordinates, then
                // halves them for the panel's scale. The popup group stays at the panel origin.
                float x = (info.getX() + touchX) * 0.5f;
                float y = (info.getY() + touchY) * 0.5f;
                // Places the block at the tapped point and positions it there, then moves on to
                // step 3.
                ActionPanel.this.board.addBlock(x, y);
                ActionPanel.this.board.moveLastBlock(x, y);
                ActionPanel.this.refresh();
                ActionPanel.this.showResultPrompt();
                return true;
            }
        });
        this.popup.addActor(action);
        this.popup.addActor(info);
        // Runs right after the wheelTool listener's setBoardTouchable(false) enabled the
        // background. Disabling both here leaves the info image as the only target.
        this.wheelTool.setTouchable(Touchable.disabled);
        this.wheelTool.getColor().a = 0.5f;
        this.background.setTouchable(Touchable.disabled);
    }

    /**
     * Step 3. Re-enables bodyTool only, so its press leads to showSegmentPrompt.
     */
    private void showResultPrompt() {
        // Replaces the aim images; the block placed in step 2 stays on the board, which is outside
        // the popup.
        this.popup.clearChildren();
        Image action = new Image(GameAssets.tutorialTextures[5]);
        action.setPosition(-GameAssets.tutorialTextures[5].getRegionWidth() / 2, ScreenScale.scaleUp(100.0f));
        Image info = new Image(GameAssets.tutorialTextures[1]);
        info.setPosition(ScreenScale.scaleUp(250.0f), ScreenScale.scaleUp(-30.0f));
        this.popup.addActor(action);
        this.popup.addActor(info);
        this.bodyTool.setTouchable(Touchable.enabled);
        this.bodyTool.getColor().a = 1.0f;
    }

    private void showSegmentPrompt() {
        this.popup.clearChildren();
        Image action = new Image(GameAssets.tutorialTextures[6]);
        action.setPosition(-GameAssets.tutorialTextures[6].getRegionWidth() / 2, ScreenScale.scaleUp(100.0f));
        Image hint = new Image(GameAssets.tutorialTextures[0]);
        hint.setPosition(ScreenScale.scaleUp(90.0f), ScreenScale.scaleUp(-40.0f));
        hint.addListener(new InputListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Converts the touch with the same constants the hint image was placed at. Local
                // (10, 20) gives x = (scaleUp(90) + 10) * 0.5 and y = (20 - scaleUp(40)) * 0.5.
                float x2 = (ScreenScale.scaleUp(90.0f) + x) * 0.5f;
                float y2 = (y - ScreenScale.scaleUp(40.0f)) * 0.5f;
                // Drags the segment that touchDown just added.
                ActionPanel.this.board.moveLastSegment(x2, y2);
            }

            @Override
            public boolean touchDown(InputEvent ev, float x, float y, int pointer, int button) {
                float x2 = (ScreenScale.scaleUp(90.0f) + x) * 0.5f;
                float y2 = (y - ScreenScale.scaleUp(40.0f)) * 0.5f;
                // Returning true below is what lets the drag and release reach this listener.
                ActionPanel.this.board.addSegment(x2, y2);
                ActionPanel.this.refresh();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing ends the step, whatever the drag did.
                ActionPanel.this.showFinalPrompt();
            }
        });
        this.popup.addActor(action);
        this.popup.addActor(hint);
        // As in showAimPrompt, this undoes the background enabling that the bodyTool listener did
        // just before.
        this.bodyTool.setTouchable(Touchable.disabled);
        this.bodyTool.getColor().a = 0.5f;
        this.background.setTouchable(Touchable.disabled);
    }

    private void showFinalPrompt() {
        this.popup.clearChildren();
        Image action = new Image(GameAssets.tutorialTextures[7]);
        action.setPosition(-GameAssets.tutorialTextures[7].getRegionWidth() / 2, ScreenScale.scaleUp(100.0f));
        Image info = new Image(GameAssets.tutorialTextures[1]);
        info.setPosition(ScreenScale.scaleUp(250.0f), ScreenScale.scaleUp(130.0f));
        this.popup.addActor(action);
        this.popup.addActor(info);
        // Only exitButton is re-enabled; the other controls stay locked until closePopup runs.
        this.exitButton.setTouchable(Touchable.enabled);
        this.exitButton.getColor().a = 1.0f;
    }
}
