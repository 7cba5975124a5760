/*
 * Draws a wheel that the player sizes and aims by dragging away from a fixed origin, and follows a
 * Box2D body once one is attached. Before setBody, dragTo sets the scale and rotation. After
 * setBody, act copies the position and angle from the body each frame, and push turns the body by
 * torque. reset detaches the body and joint and puts the image back at its origin, so it can be
 * edited again.
 */
package com.garvedor.level.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;

public class Crate extends Image
{
	private final Vector2 origin, dragPoint;
	private Body body;
	private WheelJoint joint;
	private final int index;

	public Crate(int kind, float originx, float originy)
	{
		// The kind selects the texture and also the upgrade slot read in dragTo.
		super(GameAssets.wheelTextures[kind]);
		this.index = kind;
		TextureRegion texture = GameAssets.wheelTextures[kind];
		this.origin = new Vector2(originx, originy);
		this.dragPoint = new Vector2(originx, originy);
		setOrigin(texture.getRegionWidth() / 2, texture.getRegionHeight() / 2);
		setSize(texture.getRegionWidth(), texture.getRegionHeight());
		setPosition(originx - getOriginX(), originy - getOriginY());
		// With the drag point equal to the origin, the distance is 0, so the scale starts at 0.3.
		dragTo(dragPoint.x, dragPoint.y);
	}

	@Override
	public void act(float dt)
	{
		super.act(dt);
		if (body != null)
		{
			setPosition(ScreenScale.toPixels(body.getPosition().x) - getOriginX(), ScreenScale.toPixels(body.getPosition().y) - getOriginY());
			setRotation(body.getAngle() * MathUtils.radiansToDegrees);
		}
	}

	public void dragTo(float x, float y)
	{
		dragPoint.x = x;
		dragPoint.y = y;
		// The scale grows by 1 for every scaleUp(150) pixels of drag and starts at 0.3. For
		// example, a drag of exactly scaleUp(150) gives 1.3 before the cap.
		float scale = origin.dst(dragPoint) / ScreenScale.scaleUp(150) + 0.3f;
		if (scale < 0.3f)
		{
			scale = 0.3f;
		}
		// The cap comes from upgrade slot 1: level 0 gives 0.3 (no growth), and level 14 gives 0.3
		// + 0.5 = 0.8.
		float maxScale = 0.3f + 0.5f * GameStorage.getPackUpgrade(index, 1) / 14.0f;
		if (scale > maxScale)
		{
			scale = maxScale;
		}
		setScale(scale);
		// The angle points from the drag point back toward the origin, so the crate faces away
		// from the drag direction.
		float angle = MathUtils.atan2(origin.y - dragPoint.y, origin.x - dragPoint.x) * MathUtils.radiansToDegrees;
		setRotation(angle);
	}

	public void setBody(Body body)
	{
		this.body = body;
	}

	public void setJoint(WheelJoint joint)
	{
		this.joint = joint;
	}

	public void push(float force)
	{
		if (this.body == null)
		{
			return;
		}
		float maxScale = 1f;
		// The divisor is 1 minus the scale. A scale of 0.3 gives 0.7 and a scale of 0.8 gives 0.2,
		// so larger crates get more torque for the same force.
		float scale = maxScale - getScaleX();
		this.body.applyTorque(force / scale, true);
	}

	public Body getBody()
	{
		return body;
	}

	public WheelJoint getJoint()
	{
		return joint;
	}

	public void reset()
	{
		setPosition(origin.x - getOriginX(), origin.y - getOriginY());
		// The body and joint are only forgotten here. Rope.removeBodies destroys them in the world
		// before calling this.
		body = null;
		joint = null;
	}

	public Vector2 getOrigin()
	{
		return origin;
	}

	public Vector2 getDragPoint()
	{
		return dragPoint;
	}
}
