/*
 * Base group for popups: it fades in, tells the platform a popup opened, lays a translucent
 * background centered on its own origin and, when close is true, lets a tap on the background or
 * the close button end it. close fires a TapEvent, blocks input, fades out over 0.3 s, removes the
 * group and, only when reloadOnClose is set, tells the platform the popup closed.
 */
package com.garvedor.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.ui.button.IconButton;

public class PopupDialog extends Group {
    protected final Game game;
    protected final boolean reloadOnClose;
    protected final Image background;
    protected final Button button;

    public PopupDialog(Game game, boolean reloadOnClose, boolean close) {
        this.game = game;
        this.reloadOnClose = reloadOnClose;
        this.game.getPlatform().onPopupOpened();
        // Starting at zero alpha makes the 0.3 s fade-in begin from invisible.
        getColor().a = 0.0F;
        addAction(Actions.fadeIn(0.3F));

        background = new Image(GameAssets.whiteBackground);
        background.setPosition(-ScreenScale.scaledWidth854 / 2, -ScreenScale.scaledHeight600 / 2);
        background.getColor().a = 0.9F;
        if (close) {
            // tapping the background closes the dialog
            background.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    PopupDialog.this.close();
                    return true;
                }
            });
        }

        // The close button is always built and kept in a field, but it joins the group only when
        // close is true.
        button = new IconButton(new TextureRegionDrawable(GameAssets.closeButton));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameAssets.playSound(GameAssets.clickSound);
                PopupDialog.this.close();
            }
        });
        button.setPosition(ScreenScale.scaleUp(330), ScreenScale.scaleUp(170));

        addActor(background);
        if (close)
            addActor(button);
    }

    public void close() {
        // notify listeners, then fade out and remove the dialog
        fire(new TapEvent());
        // Disabling touch during the fade stops a second tap from firing another TapEvent and
        // queuing a second removal.
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                PopupDialog.this.remove();

                if (PopupDialog.this.reloadOnClose)
                    PopupDialog.this.game.getPlatform().onPopupClosed();
            }
        })));
    }
}
