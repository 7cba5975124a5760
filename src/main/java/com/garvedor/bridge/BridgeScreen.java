/*
 * Runs one level of the game. It builds a Box2D world from the level's terrain points, two thin
 * end walls and, when the level has coordinates for one, a chain of hinged planks, then places
 * fruit bodies and sensor coin bubbles on it. The constructor must run physics setup before UI
 * setup, and UI setup before the pickups, because each step adds actors to groups the earlier step
 * created. Each render clamps delta, eases the camera, polls the menu or the run, steps the world
 * only while a run is started and not paused, acts the stage, and then removes pickups that the
 * contact callbacks marked. endRun resets the shared counters and respawns every pickup, so one
 * screen instance can be played many times.
 */
package com.garvedor.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.garvedor.app.Constants;
import com.garvedor.app.Game;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.LevelData;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.data.physics.BodyBuilder;
import com.garvedor.data.physics.JointBuilder;
import com.garvedor.screen.BaseScreen;
import com.garvedor.level.ui.AnimatedActor;
import com.garvedor.level.ui.Bubble;
import com.garvedor.level.ui.FinishDialog;
import com.garvedor.level.ui.ParallaxBackground;
import com.garvedor.level.ui.ParallaxLayer;
import com.garvedor.level.ui.PhysicsImage;
import com.garvedor.level.ui.Rope;
import com.garvedor.level.ui.ScrollingStrip;
import com.garvedor.ui.BodyImage;
import com.garvedor.ui.HintTable;
import com.garvedor.ui.dialog.ImageDialog;
import com.garvedor.ui.dialog.TextDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import static com.garvedor.app.graphics.ScreenScale.toMeters;
import static com.garvedor.app.graphics.ScreenScale.toPixels;
import static com.garvedor.app.graphics.ScreenScale.scaleUp;

/**
 * Play screen for one level: player-built vehicle drives terrain and a hinged bridge, collects
 * fruits and coin bubbles, earns flip and air-time bonuses. Also the physics contact listener that
 * counts ground contacts and marks pickups.
 */
public class BridgeScreen extends BaseScreen implements ContactListener {
	/**
	 * Ten minutes. updateRun pauses the run once, on the frame where elapsedTime first goes past
	 * this value.
	 */
	private static final float MAX_RUN_TIME_SECONDS = 600.0f;
	/**
	 * Reuses the "+5s" labels that collectFruits shows. Each label is returned to the pool by the
	 * action that ends its fade, so a label is never freed while it is still on screen.
	 */
	private final Pool<Label> floatingTextPool = new Pool<Label>() {
		@Override
		protected Label newObject() {
			return newFloatingText();
		}

		protected Label newFloatingText() {
			return new Label("+5s",
					new Label.LabelStyle(GameAssets.plutoBold14Font, new Color(0.9f, 0.0f, 0.0f, 1f)));
		}
	};
	/**
	 * Created with gravity (0, -9) in initPhysics. It is disposed in hide, one frame later through
	 * postRunnable.
	 */
	private World world;
    private BodyBuilder bodyBuilder;
    private JointBuilder jointBuilder;
    /**
     * The player's vehicle actor. startRun builds its bodies, endRun removes them, and saveBest
     * serializes its layout for the next visit.
     */
    private Rope vehicle;
    /**
     * Holds one image per bridge plank. It stays null when the level has no bridge coordinates,
     * and initUi checks for that.
     */
    private Array<BodyImage> wheels;
	private ParallaxBackground backgroundLayers;
	private ScrollingStrip scenery;
	private BodyDef tempBodyDef;
	/**
	 * The lowest Y that updateCamera lets the camera target reach. It is recomputed on every
	 * resize because it depends on the stage height.
	 */
	private float groundY;
	/**
	 * Its position and scale are set to the camera's each frame, so the HUD, dialogs and hints
	 * keep a fixed place on screen.
	 */
	public Group overlayGroup;
	/**
	 * Starts hidden at alpha 0. startRun fades it in, and endRun fades it out and hides it again.
	 */
	private Group hudGroup;
	/**
	 * The build panel shown between runs. startRun hides it and endRun shows it again.
	 */
	private ActionPanel bridgeController;
	/**
	 * Fruits that are still in play. A fruit leaves this list when collectFruits removes it. An
	 * empty list fails the run, and each missing fruit adds 5 s through getFruitBonus.
	 */
	private Array<PhysicsImage> fruits = new Array<PhysicsImage>(10);
	/**
	 * Coin bubbles not yet picked up. They are rebuilt by spawnPlatforms at construction and after
	 * each endRun.
	 */
	private ArrayList<Bubble> platforms = new ArrayList<Bubble>();
	private Group worldGroup;
	private Button playButton;
	private Button menuButton;
	private Image leftButton;
	private Image leftHighlight;
	private Image rightButton;
	private Image rightHighlight;
	private Group buttonGroup;
	private Button reloadButton;
	private Button backButton;
	/**
	 * True from startRun until endRun. It decides whether render steps the world and whether
	 * updateMenu or updateRun handles the buttons.
	 */
	public boolean started = false;
	/**
	 * Number of touching contacts between a group -1 fixture and a group -2 fixture. Zero means
	 * the vehicle is counted as airborne, which switches the controls to spinning and lets flip
	 * and air-time bonuses accrue.
	 */
	private int groundContacts = 0;
	/**
	 * Set by the touch listeners. updateRun reads it together with a keyboard key as an
	 * alternative.
	 */
	private boolean rightPressed = false;
	private boolean leftPressed = false;
	/**
	 * Flipped only by toggleMenu. While set, render skips the physics step and updateRun skips the
	 * timers and controls.
	 */
	private boolean paused = false;
	/**
	 * Set by markFinished and cleared by endRun. It stops the run logic and pickup collection, so
	 * each end condition fires once per run.
	 */
	private boolean finished = false;
	private float elapsedTime = 0.0f;
	/**
	 * Seconds since the last frame that had a ground contact.
	 */
	private float airTime = 0.0f;
	/**
	 * The airTime at which the next air bonus may be paid. It is reset to 0 whenever the vehicle
	 * touches the ground.
	 */
	private float nextAirBonusTime = 0.0f;
	private int airTimeBonusCount = 0;
	/**
	 * Coins earned during the current run. endRun(true) adds them to the stored total, while
	 * endRun(false) drops them.
	 */
	private int coinsEarned = 0;
	private final int worldIndex;
	private final int levelIndex;
	private final int vehicleIndex;
	/**
	 * Flat x,y pairs in unscaled pixels, used for both the ground chain and bubble placement.
	 */
	private final float[] terrainPoints;
	private Image distanceIcon;
	private Label progressLabel;
	private Image coinIcon;
	private Label coinLabel;
	private Image timeIcon;
	private Label timeLabel;
	/**
	 * Shows the fruit time penalty. It is hidden while no fruit has been lost.
	 */
	private Label timeBonusLabel;
	/**
	 * Set to vehicle.getSegmentRotation() each frame; flips are detected by comparing it with lastFlipAngle.
	 */
	private float currentAngle = 0.0f;
	/**
	 * The angle at the last awarded flip, or 0 after endRun. A flip is counted when currentAngle
	 * has moved 360 or more away from it in either direction.
	 */
	private float lastFlipAngle = 0.0f;
	/**
	 * Consecutive flips since the last ground contact. It raises the flip bonus step by step up to
	 * a cap.
	 */
	private int flipCount = 0;

