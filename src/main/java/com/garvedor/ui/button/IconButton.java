package com.garvedor.ui.button;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.e;
import com.badlogic.gdx.scenes.scene2d.utils.k;
import com.badlogic.gdx.utils.Scaling;

/**
 * Button whose only child is a scaled image, so the icon follows the button state each frame.
 */
public class IconButton extends com.badlogic.gdx.scenes.scene2d.ui.a_2 {
	private final Image icon;
	private e.a_2 style;

	public IconButton (k drawable) {
		this(new e.a_2(null, null, null, drawable, null, null));
	}

	public IconButton (e.a_2 style) {
		super(style);
		icon = new Image();
		icon.a(Scaling.fit);
		d(icon);
		a(style);
		d(J());
		e(K());
	}

	@Override
	public void a (com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
		// Refresh the icon before drawing so it reflects this frame's pressed, hovered, checked
		// and disabled state.
		updateIcon();
		super.a(batch, parentAlpha);
	}

	@Override
	public void a (com.badlogic.gdx.scenes.scene2d.ui.a_2.a_3 style) {
		// Only this style carries the icon drawables read by updateIcon.
		if (!(style instanceof e.a_2)) throw new IllegalArgumentException("style must be an ImageButtonStyle.");
		super.a(style);
		this.style = (e.a_2)style;
		// the super constructor sets the style before the icon exists
		if (icon != null) updateIcon();
	}

	private void updateIcon () {
		// A disabled button never counts as pressed, so the disabled icon wins over the pressed
		// one.
		boolean isPressed = G() && !I();
		if (I() && style.r != null)
			icon.a(style.r);
		else if (isPressed && style.n != null)
			icon.a(style.n);
		else if (F() && style.p != null)
			icon.a((style.q != null && H()) ? style.q : style.p);
		else if (H() && style.o != null)
			icon.a(style.o);
		else if (style.m != null)
			icon.a(style.m);

		// shrink the icon slightly around its center while pressed
		icon.d(icon.z() / 2.0f, icon.A() / 2.0f);
		// At 0.95 a 100 pixel icon draws as 95 pixels while pressed; the origin set above keeps it
		// centered.
		icon.g(isPressed ? 0.95f : 1);
	}
}
