package com.garvedor.level.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.a.a_2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.ScreenScale;

/**
 * Coin pickup drawn at a physics body; it registers itself as the body's user data.
 */
public class Bubble extends Image
{
	private final int index;
	private final Body body;
	private boolean marked = false;

	public Bubble(Body body, int index)
	{
		super(GameAssets.coinsIcon);
		this.index = index;
		this.body = body;
		body.a(this);
		d(GameAssets.coinsIcon.n() / 2, GameAssets.coinsIcon.o() / 2);
		a(ScreenScale.toPixels(body.a().x) - q(), ScreenScale.toPixels(body.a().y) - r());
	}

	public Body getBody()
	{
		return body;
	}

	public int getValue()
	{
		return index;
	}

	public void collect()
	{
		GameAssets.playSound(GameAssets.coinSound);
		// Grows and fades, then removes itself from the stage and clears its actions at the end of
		// the sequence.
		a(a_2.a(
			a_2.b(a_2.a(0.8f),
				a_2.b(0, 150, 1f, Interpolation.G)),
			a_2.a(new Runnable()
			{
				@Override
				public void run()
				{
					c();
					a();
				}
			})));
	}

	/**
	 * Flag holding pickup state; Bubble itself never reads it.
	 */
	public void setMarked(boolean marked)
	{
		this.marked = marked;
	}

	public boolean isMarked()
	{
		return this.marked;
	}
}