    /**
     * The order of calls matters. computeGroundY only needs the stage, initPhysics creates the
     * vehicle and bridge images that initUi adds, and the spawn methods add to worldGroup, which
     * initUi creates.
     */
    public BridgeScreen(Game game, int worldIndex, int levelIndex, int vehicleIndex) {
        super(game);
        this.worldIndex = worldIndex;
        this.levelIndex = levelIndex;
        this.vehicleIndex = vehicleIndex;
        this.terrainPoints = LevelData.getLevelPoints(worldIndex, levelIndex);
		computeGroundY();
        initPhysics();
        initUi();
        spawnFruits();
        spawnPlatforms();
		// Null means no layout was saved for this vehicle, so the vehicle keeps whatever its
		// constructor built.
		String savedCart = GameStorage.getLastCartSave(vehicleIndex);
		if (savedCart != null) {
			vehicle.deserialize(savedCart);
		}
		// Called after any restore, so the panel works from the final vehicle state.
		this.bridgeController.refresh();
    }

    /**
     * Creates a world that lets bodies sleep and routes contacts to this screen. Ground, end walls
     * and bridge parts all use filter group -2, and Box2D never lets fixtures that share a
     * negative group collide, so planks pass through the terrain and each other.
     */
    private void initPhysics() {
        this.world = new World(new Vector2(0f, -9f), true);
        this.world.setContactListener(this);
		this.tempBodyDef = new BodyDef();
        this.bodyBuilder = new BodyBuilder(this.world);
        this.jointBuilder = new JointBuilder(this.world);
        this.vehicle = new Rope(this.vehicleIndex);
		//Ground start body
        this.bodyBuilder.setPosition(toMeters(scaleUp(-200)), 0f).setType(BodyDef.BodyType.StaticBody)
                .addFixture(this.bodyBuilder.getFixtureBuilder().setBox(0.05f, scaleUp(20.24f)).setFriction(0f))
                .create();
        // The end wall sits at this many strips, minus a scaled 800 px and half the screen width.
        int levelCount = LevelData.getLevelCount(this.worldIndex, this.levelIndex);
        //Ground end body
        this.bodyBuilder.setPosition(toMeters(levelCount * Constants.STRIP_WIDTH - scaleUp(800f) - ScreenScale.scaledWidth854 / 2), 0f)
                .setType(BodyDef.BodyType.StaticBody)
                .addFixture(this.bodyBuilder.getFixtureBuilder().setBox(0.05f, 20.24f).setFilterGroup((short) -2).setFriction(0f))
                .create();

        // Drops any vertex within 0.005 m of the last kept one, since dst2 > 0.000025 means a
        // distance over 0.005. Box2D rejects chain vertices that lie closer than its linear slop.
        // For example, (0, 0) followed by (0.003, 0) gives dst2 = 0.000009, so the second point is
        // skipped.
        Array<Vector2> dedupVertexArray = new Array<Vector2>(new Vector2[0]);
        Vector2 lastAddedVertex = new Vector2(toMeters(terrainPoints[0]), toMeters(terrainPoints[1]));
        dedupVertexArray.add(lastAddedVertex);
        // Steps by pairs, and the bound ignores a trailing odd value. Each point is compared with
        // the last kept vertex rather than the previous raw point, so a run of tiny steps still
        // adds a vertex once their sum exceeds 0.005 m.
        for (int i = 2; i < terrainPoints.length - 1; i += 2) {
            Vector2 newVertex = new Vector2(toMeters(terrainPoints[i]), toMeters(terrainPoints[i + 1]));
            if (lastAddedVertex.dst2(newVertex) > 0.000025f) {
                dedupVertexArray.add(newVertex);
                lastAddedVertex = newVertex;
            }
        }
        //Ground body
        this.bodyBuilder.setPosition(toMeters(-ScreenScale.scaledWidth854 / 2), toMeters(-Constants.STRIP_WIDTH / 2.0f)).setType(BodyDef.BodyType.StaticBody)
                .addFixture(
                        this.bodyBuilder.getFixtureBuilder().setChain(dedupVertexArray.toArray()).setFilterGroup((short) -2).setFriction(Constants.groundFriction[this.worldIndex]))
                .create();

        // Each entry is {startX, startY, endX, endY} in unscaled pixels, relative to the same
        // origin the ground body uses. An empty entry means the level has no bridge.
        if (Constants.bridgeCoords[this.worldIndex][this.levelIndex].length != 0) {
            this.wheels = new Array<BodyImage>(Constants.bridgeCoords[this.worldIndex][this.levelIndex].length / 2);
			float startX = toMeters(-ScreenScale.scaledWidth854 / 2);
			// The extra scaled 493 px matches the offset that computeGroundY subtracts.
			float startY = toMeters(-Constants.STRIP_WIDTH / 2.0f - scaleUp(493));
			float segmentWidth = toMeters(GameAssets.bridge.getRegionWidth());
			float segmentHeight = toMeters(GameAssets.bridge.getRegionHeight());
			// Static anchor at the bridge start. The first plank is hinged to it, so the bridge
			// hangs between two fixed points.
			Body previousSegment = this.bodyBuilder.setType(BodyDef.BodyType.StaticBody).setPosition(toMeters(scaleUp(Constants.bridgeCoords[this.worldIndex][this.levelIndex][0])) + startX, toMeters(scaleUp(Constants.bridgeCoords[this.worldIndex][this.levelIndex][1])) + startY).addFixture(this.bodyBuilder.getFixtureBuilder().setBox(0.05f, 0.05f).setDensity(4f).setFriction(0.5f).setFilterGroup((short) -2)).create();

            //Bridge body
            int bridgeLengthInSegments = MathUtils.floor(
                    toMeters(scaleUp(Constants.bridgeCoords[this.worldIndex][this.levelIndex][2]
                            - Constants.bridgeCoords[this.worldIndex][this.levelIndex][0]))
                            / segmentWidth);
            // Declared outside the loop because the weld after the loop uses the plank count as
            // the right edge of the last plank.
            int segmentIndex;
            for (segmentIndex = 0; segmentIndex < bridgeLengthInSegments; segmentIndex++) {
				// The centre of the first plank. Plank i is centred at segmentX + i *
				// segmentWidth, so neighbouring planks touch edge to edge.
				float segmentX = (segmentWidth / 2f) + (toMeters(scaleUp(Constants.bridgeCoords[this.worldIndex][this.levelIndex][0])) + startX);
				float segmentY = toMeters(scaleUp(Constants.bridgeCoords[this.worldIndex][this.levelIndex][1])) + startY;
				Body currentSegment = this.bodyBuilder.setType(BodyDef.BodyType.DynamicBody).setPosition(segmentIndex * segmentWidth + segmentX, segmentY).addFixture(this.bodyBuilder.getFixtureBuilder().setBox(segmentWidth / 2f, segmentHeight / 2f).setDensity(8.0f).setFriction(0.5f).setFilterGroup((short) -2)).create();
                // The first plank uses the left end texture and the last uses the right end
                // texture. With a single plank, index 0 wins and shows the left texture.
                if (segmentIndex == 0) {
                    this.wheels.add(new BodyImage(GameAssets.bridgeLeft, currentSegment));
                } else if (segmentIndex == bridgeLengthInSegments - 1) {
                    this.wheels.add(new BodyImage(GameAssets.bridgeRight, currentSegment));
                } else {
                    this.wheels.add(new BodyImage(GameAssets.bridge, currentSegment));
                }
				if (previousSegment != null) {
					// Hinged at the shared left edge of the current plank with ±15° (0.2617994
					// rad) limits. Connected bodies may collide.
					this.jointBuilder.revoluteJoint().connect(previousSegment, currentSegment, new Vector2(segmentX - segmentWidth / 2f + segmentIndex * segmentWidth, segmentY + 0.0f)).setCollideConnected(true).setLowerLimit(-0.2617994f).setUpperLimit(0.2617994f).create();
				}
				// Carries the last plank forward as the body that the next hinge, and finally the
				// end weld, attaches to.
				previousSegment = currentSegment;
            }
			// A static anchor at the bridge end coordinates. It uses the ground friction so that
			// driving off the bridge feels like the terrain.
			Body bridgeEnd = this.bodyBuilder.setType(BodyDef.BodyType.StaticBody).setPosition(toMeters(scaleUp(Constants.bridgeCoords[this.worldIndex][this.levelIndex][2])) + startX, toMeters(scaleUp(Constants.bridgeCoords[this.worldIndex][this.levelIndex][3])) + startY).addFixture(this.bodyBuilder.getFixtureBuilder().setBox(0.05f, 0.05f).setDensity(4f).setFriction(Constants.groundFriction[this.worldIndex]).setFilterGroup((short) -2)).create();
			// Welds the last plank to the end anchor at the plank's right edge. The anchor point
			// uses the start Y rather than the end Y. If the span is shorter than one plank,
			// previousSegment is still the start anchor and the weld joins the two static anchors.
			this.jointBuilder.weldJoint().connect(bridgeEnd, previousSegment, new Vector2(segmentIndex * segmentWidth + (startX + toMeters(scaleUp(Constants.bridgeCoords[this.worldIndex][this.levelIndex][0]))), toMeters(scaleUp(Constants.bridgeCoords[this.worldIndex][this.levelIndex][1])) + startY)).create();
        }
    }

