/*
 * Draws one stretchable rope piece from three images laid end to end: a base, a middle stretched
 * sideways, and a tip. It turns the piece toward a drag target around a pivot at its start point.
 * dragTo sets the stretch and the tip position from the drag distance, clamped by an upgrade-based
 * maximum. getAnchor and getCenterX give the geometry Rope uses to place box fixtures.
 */
package com.garvedor.level.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garvedor.app.Constants;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;

public class RopeSegment extends Group
{
	private final Vector2 origin, target;
	private final int index;
	private final Image base, middle, tip;

	public RopeSegment(int kind, float anchorX, float anchorY)
	{
		this.index = kind;
		this.origin = new Vector2(anchorX, anchorY);
		// The target starts at the origin, so a new segment has zero stretch.
		this.target = new Vector2(anchorX, anchorY);
		this.base = new Image(GameAssets.bodyLeftTextures[kind]);
		base.setBounds(0, 0, GameAssets.bodyLeftTextures[kind].getRegionWidth(), GameAssets.bodyLeftTextures[kind].getRegionHeight());
		this.middle = new Image(GameAssets.bodyTextures[kind]);
		middle.setBounds(base.getWidth(), 0, GameAssets.bodyTextures[kind].getRegionWidth(), GameAssets.bodyTextures[kind].getRegionHeight());
		this.tip = new Image(GameAssets.bodyRightTextures[kind]);
		tip.setBounds(base.getWidth() + middle.getWidth(), 0, GameAssets.bodyRightTextures[kind].getRegionWidth(), GameAssets.bodyRightTextures[kind].getRegionHeight());

		addActor(base);
		addActor(middle);
		addActor(tip);

		// Position and pivot both use half the tip texture size, so the rotation pivot lands
		// exactly on the origin point.
		setPosition(origin.x - GameAssets.bodyRightTextures[kind].getRegionWidth() / 2, origin.y - GameAssets.bodyRightTextures[kind].getRegionHeight() / 2);
		setOrigin(GameAssets.bodyRightTextures[kind].getRegionWidth() / 2, GameAssets.bodyRightTextures[kind].getRegionHeight() / 2);
		dragTo(target.x, target.y);
	}

	public void dragTo(float x, float y)
	{
		target.x = x;
		target.y = y;
		// The distance excludes the tip width and is clamped below at scaleUp(0).
		float dist = origin.dst(target) - tip.getWidth();
		if (dist < ScreenScale.scaleUp(0))
		{
			dist = ScreenScale.scaleUp(0);
		}
		// The maximum comes from upgrade slot 3: (ropeLengthBase + ropeLengthStep × level) / 2.
		float maxLen = (Constants.ropeLengthBase + Constants.ropeLengthStep * GameStorage.getPackUpgrade(index, 3)) / 2.0f;
		if (dist > maxLen)
		{
			dist = maxLen;
		}
		float angle = MathUtils.atan2(target.y - origin.y, target.x - origin.x) * MathUtils.radiansToDegrees;
		// The middle is stretched by scaleDown(dist), and the tip is moved to dist past the base.
		middle.setScaleX(ScreenScale.scaleDown(dist));
		tip.setX(dist + base.getWidth());
		setRotation(angle);
	}

	// Center of the tip, rotated with this group and converted to parent coordinates
	public Vector2 getAnchor()
	{
		// The point halfway along the span from the group's left edge to the tip's right edge,
		// taken relative to the pivot, then rotated by the group angle.
		float x = (tip.getX() + tip.getWidth()) / 2 - getOriginX();
		float y = (tip.getHeight()) / 2 - getOriginY();
		float angle = getRotation();
		float cos = MathUtils.cosDeg(angle);
		float sin = MathUtils.sinDeg(angle);
		float xnew = angle != 0 ? x * cos - sin * y : x;
		float ynew = angle != 0 ? x * sin + y * cos : y;
		// Adding the position and pivot back turns the rotated offset into parent coordinates.
		xnew += getX() + getOriginX();
		ynew += getY() + getOriginY();
		return new Vector2(xnew, ynew);
	}

	public float getCenterX()
	{
		// Half the span from the group's left edge to the tip's right edge, which Rope uses as the
		// box half-width.
		return (tip.getX() + tip.getWidth()) / 2;
	}

	public Vector2 getOrigin()
	{
		return origin;
	}

	public Vector2 getTarget()
	{
		return target;
	}
}
