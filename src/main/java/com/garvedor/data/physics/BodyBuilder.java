/*
 * Collects a body definition plus fixture definitions and their user data; create() builds the
 * body in the world, attaches each fixture with the user data at the same index, and resets for
 * the next body. Fixture definitions come from a FixtureBuilder through addFixture, and their
 * shapes are disposed when this builder resets, so each built definition serves one body only.
 */
package com.garvedor.data.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class BodyBuilder {
  private final World world;
  
  private BodyDef bodyDef;
  
  private ArrayList<FixtureDef> fixtures;
  
  /**
   * Parallel to fixtures: entry i goes to fixture i, and is null when addFixture was called
   * without user data.
   */
  private ArrayList<Object> fixtureUserData;
  
  private FixtureBuilder fixtureBuilder;
  
  private MassData massData;
  
  private boolean hasMassData;
  
  private Object userData = null;
  
  private float angle;
  
  public BodyBuilder(World world) {
    this.world = world;
    this.fixtureBuilder = new FixtureBuilder();
    this.fixtures = new ArrayList<FixtureDef>();
    this.fixtureUserData = new ArrayList<Object>();
    reset();
  }
  
  public FixtureBuilder getFixtureBuilder() {
    return this.fixtureBuilder;
  }
  
  /**
   * Calls dispose() on each collected fixture shape before the list is cleared. The null check matters
   * only during construction, where the lists are created before this first call.
   */
  private void reset() {
    this.bodyDef = new BodyDef();
    if (this.fixtures != null)
      for (int i = 0; i < this.fixtures.size(); i++)
        this.fixtures.get(i).shape.dispose();  
    this.fixtures.clear();
    this.fixtureUserData.clear();
    this.massData = new MassData();
    this.hasMassData = false;
    this.userData = null;
    this.angle = 0.0F;
  }
  
  public BodyBuilder addFixture(FixtureBuilder fixtureBuilder) {
    return addFixture(fixtureBuilder, (Object)null);
  }
  
  /**
   * build() hands over the fixture builder's current definition and starts it afresh, so its
   * settings must be made before this call and do not carry over to the next fixture.
   */
  public BodyBuilder addFixture(FixtureBuilder fixtureBuilder, Object userData) {
    this.fixtures.add(fixtureBuilder.build());
    this.fixtureUserData.add(userData);
    return this;
  }
  
  public BodyBuilder setType(BodyDef.BodyType type) {
    this.bodyDef.type = type;
    return this;
  }
  
  public BodyBuilder setBullet() {
    this.bodyDef.bullet = true;
    return this;
  }
  
  public BodyBuilder setPosition(float x, float y) {
    this.bodyDef.position.set(x, y);
    return this;
  }
  
  public Body create() {
    Body body = this.world.createBody(this.bodyDef);
    for (int i = 0; i < this.fixtures.size(); i++)
      body.createFixture(this.fixtures.get(i)).setUserData(this.fixtureUserData.get(i)); 
    if (this.hasMassData) {
      MassData massData = body.getMassData();
      this.massData.center.set(massData.center);
      body.setMassData(this.massData);
    } 
    body.setUserData(this.userData);
    // The angle is kept in degrees and converted to radians here.
    body.setTransform(body.getPosition(), this.angle * MathUtils.PI / 180.0F);
    // Reset disposes the shapes of the fixtures just attached and clears the lists, so nothing
    // added before create() leaks into the next body.
    reset();
    return body;
  }
}