    /**
     * Builds the touch controls, the pause-menu buttons, the HUD row and the pause overlay, then
     * stacks the stage from back to front: parallax, scenery, build panel, world, overlay. Actors
     * added later draw on top.
     */
    private void initUi() {
        this.overlayGroup = new Group();
        this.hudGroup = new Group();
        // Alpha 0 and hidden so nothing shows in build mode. startRun makes the group visible
        // before fading it in.
        this.hudGroup.getColor().a = 0.0f;
        this.hudGroup.setVisible(false);

        // Uses the same texture as the right button, rotated 180 degrees about its centre so it
        // points the other way. Idle buttons sit at half alpha.
        this.leftButton = new Image(GameAssets.touchBackground);
        this.leftButton.setPosition(scaleUp(-280) - (GameAssets.touchBackground.getRegionWidth() / 2), scaleUp(-130) - (GameAssets.touchBackground.getRegionHeight() / 2));
        this.leftButton.setOrigin(GameAssets.touchBackground.getRegionWidth() / 2, GameAssets.touchBackground.getRegionHeight() / 2);
        this.leftButton.setRotation(180f);
        this.leftButton.getColor().a = 0.5f;
        // touchDown must return true for scene2d to send the matching touchUp, which clears
        // leftPressed.
        this.leftButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y2, int pointer, int button) {
                BridgeScreen.this.leftPressed = true;
                BridgeScreen.this.leftHighlight.addAction(Actions.parallel(Actions.fadeIn(0.4f), Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.circle)));
                BridgeScreen.this.leftButton.addAction(Actions.fadeIn(0.4f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y2, int pointer, int button) {
                BridgeScreen.this.leftPressed = false;
                BridgeScreen.this.leftHighlight.addAction(Actions.parallel(Actions.fadeOut(0.4f), Actions.scaleTo(0.6f, 0.6f, 0.3f, Interpolation.circle)));
                BridgeScreen.this.leftButton.getColor().a = 0.5f;
            }
        });
        this.leftHighlight = new Image(GameAssets.touchBreak);
        this.leftHighlight.setPosition(scaleUp(-280) - (GameAssets.touchBreak.getRegionWidth() / 2), scaleUp(-130) - (GameAssets.touchBreak.getRegionHeight() / 2));
        this.leftHighlight.setOrigin(GameAssets.touchBreak.getRegionWidth() / 2, GameAssets.touchBreak.getRegionHeight() / 2);
        this.leftHighlight.setTouchable(Touchable.disabled);
        this.leftHighlight.getColor().a = 0.0f;
        // The highlight grows from 0.6 to 1 on press and shrinks back to 0.6 on release.
        this.leftHighlight.setScale(0.6f);
        this.rightButton = new Image(GameAssets.touchBackground);
        // Unlike the left button, this one is placed with setBounds and has no rotation.
        this.rightButton.setBounds(scaleUp(280) - (GameAssets.touchBackground.getRegionWidth() / 2), scaleUp(-130) - (GameAssets.touchBackground.getRegionHeight() / 2), GameAssets.touchBackground.getRegionWidth(), GameAssets.touchBackground.getRegionHeight());
        this.rightButton.getColor().a = 0.5f;
        this.rightButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y2, int pointer, int button) {
                BridgeScreen.this.rightPressed = true;
                BridgeScreen.this.rightHighlight.addAction(Actions.parallel(Actions.fadeIn(0.4f), Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.circle)));
                BridgeScreen.this.rightButton.addAction(Actions.fadeIn(0.4f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y2, int pointer, int button) {
                BridgeScreen.this.rightPressed = false;
                BridgeScreen.this.rightHighlight.addAction(Actions.parallel(Actions.fadeOut(0.4f), Actions.scaleTo(0.6f, 0.6f, 0.3f, Interpolation.circle)));
                BridgeScreen.this.rightButton.getColor().a = 0.5f;
            }
        });
        this.rightHighlight = new Image(GameAssets.touchThrottle);
        this.rightHighlight.setBounds(scaleUp(280) - (GameAssets.touchThrottle.getRegionWidth() / 2), scaleUp(-130) - (GameAssets.touchThrottle.getRegionHeight() / 2), GameAssets.touchThrottle.getRegionWidth(), GameAssets.touchThrottle.getRegionHeight());
        this.rightHighlight.setOrigin(GameAssets.touchThrottle.getRegionWidth() / 2, GameAssets.touchThrottle.getRegionHeight() / 2);
        this.rightHighlight.setTouchable(Touchable.disabled);
        this.rightHighlight.getColor().a = 0.0f;
        // Starts smaller than the 0.6 it returns to after the first release.
        this.rightHighlight.setScale(0.4f);

        // Only polled through isChecked in updateMenu and updateRun. Those methods call toggle()
        // to clear the checked state, so each press is handled once.
        this.playButton = new Button(new TextureRegionDrawable(GameAssets.playButtonStyle.up), new TextureRegionDrawable(GameAssets.playButtonStyle.down), new TextureRegionDrawable(GameAssets.playButtonStyle.down));
        this.playButton.setPosition((this.stage.getWidth() / 2.0f) - scaleUp(90f), scaleUp(130f));

		this.buttonGroup = new Group();
        // Relative to the overlay origin at the camera centre, this places the group just past the
        // right edge of the view. toggleMenu slides it 100 scaled px in or out.
        this.buttonGroup.setPosition(this.stage.getWidth() / 2.0f + scaleUp(10f), -ScreenScale.scaledHeight480 / 2);
        this.reloadButton = new Button(new TextureRegionDrawable(GameAssets.reloadButtonStyle.up), new TextureRegionDrawable(GameAssets.reloadButtonStyle.down), new TextureRegionDrawable(GameAssets.reloadButtonStyle.down));
        this.reloadButton.setPosition(scaleUp(0f), scaleUp(290f));

        this.backButton = new Button(new TextureRegionDrawable(GameAssets.exitButtonStyle.up), new TextureRegionDrawable(GameAssets.exitButtonStyle.down));
        this.backButton.setPosition(scaleUp(0f), scaleUp(210f));

        this.menuButton = new Button(new TextureRegionDrawable(GameAssets.soundButtonStyle.up), new TextureRegionDrawable(GameAssets.soundButtonStyle.down), new TextureRegionDrawable(GameAssets.soundButtonStyle.down));
        this.menuButton.setPosition(scaleUp(0f), scaleUp(130f));
		// Writes the button's checked state at touch down to the stored sound setting. Returning
		// super.touchDown, which is false for InputListener, leaves the touch to the Button's own
		// listener.
		this.menuButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y2, int pointer, int button) {
				GameStorage.setSoundEnabled(BridgeScreen.this.menuButton.isChecked());
				return super.touchDown(event, x, y2, pointer, button);
			}
		});

		this.buttonGroup.addActor(reloadButton);
		this.buttonGroup.addActor(menuButton);
		this.buttonGroup.addActor(backButton);

        Color labelColor = new Color(0.43f, 0.43f, 0.44f, 1f);

		// The Y of the HUD row, 70 scaled px below the top of the overlay.
		float hudMarginPixels = stage.getHeight() / 2f - scaleUp(70f);
		float timeSectionX = - stage.getWidth() / 2f + scaleUp(40f);
		timeIcon = new Image(GameAssets.timeIcon);
		timeIcon.setPosition(timeSectionX, hudMarginPixels);
		timeLabel = new Label("00:00:00",
				new Label.LabelStyle(GameAssets.plutoBold21Font, labelColor));
		timeLabel.setPosition(-stage.getWidth() / 2f + scaleUp(80f), hudMarginPixels + scaleUp(2f));
		timeBonusLabel = new Label("+00:00:00",
				new Label.LabelStyle(GameAssets.plutoBold14Font, new Color(0.9f, 0.0f, 0.0f, 1f)));
		// Placed just under the time label, where the fruit penalty appears.
		timeBonusLabel.setPosition(-stage.getWidth() / 2f + scaleUp(80f), hudMarginPixels - timeLabel.getHeight() + scaleUp(14f));

		distanceIcon = new Image(GameAssets.metersIcon);
		distanceIcon.setPosition(-stage.getWidth() / 2f + scaleUp(220f), hudMarginPixels);
		progressLabel = new Label("0m", new Label.LabelStyle(GameAssets.plutoBold21Font, labelColor));
		progressLabel.setPosition(-stage.getWidth() / 2f + scaleUp(260f), hudMarginPixels + scaleUp(2f));

		coinIcon = new Image(GameAssets.coinsIcon);
		coinIcon.setPosition(-stage.getWidth() / 2f + scaleUp(340f), hudMarginPixels);
		coinLabel = new Label("0", new Label.LabelStyle(GameAssets.plutoBold21Font, labelColor));
		coinLabel.setPosition(-stage.getWidth() / 2f + scaleUp(380f), hudMarginPixels + scaleUp(2f));

		this.hudGroup.addActor(timeIcon);
		this.hudGroup.addActor(timeLabel);
		this.hudGroup.addActor(timeBonusLabel);
		this.hudGroup.addActor(distanceIcon);
		this.hudGroup.addActor(progressLabel);
		this.hudGroup.addActor(coinIcon);
		this.hudGroup.addActor(coinLabel);
		// Highlights are added before the buttons, so the buttons draw on top of them.
		this.hudGroup.addActor(leftHighlight);
		this.hudGroup.addActor(rightHighlight);
		this.hudGroup.addActor(rightButton);
		this.hudGroup.addActor(leftButton);
		this.hudGroup.addActor(buttonGroup);

		// A full-screen white layer that ignores touches. toggleMenu fades it to half alpha when
		// pausing and hides it after fading out on resume.
		this.pauseOverlay = new Image(GameAssets.whiteBackground);
		this.pauseOverlay.setPosition(-ScreenScale.scaledWidth854 / 2, -ScreenScale.scaledHeight600 / 2);
		this.pauseOverlay.setTouchable(Touchable.disabled);
		this.pauseOverlay.setVisible(false);
		this.pauseOverlay.getColor().a = 0.0f;
		this.overlayGroup.addActor(pauseOverlay);
        this.overlayGroup.addActor(this.hudGroup);
        this.overlayGroup.addActor(this.playButton);
		// Four layers, with the third-index texture fixed. The others scroll at increasing factors
		// of 0.02, 0.05 and 0.1 horizontally, and 0, 0.01 and 0.02 vertically.
		this.backgroundLayers = new ParallaxBackground(new ParallaxLayer[]{new ParallaxLayer(GameAssets.parallaxTextures[3], scaleUp(0.0f), scaleUp(0.0f)), new ParallaxLayer(GameAssets.parallaxTextures[2], scaleUp(0.02f), scaleUp(0.0f)), new ParallaxLayer(GameAssets.parallaxTextures[1], scaleUp(0.05f), scaleUp(0.01f)), new ParallaxLayer(GameAssets.parallaxTextures[0], scaleUp(0.1f), scaleUp(0.02f))});
        this.scenery = new ScrollingStrip(this.worldIndex, this.levelIndex);
        // The panel gets the vehicle to edit and the play button to work with.
        this.bridgeController = new ActionPanel(this, this.worldIndex, this.levelIndex, this.vehicleIndex, this.vehicle, this.playButton);
        this.worldGroup = new Group();
		// Bridge planks are added first, so the bubbles, vehicle and fruits draw in front of them.
		if (this.wheels != null) {
			Iterator<BodyImage> wheelIterator = this.wheels.iterator();
			while (wheelIterator.hasNext()) {
				BodyImage wheel = wheelIterator.next();
				this.worldGroup.addActor(wheel);
			}
		}
		Iterator<Bubble> bubbleIterator = this.platforms.iterator();
		while (bubbleIterator.hasNext()) {
            Bubble platform = bubbleIterator.next();
            this.worldGroup.addActor(platform);
        }
        // Added before the fruits, so fruits draw over the vehicle.
        this.worldGroup.addActor(this.vehicle);
        Iterator<PhysicsImage> fruitIterator = this.fruits.iterator();
        while (fruitIterator.hasNext()) {
            PhysicsImage fruit = fruitIterator.next();
           this.worldGroup.addActor(fruit);
        }
        this.stage.addActor(backgroundLayers);
        this.stage.addActor(this.scenery);
        this.stage.addActor(this.bridgeController);
        this.stage.addActor(this.worldGroup);
        this.stage.addActor(this.overlayGroup);
    }

	private Image pauseOverlay;

	/**
	 * When the app comes back during a live, unpaused and unfinished run, the pause menu opens so
	 * play doesn't resume at once.
	 */
	@Override
	public void resume() {
		super.resume();
		if (!paused && !finished && started) {
			toggleMenu();
		}
	}

	/**
	 * Flips paused and animates both states over 0.3 s. Resuming slides the menu out, shows the
	 * pause icon, re-enables the drive buttons and fades the overlay before hiding it. Pausing
	 * does the reverse. clearActions first stops a fade still running from a quick earlier toggle
	 * from overriding the new one. Physics is halted by render reading paused, not here.
	 */
	private void toggleMenu() {
		this.paused = !this.paused;
		float pauseAnimationDuration = 0.3f;
		if (!this.paused) {
			this.buttonGroup.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(scaleUp(100f), scaleUp(0f), pauseAnimationDuration, Interpolation.circle))));
			this.playButton.setStyle(new Button.ButtonStyle(new TextureRegionDrawable(GameAssets.pauseButtonStyle.up), new TextureRegionDrawable(GameAssets.pauseButtonStyle.down), new TextureRegionDrawable(GameAssets.pauseButtonStyle.down)));
			this.leftButton.clearActions();
			this.leftButton.addAction(Actions.fadeIn(0.4f));
			this.rightButton.clearActions();
			this.rightButton.addAction(Actions.fadeIn(0.4f));
			this.leftButton.setTouchable(Touchable.enabled);
			this.rightButton.setTouchable(Touchable.enabled);
			this.pauseOverlay.clearActions();
			this.pauseOverlay.addAction(Actions.sequence(Actions.alpha(0.0f, pauseAnimationDuration), Actions.run(new Runnable() {
				@Override
				public void run() {
					BridgeScreen.this.pauseOverlay.setVisible(false);
				}
			})));
		} else {
			this.buttonGroup.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(scaleUp(-100f), scaleUp(0f), pauseAnimationDuration, Interpolation.circle))));
			this.playButton.setStyle(new Button.ButtonStyle(new TextureRegionDrawable(GameAssets.playButtonStyle.up), new TextureRegionDrawable(GameAssets.playButtonStyle.down), new TextureRegionDrawable(GameAssets.playButtonStyle.down)));
			this.leftButton.clearActions();
			this.leftButton.addAction(Actions.fadeOut(0.4f));
			this.rightButton.clearActions();
			this.rightButton.addAction(Actions.fadeOut(0.4f));
			this.leftButton.setTouchable(Touchable.disabled);
			this.rightButton.setTouchable(Touchable.disabled);
			this.pauseOverlay.clearActions();
			this.pauseOverlay.setVisible(true);
			this.pauseOverlay.addAction(Actions.alpha(0.5f, pauseAnimationDuration));
		}
	}

    /**
     * Does nothing if a run is already started. It unpauses first so buttons and overlay are in
     * the running state, creates the vehicle bodies, swaps the build panel for the HUD, logs the
     * level, and saves the layout.
     */
    private void startRun() {
		if (!this.started) {
			if (this.paused) {
				toggleMenu();
			}
            this.vehicle.build(this.bodyBuilder, this.jointBuilder);
			this.started = true;
			this.hudGroup.clearActions();
            this.bridgeController.hide();
			this.hudGroup.setVisible(true);
			this.hudGroup.addAction(Actions.fadeIn(1.0f));
            this.playButton.setStyle(new Button.ButtonStyle(new TextureRegionDrawable(GameAssets.pauseButtonStyle.up), new TextureRegionDrawable(GameAssets.pauseButtonStyle.down), new TextureRegionDrawable(GameAssets.pauseButtonStyle.down)));
			game.getPlatform().logEvent(Constants.worldNames[this.worldIndex], Constants.levelNames[this.levelIndex]);
			// Runs after build and after the panel is hidden, so saveBest's popup check sees the
			// closed state.
			saveBest();
		}
	}

	/**
	 * Does nothing unless a run is started. It unpauses, removes the vehicle bodies, recentres the
	 * camera and clears the per-run counters. With showResetAd true it banks the run's coins and
	 * shows an interstitial. With false the coins are dropped. All pickups are destroyed and
	 * respawned, so every run starts with a full set.
	 */
	public void endRun(boolean showResetAd) {
		if (this.started) {
			if (this.paused) {
				toggleMenu();
			}
			this.vehicle.removeBodies(this.world);
			// Back to the origin, where updateCamera leaves it while no run is started.
			this.camera.position.set(0.0f, 0.0f, 0.0f);
			this.started = false;
			this.finished = false;
			lastFlipAngle = 0.0f;
			flipCount = 0;
			this.airTime = 0;
			elapsedTime = 0;
			if (showResetAd && coinsEarned > 0) {
				GameStorage.setCoins(GameStorage.getCoins() + coinsEarned);
				game.getPlatform().logResourceEvent("Coins", coinsEarned, "Gameplay", "CoinEarn");
			}
			if (showResetAd) {
				game.getPlatform().showInterstitial();
			}
			coinsEarned = 0;
			this.groundContacts = 0;
            removePlatforms();
            spawnPlatforms();
            removeFruits();
            spawnFruits();
			this.hudGroup.clearActions();
			// markFinished faded the play button, so its alpha is restored here. The HUD fades out
			// and is hidden by the run action.
			this.playButton.getColor().a = 1.0f;
			this.hudGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
				@Override
				public void run() {
					BridgeScreen.this.hudGroup.setVisible(false);
				}
			})));
            this.playButton.setStyle(new Button.ButtonStyle(new TextureRegionDrawable(GameAssets.playButtonStyle.up), new TextureRegionDrawable(GameAssets.playButtonStyle.down), new TextureRegionDrawable(GameAssets.playButtonStyle.down)));
            this.bridgeController.show();
		}
	}

    /**
     * Spawns the level's fruit count. Each fruit uses one of the first two fruit textures, with
     * its circle radius taken from half the texture width, and drops from a random point 1.5 to 3
     * m up and within 0.2 m of x = 0. Group 2 lets fruit collide with everything, including other
     * fruit. The loop at the end adds every listed fruit to worldGroup, which assumes removeFruits
     * has emptied the list first.
     */
    private void spawnFruits() {
		for (int i = 0; i < Constants.LEVEL_FRUIT_COUNTS[this.worldIndex][this.levelIndex]; i++) {
			TextureRegion currentFruit = GameAssets.fruitTextures[MathUtils.random(0, 1)];
			Body body = this.bodyBuilder.setPosition(MathUtils.random(-0.2f, 0.2f), MathUtils.random(1.5f, 3f)).setType(BodyDef.BodyType.DynamicBody).addFixture(this.bodyBuilder.getFixtureBuilder().setCircle(toMeters(currentFruit.getRegionWidth() / 2)).setRestitution(0.2f).setFriction(0.1f).setDensity(2f).setFilterGroup((short) 2)).create();
            // Fruit never sleeps, so it drops into the cart at once and keeps rolling in it.
            body.setSleepingAllowed(false);
            fruits.add(new PhysicsImage(currentFruit, body));
        }
        Iterator<PhysicsImage> fruitIterator = fruits.iterator();
        while (fruitIterator.hasNext()) {
            PhysicsImage fruit = fruitIterator.next();
            worldGroup.addActor(fruit);
        }
    }

	/**
	 * Destroys only the fruits still listed. Fruits already collected had their bodies destroyed
	 * and were removed from the list by collectFruits.
	 */
	private void removeFruits() {
		Iterator<PhysicsImage> fruitIterator = this.fruits.iterator();
		while (fruitIterator.hasNext()) {
			PhysicsImage fruit = fruitIterator.next();
			this.world.destroyBody(fruit.getBody());
			fruit.remove();
		}
		this.fruits.clear();
    }

    /**
     * Walks the terrain and drops a sensor bubble 25 scaled px above a point once that point
     * reaches the current segment's start and lies at least 60 scaled px past the last bubble.
     * After seven bubbles it moves to the next segment. The loop stops when every segment is
     * filled or the terrain runs out, so a segment can end up with fewer than seven.
     */
    private void spawnPlatforms() {
		float minimumSpacingPixels = scaleUp(60f);
		// Truncated to an int. For example, a reward of 250 with a cut of 30 gives 75.
		int desiredPlatformCount = (int) (Constants.LEVEL_COIN_REWARDS[this.worldIndex][this.levelIndex] * Constants.COIN_REWARD_CUT_PERCENT / 100.0f);
		int segmentCount = Constants.segmentStarts[this.worldIndex][this.levelIndex].length;
		// The sum 1 + 2 + ... + segmentCount, so segment k receives k / totalWeight of the total.
		// With 3 segments the weight is 6, and 84 desired gives values of 2, 4 and 6 per bubble,
		// which total 7 * 12 = 84.
		int totalWeight = (segmentCount + 1) * segmentCount / 2;
		int currentSegmentIndex = 1;
		int platformsInSegment = 0;
		float previousX = 0.0f;
		// Seven coin bubbles per segment; later segments give more coins per bubble.
		for (int i = 0; i < this.terrainPoints.length && currentSegmentIndex <= segmentCount; i += 2) {
			float currentX = this.terrainPoints[i];
			// Segment starts are unscaled and indexed from 0, while currentSegmentIndex counts
			// from 1.
			if (currentX >= scaleUp(Constants.segmentStarts[this.worldIndex][this.levelIndex][currentSegmentIndex - 1])) {
				// previousX starts at 0, so the first bubble needs x of at least 60 scaled px.
				// Spacing is measured across segment boundaries too.
				if (currentX - previousX >= minimumSpacingPixels) {
					// Uses the same offsets as the ground body, so the bubble sits above the
					// terrain point. As a sensor it reports contacts without pushing the vehicle.
					Body body = this.bodyBuilder.setType(BodyDef.BodyType.StaticBody).setPosition(toMeters(currentX - ScreenScale.scaledWidth854 / 2), toMeters(this.terrainPoints[i + 1] + scaleUp(25f) - Constants.STRIP_WIDTH / 2.0f)).addFixture(this.bodyBuilder.getFixtureBuilder().setCircle(toMeters(GameAssets.coinsIcon.getRegionWidth() / 2)).setSensor(true).setFilterGroup((short) 3)).create();
					// Divided in float, so the ceil rounds up. With 100 desired, segment 2 and
					// weight 10: 200 / 70 gives 3.
					int currentPlatformValue = (int) Math.ceil(desiredPlatformCount * currentSegmentIndex / (totalWeight * 7f));
                    this.platforms.add(new Bubble(body, currentPlatformValue));
					if (++platformsInSegment == 7) {
						currentSegmentIndex++;
						previousX = currentX;
						platformsInSegment = 0;
                    } else {
						previousX = currentX;
                    }
                }
            }
        }
		Iterator<Bubble> platformIterator = this.platforms.iterator();
		while (platformIterator.hasNext()) {
			Bubble platform = platformIterator.next();
            this.worldGroup.addActor(platform);
        }
    }

	private void removePlatforms() {
		Iterator<Bubble> platformIterator = this.platforms.iterator();
		while (platformIterator.hasNext()) {
			Bubble platform = platformIterator.next();
			this.world.destroyBody(platform.getBody());
			platform.remove();
        }
		this.platforms.clear();
    }

    /**
     * Clamps delta to 1/30 s for timers and actions. The world advances a fixed 0.6 / 60 = 0.01 s
     * per rendered frame whatever the delta, so at 60 fps the simulation runs at 0.6 times real
     * time.
     */
    @Override
    public void render(float delta) {
		float deltaTime = Math.min(delta, 0.033333335f);
		updateCamera();
		super.render(deltaTime);
		updateMenu(deltaTime);
		updateRun(deltaTime);
		if (!this.paused && this.started) {
			world.step(0.016666668f * 0.6f, 8, 6);
        }
		this.stage.act(deltaTime);
        float cameraX = this.camera.position.x;
        // The overlay follows the camera and scales with zoom, so it keeps its on-screen size in
        // both the 0.5 build zoom and the 1.0 run zoom.
        overlayGroup.setPosition(cameraX, this.camera.position.y);
		overlayGroup.setScale(camera.zoom);
		// Called after the step, while the world is not locked, because Box2D forbids destroying
		// bodies inside contact callbacks.
		collectPlatforms();
		collectFruits();
		this.stage.draw();
    }

	/**
	 * During a run it eases the camera 10% of the gap per frame toward 150 px ahead of and 30 px
	 * above the vehicle anchor. For example, a camera at 0 with a target of 200 moves to 20, then
	 * 38. The Y target is never below groundY. Movement stops while paused, unless the run has
	 * finished.
	 */
	private void updateCamera() {
		if (this.started) {
			if (this.vehicle.getAnchor() != null && (!this.paused || this.finished)) {
				this.camera.position.x += ((this.vehicle.getGroupX() + toPixels(this.vehicle.getAnchorX()) + 150.0f) - this.camera.position.x) * 0.1f;
				float targetCameraY = this.vehicle.getGroupY() + toPixels(this.vehicle.getAnchorY()) + 30.0f;
				if (targetCameraY < this.groundY) {
					targetCameraY = this.groundY;
                }
				this.camera.position.y += (targetCameraY - this.camera.position.y) * 0.1f;
            }
			this.camera.zoom = 1.0f;
        } else {
			this.camera.zoom = 0.5f;
        }
    }

	/**
	 * Handles only the build phase. A play press either rejects an empty vehicle or starts a run,
	 * then undoes the run at once when the anchor mass divided by the block mass is under 1. For
	 * example, 0.8 / 1.0 is rejected, and endRun(false) discards any coins. The back key saves the
	 * layout and asks the game to restart this race.
	 */
	private void updateMenu(float delta) {
		if (!this.started) {
			if (this.playButton.isChecked()) {
				GameAssets.playSound(GameAssets.clickSound);
				if (this.bridgeController.isPopupOpen()) {
					this.bridgeController.closePopup();
					showFlashEffect();
				}
				if (this.vehicle.getSegmentCount() == 0) {
					this.overlayGroup.addActor(new TextDialog(this.game, false, "You must draw at least one body", 2.5f));
				} else {
					startRun();
					if (this.vehicle.getBlockCount() > 0 && this.vehicle.getAnchor().getMass() / this.vehicle.getBlockMass() < 1.0f) {
						endRun(false);
						this.overlayGroup.addActor(new TextDialog(this.game, false, "Your body is too light. Please use more bodies or less wheels.", 2.5f));
						game.getPlatform().logLevelFailure(Constants.worldNames[this.worldIndex], Constants.levelNames[this.levelIndex], "too light body");
                    }
                }
				this.playButton.toggle();
            }
			if (isBackPressed()) {
				GameAssets.playSound(GameAssets.clickSound);
				saveBest();
				this.game.startRace(this.worldIndex, this.levelIndex, this.vehicleIndex);
            }
        }
    }

	/**
	 * Per-frame run logic: timers, flip and air bonuses, the coin display, the fail, finish and
	 * ten-minute checks, the HUD text and the controls. The reload, back and play buttons are
	 * polled even while paused or finished, so they always respond.
	 */
	private void updateRun(float delta) {
		if (this.started) {
			if (!this.finished && !this.paused) {
				elapsedTime += delta;

				// Any ground contact ends a flip streak, so the next flip earns the base bonus
				// again.
				if (groundContacts > 0) {
					flipCount = 0;
				}
				// This equals currentAngle = vehicle.getSegmentRotation().
				currentAngle += vehicle.getSegmentRotation() - currentAngle;

				// A drop of 360 or more since the last flip counts as a frontflip. The bonus is
				// 300 + 100 * flipCount taken before the increment, giving 300, 400 and so on up
				// to 800 by the sixth flip, and 800 for every flip after that.
				if (lastFlipAngle - currentAngle >= 360f) {
					GameAssets.playSound(GameAssets.bonusSound);
					lastFlipAngle = currentAngle;
					int flipReward;
					if (flipCount < 6) {
						flipReward = flipCount++;
					} else {
						flipReward = 5;
					}
					int frontFlipBonus = 300 + flipReward * 100;
					overlayGroup.addActor(new HintTable("Frontflip! +" + frontFlipBonus + " coins!"));
					coinsEarned += frontFlipBonus;
				}
				// A rise of 360 or more counts as a backflip and uses the same bonus scale.
				// lastFlipAngle moves to the current angle so the next flip needs a further full
				// turn.
				if (lastFlipAngle - currentAngle <= -360f) {
					GameAssets.playSound(GameAssets.bonusSound);
					lastFlipAngle = currentAngle;
					int flipReward;
					if (flipCount < 6) {
						flipReward = flipCount++;
					} else {
						flipReward = 5;
					}
					int backFlipBonus = 300 +  flipReward * 100;
					overlayGroup.addActor(new HintTable("Backflip! +" + backFlipBonus + " coins!"));
					coinsEarned += backFlipBonus;
				}
				if (groundContacts > 0) {
					airTimeBonusCount = 0;
					airTime = 0;
					nextAirBonusTime = 0;
				} else {
					airTime += delta;
				}
				// The first bonus comes at 2.2 s in the air, then every 1.8 s after that.
				// airTimeBonusCount makes them 40, 50, 60 and so on, since 50 + (1 - 2) * 10 = 40.
				if (airTime >= 2.2f && airTime >= nextAirBonusTime) {
					GameAssets.playSound(GameAssets.bonusSound);
					nextAirBonusTime = airTime + 1.8f;
					int airBonus = 50 + (++airTimeBonusCount - 2) * 10;
					overlayGroup.addActor(new HintTable("Air time! +" + airBonus + " coins!"));
					coinsEarned += airBonus;
				}
				float displayedCoins = GameStorage.getCoins() + coinsEarned;
				// Shows stored plus unbanked coins with US grouping, so 12345 reads "12,345".
				coinLabel.setText("" + NumberFormat.getNumberInstance(Locale.US).format(displayedCoins));

				// With no fruit left the run is logged, finished and flushed. The dialog's
				// callback then ends the run with coins banked.
				if (this.fruits.size == 0) {
					game.getPlatform().logEvent("play_m", MathUtils.round(elapsedTime * 1000.0f) + getFruitBonus() * 1000,
												 Constants.worldNames[this.worldIndex] + " " + Constants.levelNames[this.levelIndex],
												 "All fruits losted");
					markFinished();
					endSession();
					this.overlayGroup.addActor(new ImageDialog(this.game, GameAssets.failedImage, 2.5f, new Runnable() {
						@Override
						public void run() {
							BridgeScreen.this.endRun(true);
						}
					}));

					game.getPlatform().logLevelFailure(Constants.worldNames[this.worldIndex], Constants.levelNames[this.levelIndex], "lost all fruits");
				}
				// The finish line is one strip short of the level end, minus a scaled 200 px and
				// half the screen width, in the same frame as the vehicle's group X.
				float finishLineX = (LevelData.getLevelCount(this.worldIndex, this.levelIndex) - 1) * Constants.STRIP_WIDTH - scaleUp(200f) - ScreenScale.scaledWidth854 / 2;
				if (this.vehicle.getAnchor() != null && this.vehicle.getGroupX() > finishLineX) {
					markFinished();
					game.getPlatform().logEvent("play_m", MathUtils.round(elapsedTime * 1000.0f) + getFruitBonus() * 1000,
												 Constants.worldNames[this.worldIndex] + " " + Constants.levelNames[this.levelIndex],
												 "Finish reached (" + this.fruits.size + ")");
					// Milliseconds plus 5 s per lost fruit. For example, 42.37 s with 2 fruits
					// lost gives 42370 + 10000 = 52370.
					int finalTimeMillis = MathUtils.round(elapsedTime * 1000.0f) + getFruitBonus() * 1000;
					this.overlayGroup.addActor(new FinishDialog(this, this.worldIndex, this.levelIndex, this.vehicleIndex, finalTimeMillis, coinsEarned, this.fruits.size));
                }
				// Only the frame that crosses the limit pauses, so a resumed run goes on.
				if (elapsedTime > MAX_RUN_TIME_SECONDS && elapsedTime - delta <= MAX_RUN_TIME_SECONDS) {
					game.getPlatform().logEvent("play_m", MathUtils.round(elapsedTime * 1000.0f) + getFruitBonus() * 1000,
												 Constants.worldNames[this.worldIndex] + " " + Constants.levelNames[this.levelIndex],
												 "Paused after 10min");
					toggleMenu();
					this.overlayGroup.addActor(new TextDialog(this.game, false, "Wooah! 10m. passed. Are you still playing? :)", 2.5f));
                }
				// For example, 83.456 s rounds to 8346 centiseconds, which gives 1 minute, 23
				// seconds and 46, shown as "01:23:46". Minutes wrap at 60.
				int elapsedCentiseconds = MathUtils.round(elapsedTime * 100.0f);
				int minutes = (elapsedCentiseconds / 6000) % 60;
				int seconds = (elapsedCentiseconds / 100) % 60;
				int centiseconds = elapsedCentiseconds % 100;
				timeLabel.setText(String.format("%02d:%02d:%02d", minutes, seconds, centiseconds));
				timeBonusLabel.setVisible(getFruitBonus() > 0);
				// The penalty seconds go in the middle field, so 2 lost fruits show "+00:10:00".
				timeBonusLabel.setText("+" + "00" + ":" + String.format("%02d", getFruitBonus()) + ":" + "00");
				if (this.vehicle.getAnchor() != null) {
					// Progress toward the finish line, clamped to 0 to 100 percent, so a position
					// behind the start still reads 0%.
					int progressPercent = (int) (100.0f * vehicle.getGroupX() / finishLineX);
					if (progressPercent < 0) {
						progressPercent = 0;
					}
					if (progressPercent > 100) {
						progressPercent = 100;
					}
					progressLabel.setText(progressPercent + "%");
					// The base speed plus a share of the speed step, scaled by upgrade level 4 of
					// this vehicle over 14. For example, level 7 adds half the step.
					float targetVelocity = Constants.baseSpeed[this.vehicleIndex]
											+ Constants.speedStep[this.vehicleIndex] * GameStorage.getPackUpgrade(this.vehicleIndex, 4) / 14.0f;
					// In the air the controls spin the vehicle; on the ground they drive it.
					if (leftPressed || Gdx.input.isKeyPressed(21)) {
						if (groundContacts == 0) {
							float boostedAirTime = airTime;
							if (boostedAirTime >= 2.0f) {
								boostedAirTime = 2.0f;
                            }
							// In the air, left pulls the anchor's angular velocity 8% per frame
							// toward -(2 + airTime), with airTime capped at 2, in Box2D radians
							// per second. From 0 with airTime 1, the first frame gives -0.24.
							this.vehicle.getAnchor().setAngularVelocity(vehicle.getAnchor().getAngularVelocity() + ((-2.0f - boostedAirTime - vehicle.getAnchor().getAngularVelocity()) * 0.08f));
                        } else {
							this.vehicle.pushBlocks(targetVelocity);
                        }
					} else if (rightPressed || Gdx.input.isKeyPressed(22)) {
						if (groundContacts == 0) {
							float slowingAirTime = airTime;
							if (slowingAirTime >= 2.0f) {
								slowingAirTime = 2.0f;
                            }
							// Right is the mirror case, pulling toward +(2 + airTime) with the
							// same cap and rate.
							this.vehicle.getAnchor().setAngularVelocity(vehicle.getAnchor().getAngularVelocity() + (((slowingAirTime + 2.0f) - vehicle.getAnchor().getAngularVelocity()) * 0.08f));
                        } else {
							this.vehicle.pushBlocks(targetVelocity * -1.0f);
                        }
                    }
                }
            }
			if (this.reloadButton.isChecked()) {
				GameAssets.playSound(GameAssets.clickSound);
				// Ends the run with coins banked and the interstitial, then starts a new run with
				// the same vehicle.
				endRun(true);
				startRun();
				this.reloadButton.toggle();
				game.getPlatform().logLevelFailure(Constants.worldNames[this.worldIndex], Constants.levelNames[this.levelIndex], "reload");
            }
			// Ends the run and returns to the build panel.
			if (this.backButton.isChecked()) {
				GameAssets.playSound(GameAssets.clickSound);
				endRun(true);
				this.backButton.toggle();
				game.getPlatform().logLevelFailure(Constants.worldNames[this.worldIndex], Constants.levelNames[this.levelIndex], "back build screen");
            }

			if (this.playButton.isChecked()) {
				GameAssets.playSound(GameAssets.clickSound);
				toggleMenu();
				this.playButton.toggle();
            }
			// The back key only pauses, and only during a live run.
			if (isBackPressed() && !this.paused && !this.finished) {
				toggleMenu();
            }
        }
    }

	/**
	 * Adds two untouchable images to the HUD that fade out after 5 s and remove their own group.
	 * updateMenu calls it when play closes an open popup.
	 */
	private void showFlashEffect() {
		Group effectGroup = new Group();
		effectGroup.setTouchable(Touchable.disabled);
		Image light = new Image(GameAssets.tutorialTextures[8]);
		light.setPosition(-GameAssets.tutorialTextures[8].getRegionWidth() / 2, scaleUp(80f));
		effectGroup.addActor(light);
		Image shine = new Image(GameAssets.tutorialGoodLuckImage);
		shine.setPosition(-GameAssets.tutorialGoodLuckImage.getWidth() / 2, -GameAssets.tutorialGoodLuckImage.getHeight() / 2);
		effectGroup.addActor(shine);
		effectGroup.addAction(Actions.sequence(Actions.delay(5.0f), Actions.fadeOut(0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				effectGroup.remove();
			}
		})));
		this.hudGroup.addActor(effectGroup);
	}

	/**
	 * Saves the serialized layout only when no popup is open and the vehicle has both blocks and
	 * segments. The constructor restores what is saved here.
	 */
	private void saveBest() {
		if (!this.bridgeController.isPopupOpen() && this.vehicle.getBlockCount() > 0 && this.vehicle.getSegmentCount() > 0) {
			GameStorage.setLastCartSave(this.vehicleIndex, this.vehicle.serialize());
        }
    }

	/**
	 * Pays and removes bubbles that beginContact marked during the step, removing through the
	 * iterator so the list stays consistent. It stops once finished, so contacts after the finish
	 * don't pay.
	 */
	private void collectPlatforms() {
		if (!this.finished) {
			Iterator<Bubble> platformIterator = this.platforms.iterator();
			while (platformIterator.hasNext()) {
				Bubble currentPlatform = platformIterator.next();
				Body platformBody = currentPlatform.getBody();
				if (platformBody != null) {
					if (currentPlatform.isMarked()) {
						coinsEarned += currentPlatform.getValue();
						this.world.destroyBody(platformBody);
						currentPlatform.collect();
						platformIterator.remove();
                    }
                }
            }
        }
    }

	/**
	 * Removes fruits that beginContact marked when they touched a group -2 fixture. Each one plays
	 * a sound and particle burst, shows a pooled "+5s" label for 2.5 s, and has its body
	 * destroyed. The shorter list raises getFruitBonus by 5 and can trigger the fail check.
	 */
	private void collectFruits() {
		if (!this.finished) {
			Iterator<PhysicsImage> fruitIterator = this.fruits.iterator();
			while (fruitIterator.hasNext()) {
                PhysicsImage currentFruit = fruitIterator.next();
				Body fruitBody = currentFruit.getBody();
				if (fruitBody != null) {
					if (currentFruit.isMarked()) {
						GameAssets.playSound(GameAssets.splitSound);
						worldGroup.addActor(new AnimatedActor(GameAssets.fruitParticles.obtain(), currentFruit.getX(), currentFruit.getY()));
						Label floatingText = floatingTextPool.obtain();
						// A pooled label comes back faded out from its last use, so its alpha is
						// reset first.
						floatingText.getColor().a = 1.0f;
						floatingText.setPosition(currentFruit.getX(), currentFruit.getY() + 20.0f);
						floatingText.addAction(Actions.sequence(Actions.delay(2.0f), Actions.fadeOut(0.5f), Actions.run(new Runnable() {
							@Override
							public void run() {
								floatingText.remove();
								BridgeScreen.this.floatingTextPool.free(floatingText);
                            }
                        })));
                        this.worldGroup.addActor(floatingText);
                        this.world.destroyBody(fruitBody);
						currentFruit.remove();
						fruitIterator.remove();
                    }
                }
            }
		}
	}

    /**
     * Box2D gives the two fixtures in either order, so each test checks both. A group -1 and -2
     * touch adds a ground contact, a fruit (2) touching group -2 is marked, and a bubble (3)
     * touching group -1 is marked. The casts need each pickup body's user data to be its actor.
     */
    @Override
    public void beginContact(Contact contact) {
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		if ((fixtureA.getFilterData().groupIndex == -1 && fixtureB.getFilterData().groupIndex == -2) || (fixtureA.getFilterData().groupIndex == -2 && fixtureB.getFilterData().groupIndex == -1)) {
			this.groundContacts++;
        }
		if (fixtureA.getFilterData().groupIndex == 2 && fixtureB.getFilterData().groupIndex == -2) {
			((PhysicsImage) fixtureA.getBody().getUserData()).setMarked(true);
		} else if (fixtureA.getFilterData().groupIndex == -2 && fixtureB.getFilterData().groupIndex == 2) {
			((PhysicsImage) fixtureB.getBody().getUserData()).setMarked(true);
        }
		if (fixtureA.getFilterData().groupIndex == 3 && fixtureB.getFilterData().groupIndex == -1) {
			((Bubble) fixtureA.getBody().getUserData()).setMarked(true);
		} else if (fixtureA.getFilterData().groupIndex == -1 && fixtureB.getFilterData().groupIndex == 3) {
			((Bubble) fixtureB.getBody().getUserData()).setMarked(true);
        }

    }

    /**
     * Decrements only for the same -1 and -2 pairs that beginContact counts, so the counter stays
     * balanced. The test below is the negation of beginContact's check.
     */
    @Override
    public void endContact(Contact contact) {
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		if (fixtureA == null || fixtureB == null) {
			return;
		}
		if ((fixtureA.getFilterData().groupIndex != -1 || fixtureB.getFilterData().groupIndex != -2) && (fixtureA.getFilterData().groupIndex != -2 || fixtureB.getFilterData().groupIndex != -1)) {
			return;
		}
		this.groundContacts--;
    }

    /**
     * Empty on purpose. ContactListener requires this method, and the screen needs no impulse
     * data.
     */
    @Override
	public void postSolve(Contact contact, ContactImpulse contactImpulse) {
    }

    @Override
	public void preSolve(Contact contact, Manifold oldManifold) {
    }

	/**
	 * Five seconds for each fruit lost from the level's starting count. For example, 3 fruits with
	 * 1 left gives 10.
	 */
	private int getFruitBonus() {
		return (Constants.LEVEL_FRUIT_COUNTS[this.worldIndex][this.levelIndex] - this.fruits.size) * 5;
    }

	/**
	 * Stops the run logic through finished and fades the HUD and play button. endRun restores the
	 * play button's alpha.
	 */
	private void markFinished() {
		this.finished = true;
		this.hudGroup.addAction(Actions.fadeOut(0.5f));
		this.playButton.addAction(Actions.fadeOut(0.5f));
    }

    public Game getGame() {
        return this.game;
    }

	/**
	 * Pushes out pending platform events before the fail dialog.
	 */
	private void endSession() {
        this.game.getPlatform().flush();
    }

	/**
	 * The camera Y floor, derived from the stage height, the strip width, the same scaled 493 px
	 * as the bridge and the level's start value.
	 */
	private void computeGroundY() {
		this.groundY = (stage.getHeight() - Constants.STRIP_WIDTH) / 2.0f - scaleUp(493f) + scaleUp(LevelData.startX[this.worldIndex][this.levelIndex]);
    }

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		computeGroundY();
    }

	@Override
	public void hide() {
		super.hide();
		// Each screen is left for good; the rest of this frame may still step and draw its
		// world, so the world is freed at the start of the next one.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				BridgeScreen.this.world.dispose();
			}
		});
    }
}
