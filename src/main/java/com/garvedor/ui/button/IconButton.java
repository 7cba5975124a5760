/*
 * Button whose icon comes from an ImageButtonStyle and is picked again on every draw from the
 * disabled, pressed, checked and hover state, then shrunk slightly while pressed. The
 * drawable-only constructor builds a style with just imageUp and no background drawables.
 */
package com.garvedor.ui.button;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

public class IconButton extends Button {
	private final Image icon;
	private ImageButton.ImageButtonStyle style;

	public IconButton (TextureRegionDrawable drawable) {
		this(new ImageButton.ImageButtonStyle(null, null, null, drawable, null, null));
	}

	/**
	 * Sized to its preferred size once the style and first icon are set.
	 */
	public IconButton (ImageButton.ImageButtonStyle style) {
		super(style);
		icon = new Image();
		icon.setScaling(Scaling.fit);
		add(icon);
		setStyle(style);
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Picking the icon here lets state changes show on the next frame without any listener.
		updateIcon();
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setStyle (Button.ButtonStyle style) {
		if (!(style instanceof ImageButton.ImageButtonStyle)) throw new IllegalArgumentException("style must be an ImageButtonStyle.");
		super.setStyle(style);
		this.style = (ImageButton.ImageButtonStyle)style;
		// the super constructor sets the style before the icon exists
		if (icon != null) updateIcon();
	}

	private void updateIcon () {
		// First match wins: disabled, then pressed, then checked (the hover variant if given),
		// then hover, then up; a null drawable moves on to the next case, and if none is set the
		// icon keeps its last drawable.
		boolean isPressed = isPressed() && !isDisabled();
		if (isDisabled() && style.imageDisabled != null)
			icon.setDrawable(style.imageDisabled);
		else if (isPressed && style.imageDown != null)
			icon.setDrawable(style.imageDown);
		else if (isChecked() && style.imageChecked != null)
			icon.setDrawable((style.imageCheckedOver != null && isOver()) ? style.imageCheckedOver : style.imageChecked);
		else if (isOver() && style.imageOver != null)
			icon.setDrawable(style.imageOver);
		else if (style.imageUp != null)
			icon.setDrawable(style.imageUp);

		// shrink the icon slightly around its center while pressed
		icon.setOrigin(icon.getImageWidth() / 2.0f, icon.getImageHeight() / 2.0f);
		icon.setScale(isPressed ? 0.95f : 1);
	}
}
