/*
 * Shows a coin image on the stage at the position of a Box2D body, links itself to that body, and
 * plays a short rise-and-fade animation when collected.
 */
package com.garvedor.level.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.ScreenScale;

public class Bubble extends Image
{
	/**
	 * Returned unchanged by getValue.
	 */
	private final int index;
	private final Body body;
	private boolean marked = false;

	public Bubble(Body body, int index)
	{
		super(GameAssets.coinsIcon);
		this.index = index;
		this.body = body;
		// Stores this actor as the body's user data, so code that only holds the body can reach
		// the bubble.
		body.setUserData(this);
		setOrigin(GameAssets.coinsIcon.getRegionWidth() / 2, GameAssets.coinsIcon.getRegionHeight() / 2);
		// The body position is in meters, so it is converted to pixels and shifted by the origin
		// so the image center sits on the body.
		setPosition(ScreenScale.toPixels(body.getPosition().x) - getOriginX(), ScreenScale.toPixels(body.getPosition().y) - getOriginY());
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
		// The image fades over 0.8 s while rising 150 px over 1 s; the removal step runs only
		// after both finish, at 1 s. The body is not touched here.
		addAction(Actions.sequence(
			Actions.parallel(Actions.fadeOut(0.8f),
				Actions.moveBy(0, 150, 1f, Interpolation.circleOut)),
			Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					clearActions();
					remove();
				}
			})));
	}

	public void setMarked(boolean marked)
	{
		this.marked = marked;
	}

	public boolean isMarked()
	{
		return this.marked;
	}
}
