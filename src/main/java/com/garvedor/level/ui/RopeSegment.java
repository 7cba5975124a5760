package com.garvedor.level.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garvedor.app.Constants;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;

/**
 * One drawn rope piece made of base, stretchable middle and tip images, rotated from origin toward
 * target.
 */
public class RopeSegment extends Group
{
	private final Vector2 origin, target;
	private final int index;
	private final Image base, middle, tip;

	public RopeSegment(int kind, float anchorX, float anchorY)
	{
		this.index = kind;
		this.origin = new Vector2(anchorX, anchorY);
		this.target = new Vector2(anchorX, anchorY);
		this.base = new Image(GameAssets.bodyLeftTextures[kind]);
		base.a(0, 0, GameAssets.bodyLeftTextures[kind].n(), GameAssets.bodyLeftTextures[kind].o());
		this.middle = new Image(GameAssets.bodyTextures[kind]);
		middle.a(base.l(), 0, GameAssets.bodyTextures[kind].n(), GameAssets.bodyTextures[kind].o());
		this.tip = new Image(GameAssets.bodyRightTextures[kind]);
		tip.a(base.l() + middle.l(), 0, GameAssets.bodyRightTextures[kind].n(), GameAssets.bodyRightTextures[kind].o());

		b(base);
		b(middle);
		b(tip);

		// Offsets and pivot use half the tip texture size so the group turns around a point near
		// the origin.
		a(origin.x - GameAssets.bodyRightTextures[kind].n() / 2, origin.y - GameAssets.bodyRightTextures[kind].o() / 2);
		d(GameAssets.bodyRightTextures[kind].n() / 2, GameAssets.bodyRightTextures[kind].o() / 2);
		dragTo(target.x, target.y);
	}

	public void dragTo(float x, float y)
	{
		target.x = x;
		target.y = y;
		// Stretch length is the distance to the target minus the tip width, kept at least at
		// scaleUp(0) and at most half of the upgraded rope length.
		float dist = origin.c(target) - tip.l();
		if (dist < ScreenScale.scaleUp(0))
		{
			dist = ScreenScale.scaleUp(0);
		}
		// Upgrade slot 3 raises the limit by ropeLengthStep per level.
		float maxLen = (Constants.ropeLengthBase + Constants.ropeLengthStep * GameStorage.getPackUpgrade(index, 3)) / 2.0f;
		if (dist > maxLen)
		{
			dist = maxLen;
		}
		float angle = MathUtils.a(target.y - origin.y, target.x - origin.x) * MathUtils.radiansToDegrees;
		// The middle image's scale factor is the unscaled length; the tip then moves to the end of
		// base plus middle.
		middle.f(ScreenScale.scaleDown(dist));
		tip.b(dist + base.l());
		h(angle);
	}

	// Center of the tip, rotated with this group and converted to parent coordinates
	public Vector2 getAnchor()
	{
		float x = (tip.j() + tip.l()) / 2 - q();
		float y = (tip.m()) / 2 - r();
		float angle = u();
		float cos = MathUtils.d(angle);
		float sin = MathUtils.c(angle);
		float xnew = angle != 0 ? x * cos - sin * y : x;
		float ynew = angle != 0 ? x * sin + y * cos : y;
		xnew += j() + q();
		ynew += k() + r();
		return new Vector2(xnew, ynew);
	}

	public float getCenterX()
	{
		return (tip.j() + tip.l()) / 2;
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
