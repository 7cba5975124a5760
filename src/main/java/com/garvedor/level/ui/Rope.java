/*
 * Holds one player-built contraption: rope segments in one sub-group and wheel crates in another,
 * each placed by tap-and-drag, removed by a tap or by undo, and saved to or loaded from a string.
 * build merges all segments into one dynamic Box2D body of box fixtures and hangs each crate from
 * it on a spring wheel joint. After that, act moves the segment group to follow the body.
 * removeBodies destroys what build created and returns the parts to their placed positions, so the
 * contraption can be edited and built again.
 */
package com.garvedor.level.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.garvedor.app.Constants;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.data.physics.BodyBuilder;
import com.garvedor.data.physics.JointBuilder;

import java.util.ArrayList;

public class Rope extends Group
{
	private Body anchor;
	private final int kind;
	private Group segmentGroup, blockGroup;
	private ArrayList<RopeSegment> segments = new ArrayList<RopeSegment>();
	private ArrayList<Crate> blocks = new ArrayList<Crate>();
	// Order in which parts were added: true for a segment, false for a block (used by undo)
	private ArrayList<Boolean> segmentFlags = new ArrayList<Boolean>();

	public Rope(int kind)
	{
		this.segmentGroup = new Group();
		this.blockGroup = new Group();
		this.kind = kind;
		// blockGroup is added after segmentGroup, so crates draw over the rope.
		addActor(segmentGroup);
		addActor(blockGroup);
	}

	@Override
	public void act(float dt)
	{
		super.act(dt);
		if (anchor != null)
		{
			// The body starts at the group's origin point, so subtracting that origin moves the
			// group by the body's displacement. For example, an origin of (100,200) with the body
			// now at (130,200) px puts the group at (30,0).
			segmentGroup.setPosition(ScreenScale.toPixels(anchor.getPosition().x) - segmentGroup.getOriginX(), ScreenScale.toPixels(anchor.getPosition().y) - segmentGroup.getOriginY());
			segmentGroup.setRotation(anchor.getAngle() * MathUtils.radiansToDegrees);
		}
	}

