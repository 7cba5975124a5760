/*
 * Creates Box2D joints in a given world through one reusable builder per joint kind. Each entry
 * method, weldJoint, distanceJoint or revoluteJoint, replaces that builder's definition with a
 * fresh one and returns the builder; setters then fill the definition and create() or build()
 * passes it to world.createJoint. Because the builders are shared, starting a second joint of one
 * kind before finishing the first discards the unfinished definition.
 */
package com.garvedor.data.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;

public class JointBuilder {
  private final World world;
  
  private JointDefHolder bodyBuilder;
  
  private JointHolder jointHolder;
  
  private PlaceholderFixture fixtureHolder;
  
  private DistanceJointBuilder distanceBuilder;
  
  private RevoluteJointBuilder revoluteBuilder;
  
  private WeldJointBuilder weldBuilder;
  
  /**
   * Each builder is an inner class tied to this instance, which is how its create() method reaches
   * the world field.
   */
  public JointBuilder(World world) {
    this
      
      .world = world;
    this.bodyBuilder = new JointDefHolder();
    this.jointHolder = new JointHolder();
    this.fixtureHolder = new PlaceholderFixture();
    this.distanceBuilder = new DistanceJointBuilder();
    this.revoluteBuilder = new RevoluteJointBuilder();
    this.weldBuilder = new WeldJointBuilder();
  }
  
  public WeldJointBuilder weldJoint() {
    this.weldBuilder.init();
    return this.weldBuilder;
  }
  
  public DistanceJointBuilder distanceJoint() {
    this.distanceBuilder.init();
    return this.distanceBuilder;
  }
  
  /**
   * Starts a new hinge definition, like weldJoint() does for welds.
   */
  public RevoluteJointBuilder revoluteJoint() {
    this.revoluteBuilder.init();
    return this.revoluteBuilder;
  }
  
  public class JointDefHolder {
    private JointBuilder.JointDefWrapper wrapper = new JointBuilder.JointDefWrapper();
  }
  
  /**
   * Holds a reference to the same definition its owning builder fills, so writes made through the
   * wrapper land on that builder's joint.
   */
  private class JointDefWrapper {
    JointDef jointDef;
    
    public void setJointDef(JointDef jointDef) {
      this.jointDef = jointDef;
    }
    
    public JointBuilder.JointDefWrapper setCollideConnected(boolean value) {
      this.jointDef.collideConnected = value;
      return this;
    }
  }
  
  /**
   * Call weldJoint() before any setter so the definition exists; create() may be called more than
   * once on the same definition.
   */
  public class WeldJointBuilder {
    private WeldJointDef joint;
    
    private JointBuilder.JointDefWrapper wrapper = new JointBuilder.JointDefWrapper();
    
    private void init() {
      this.joint = new WeldJointDef();
      this.wrapper.setJointDef(this.joint);
    }
    
    /**
     * initialize stores the anchor in each body's local frame and records their current angle
     * difference, so place the bodies before connecting them.
     */
    public WeldJointBuilder connect(Body bodyA, Body bodyB, Vector2 anchor) {
      this.joint.initialize(bodyA, bodyB, anchor);
      return this;
    }
    
    public WeldJointBuilder setCollideConnected(boolean value) {
      this.joint.collideConnected = value;
      return this;
    }
    
    /**
     * A frequency of 0, the default, keeps the weld rigid; a positive value makes it springy,
     * softened further by setDamping.
     */
    public WeldJointBuilder setFrequency(float value) {
      this.joint.frequencyHz = value;
      return this;
    }
    
    public WeldJointBuilder setDamping(float value) {
      this.joint.dampingRatio = value;
      return this;
    }
    
    public Joint create() {
      return JointBuilder.this.world.createJoint(this.joint);
    }
  }
  
  /**
   * Builds wheel joints: init() creates a WheelJointDef and build() returns the WheelJoint that
   * createJoint makes for it.
   */
  public class DistanceJointBuilder {
    private WheelJointDef joint;
    
    private JointBuilder.JointDefWrapper wrapper = new JointBuilder.JointDefWrapper();
    
    private void init() {
      this.joint = new WheelJointDef();
      this.wrapper.setJointDef(this.joint);
    }
    
    /**
     * WheelJointDef.initialize reads its fourth argument as the axis the wheel slides along, so
     * anchorB acts as a direction rather than a point, for example (0, 1) for vertical suspension
     * travel.
     */
    public DistanceJointBuilder connect(Body bodyA, Body bodyB, Vector2 anchorA, Vector2 anchorB) {
      this.joint.initialize(bodyA, bodyB, anchorA, anchorB);
      return this;
    }
    
    public DistanceJointBuilder setCollideConnected(boolean value) {
      // Goes through the wrapper, which shares this builder's definition, so the flag lands on the
      // same WheelJointDef.
      this.wrapper.setCollideConnected(value);
      return this;
    }
    
    public DistanceJointBuilder setFrequency(float value) {
      this.joint.frequencyHz = value;
      return this;
    }
    
    public WheelJoint build() {
      return (WheelJoint)JointBuilder.this.world.createJoint(this.joint);
    }
  }
  
  public class PlaceholderFixture {}
  
  public class RevoluteJointBuilder {
    private RevoluteJointDef joint;
    
    private void init() {
      this.joint = new RevoluteJointDef();
    }
    
    public RevoluteJointBuilder connect(Body bodyA, Body bodyB, Vector2 anchor) {
      this.joint.initialize(bodyA, bodyB, anchor);
      return this;
    }
    
    public RevoluteJointBuilder setCollideConnected(boolean value) {
      this.joint.collideConnected = value;
      return this;
    }
    
    /**
     * Angles are in radians; setting either limit turns the angle limit on.
     */
    public RevoluteJointBuilder setLowerLimit(float angle) {
      this.joint.enableLimit = true;
      this.joint.lowerAngle = angle;
      return this;
    }
    
    /**
     * The other bound keeps its default of 0, so setUpperLimit(0.5f) alone allows rotation only
     * between 0 and 0.5 radians.
     */
    public RevoluteJointBuilder setUpperLimit(float angle) {
      this.joint.enableLimit = true;
      this.joint.upperAngle = angle;
      return this;
    }
    
    public Joint create() {
      return JointBuilder.this.world.createJoint(this.joint);
    }
  }
  
  public class JointHolder {
    private JointBuilder.JointDefWrapper wrapper = new JointBuilder.JointDefWrapper();
  }
}