	public RopeSegment addSegment(float x, float y)
	{
		final RopeSegment segment = new RopeSegment(kind, x, y);
		segment.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// A tapped segment removes itself from the stage, the list and segmentFlags, so
				// undo stays in step with the parts that remain.
				segment.remove();
				// The index is read before the list removal, so it counts this segment among the
				// segments in the order they were added.
				removeFlag(true, segments.indexOf(segment));
				segments.remove(segment);
				return true;
			}
		});
		// Each add records its kind in segmentFlags, so undo can tell which list to pop.
		segments.add(segment);
		segmentGroup.addActor(segment);
		segmentFlags.add(true);
		return segment;
	}

	public void moveLastSegment(float x, float y)
	{
		// Called while the player drags, and does nothing before the first segment exists.
		if (segments.size() == 0)
		{
			return;
		}
		segments.get(segments.size() - 1).dragTo(x, y);
	}

	public Crate addBlock(float x, float y)
	{
		final Crate block = new Crate(kind, x, y);
		block.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				block.remove();
				// Same bookkeeping as for segments, with false as the kind.
				removeFlag(false, blocks.indexOf(block));
				blocks.remove(block);
				return true;
			}
		});
		blocks.add(block);
		blockGroup.addActor(block);
		segmentFlags.add(false);
		return block;
	}

	// Drops the flag of the nth part of one kind, counted in the order the parts were added
	private void removeFlag(boolean segment, int nth)
	{
		// nth is decremented only when the kind matches. With flags [T,F,T,T], removing segment
		// nth 1 skips index 0 (1 is not 0) and removes index 2. An nth of -1 never reaches 0, so
		// nothing is removed.
		for (int i = 0; i < segmentFlags.size(); i++)
		{
			if (segmentFlags.get(i) == segment && nth-- == 0)
			{
				segmentFlags.remove(i);
				return;
			}
		}
	}

	public void moveLastBlock(float x, float y)
	{
		if (blocks.size() == 0)
		{
			return;
		}
		blocks.get(blocks.size() - 1).dragTo(x, y);
	}

	public void pushBlocks(float force)
	{
		for (Crate block : blocks)
		{
			// Crates without a body return early in Crate.push.
			block.push(force);
		}
	}

	public void build(BodyBuilder bodyBuilder, JointBuilder jointBuilder)
	{
		// Without segments no body is made, anchor stays null and crates get no bodies.
		if (segments.size() == 0)
		{
			return;
		}
		RopeSegment firstSegment = segments.get(0);
		// The first segment's anchor point becomes the body origin, and the other fixtures are
		// placed relative to it.
		Vector2 origin = firstSegment.getAnchor();
		// The group pivot must match the body origin so the per-frame rotation in act(float) turns
		// the rope around the same point the physics body turns around.
		segmentGroup.setOrigin(origin.x, origin.y);
		// The kind indexes the per-kind friction and density tables.
		float friction = Constants.ropeFriction[kind];
		float density = Constants.ropeDensity[kind];
		// In Box2D, fixtures sharing a negative filter group never collide with each other, so the
		// rope fixtures and the crates (also group -1) pass through one another.
		bodyBuilder.setPosition(ScreenScale.toMeters(origin.x), ScreenScale.toMeters(origin.y))
			.setType(BodyDef.BodyType.DynamicBody)
			.setBullet()
			.addFixture(bodyBuilder.getFixtureBuilder().setBox(
				ScreenScale.toMeters(firstSegment.getCenterX()),
				ScreenScale.toMeters(GameAssets.bodyTextures[kind].getRegionHeight() / 2),
				new Vector2(0, 0),
				firstSegment.getRotation())
				.setDensity(density)
				.setRestitution(0.1f)
				.setFriction(friction)
				.setFilterGroup((short)-1));
		for (int i = 1; i < segments.size(); i++)
		{
			Vector2 segmentOrigin = segments.get(i).getAnchor();
			// The box half-width is the segment's getCenterX and the half-height is half the
			// texture height. The offset is the segment's anchor minus the first anchor, in
			// meters.
			bodyBuilder.addFixture(bodyBuilder.getFixtureBuilder().setBox(
				ScreenScale.toMeters(segments.get(i).getCenterX()),
				ScreenScale.toMeters(GameAssets.bodyTextures[kind].getRegionHeight() / 2),
				new Vector2(ScreenScale.toMeters(segmentOrigin.x - origin.x), ScreenScale.toMeters(segmentOrigin.y - origin.y)),
				segments.get(i).getRotation())
				.setDensity(density)
				.setRestitution(0.1f)
				.setFriction(friction)
				.setFilterGroup((short)-1));
		}
		anchor = bodyBuilder.create();
		// The body is kept awake so it keeps being simulated even when it comes to rest.
		anchor.setSleepingAllowed(false);
		for (Crate block : blocks)
		{
			// Each crate body is placed at the crate's current image center. The circle radius is
			// half the scaled texture width, so a larger drag gives a larger wheel.
			Body blockBody = bodyBuilder.setPosition(ScreenScale.toMeters(block.getX() + block.getOriginX()), ScreenScale.toMeters(block.getY() + block.getOriginY()))
				.setType(BodyDef.BodyType.DynamicBody)
				.setBullet()
				.addFixture(bodyBuilder.getFixtureBuilder().setCircle(
					ScreenScale.toMeters(GameAssets.wheelTextures[kind].getRegionWidth() * block.getScaleX() / 2)).setFriction(Constants.crateFriction[kind]).setRestitution(Constants.crateRestitution[kind] + Constants.crateRestitutionStep[kind] * GameStorage.getPackUpgrade(kind, 4) / 14.0f).setDensity(Constants.crateDensity[kind])
					.setFilterGroup((short)-1)).create();
			// Each crate turns on the rope body by a spring wheel joint (axis straight up) at frequency 5;
			// collideConnected is false so the crate does not push against its own rope.
			WheelJoint sjoint = jointBuilder.distanceJoint()
				.connect(anchor, blockBody, blockBody.getWorldCenter(), new Vector2(0, 1))
				.setCollideConnected(false)
				.setFrequency(5.0f)
				.build();
			// From here on, the crate's act follows this body.
			block.setBody(blockBody);
			block.setJoint(sjoint);
		}
	}

	public Body getAnchor()
	{
		return anchor;
	}

	public float getGroupX()
	{
		// Together with getGroupY, this is the offset act applies to follow the body, and it is
		// (0,0) before build or after removeBodies.
		return segmentGroup.getX();
	}

	public float getGroupY()
	{
		return segmentGroup.getY();
	}

	// Local center of the anchor body rotated by the body's angle
	public float getAnchorX()
	{
		// Needs a built body, since anchor is null otherwise. The local center is rotated by the
		// body angle, and at angle 0 x is returned unchanged.
		float angle = anchor.getAngle() * MathUtils.radiansToDegrees;
		float cos = MathUtils.cosDeg(angle);
		float sin = MathUtils.sinDeg(angle);
		float x = anchor.getLocalCenter().x;
		float y = anchor.getLocalCenter().y;
		return angle != 0 ? x * cos - sin * y : x;
	}

	public float getAnchorY()
	{
		// The y part of the same rotation as getAnchorX, and it has the same precondition.
		float angle = anchor.getAngle() * MathUtils.radiansToDegrees;
		float cos = MathUtils.cosDeg(angle);
		float sin = MathUtils.sinDeg(angle);
		float x = anchor.getLocalCenter().x;
		float y = anchor.getLocalCenter().y;
		return angle != 0 ? y * cos + sin * x : y;
	}

	/**
	 * Unlike the inherited version, this keeps both sub-groups attached and empties only their
	 * children and the three lists. Physics bodies are not touched.
	 */
	@Override
	public void clearChildren()
	{
		blockGroup.clearChildren();
		segmentGroup.clearChildren();
		blocks.clear();
		segments.clear();
		segmentFlags.clear();
	}

	public void undo()
	{
		// With nothing added, undo does nothing.
		if (segmentFlags.size() == 0)
		{
			return;
		}
		// The newest flag chooses which list loses its last item.
		if (segmentFlags.get(segmentFlags.size() - 1) && segments.size() > 0)
		{
			RopeSegment segment = segments.get(segments.size() - 1);
			segmentGroup.removeActor(segment);
			segments.remove(segments.size() - 1);
		}
		else if (blocks.size() > 0)
		{
			Crate block = blocks.get(blocks.size() - 1);
			blockGroup.removeActor(block);
			blocks.remove(blocks.size() - 1);
		}
		// The flag is dropped even when the matching list was already empty.
		segmentFlags.remove(segmentFlags.size() - 1);
	}

	/**
	 * Needs every crate to have a body and joint from build.
	 */
	public void removeBodies(World world)
	{
		for (Crate block : blocks)
		{
			// Box2D also destroys a body's joints along with the body, so the joint is destroyed
			// first while its handle is still valid.
			world.destroyJoint(block.getJoint());
			world.destroyBody(block.getBody());
			block.reset();
		}
		if (anchor != null)
		{
			world.destroyBody(anchor);
		}
		anchor = null;
		// Resets the group transform, so parts draw at their placed coordinates again.
		segmentGroup.setPosition(0, 0);
		segmentGroup.setRotation(0);
	}

	// Format: segment points as JSON, "*", block points as JSON (two points per part, unscaled)
	public String serialize()
	{
		int n = 0;
		// Each part stores two points: origin, then drag target.
		Vector2[] segmentPoints = new Vector2[segments.size() * 2];
		for (RopeSegment segment : segments)
		{
			// Points are divided by ScreenScale.scale so saved data does not depend on screen
			// size, and deserialize scales them back up.
			segmentPoints[n++] = segment.getOrigin().cpy().scl(1.0f / ScreenScale.scale);
			segmentPoints[n++] = segment.getTarget().cpy().scl(1.0f / ScreenScale.scale);
		}
		n = 0;
		Vector2[] blocksPoints = new Vector2[blocks.size() * 2];
		for (Crate block : blocks)
		{
			blocksPoints[n++] = block.getOrigin().cpy().scl(1.0f / ScreenScale.scale);
			blocksPoints[n++] = block.getDragPoint().cpy().scl(1.0f / ScreenScale.scale);
		}
		Json json = new Json(JsonWriter.OutputType.minimal);
		// "*" separates the segment array from the block array.
		return json.toJson(segmentPoints) + "*" + json.toJson(blocksPoints);
	}

	public void deserialize(String data)
	{
		// An empty string leaves the current parts as they are.
		if ("".equals(data))
		{
			return;
		}
		// Existing parts are cleared first, so loading replaces rather than appends.
		clearChildren();
		String[] split = data.split("\\*");
		Json json = new Json(JsonWriter.OutputType.minimal);
		Vector2[] segmentPoints = json.fromJson(Vector2[].class, split[0]);
		Vector2[] blocksPoints = json.fromJson(Vector2[].class, split[1]);
		for (int i = 0; i < segmentPoints.length; i += 2)
		{
			// Rebuilding through addSegment and dragTo re-applies the length cap using the current
			// upgrade levels.
			addSegment(ScreenScale.scaleUp(segmentPoints[i].x), ScreenScale.scaleUp(segmentPoints[i].y)).dragTo(ScreenScale.scaleUp(segmentPoints[i + 1].x), ScreenScale.scaleUp(segmentPoints[i + 1].y));
		}
		for (int i = 0; i < blocksPoints.length; i += 2)
		{
			// Crates are rebuilt the same way, so their scale is clamped by the current upgrade.
			addBlock(ScreenScale.scaleUp(blocksPoints[i].x), ScreenScale.scaleUp(blocksPoints[i].y)).dragTo(ScreenScale.scaleUp(blocksPoints[i + 1].x), ScreenScale.scaleUp(blocksPoints[i + 1].y));
		}
	}

	public int getBlockCount()
	{
		return blocks.size();
	}

	public int getSegmentCount()
	{
		return segments.size();
	}

	public float getBlockMass()
	{
		// Needs crate bodies from build, since getBody is null otherwise.
		float mass = 0;
		for (Crate block : blocks)
		{
			mass += block.getBody().getMass();
		}
		return mass;
	}

	/**
	 * Rotation of the segment group, not of this outer group.
	 */
	public float getSegmentRotation()
	{
		// Follows the anchor body's angle after build and is 0 before build or after removeBodies.
		return segmentGroup.getRotation();
	}
}
