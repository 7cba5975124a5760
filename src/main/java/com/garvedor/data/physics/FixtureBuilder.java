/*
 * Accumulates settings for one Box2D fixture; each shape setter makes a new shape and assigns it,
 * and build() returns the current definition and starts a fresh one. Settings left unset keep the
 * FixtureDef defaults, and the shapes made here are disposed by BodyBuilder when it resets.
 */
package com.garvedor.data.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

public class FixtureBuilder {
  private FixtureDef fixtureDef;
  
  private VertexList vertices = new VertexList();
  
  public FixtureBuilder() {
    reset();
  }
  
  /**
   * setAsBox takes half extents, so setBox(1, 2) yields a 2 by 4 rectangle.
   */
  public FixtureBuilder setBox(float width, float height) {
    PolygonShape poly = new PolygonShape();
    poly.setAsBox(width, height);
    this.fixtureDef.shape = poly;
    return this;
  }
  
  /**
   * Width and height are half extents as in the other setBox; center offsets the box in body-local
   * coordinates, so setBox(1, 1, (2, 0), 45) gives a 2 by 2 square shifted 2 units right and
   * turned 45 degrees.
   */
  public FixtureBuilder setBox(float width, float height, Vector2 center, float angle) {
    PolygonShape poly = new PolygonShape();
    // The angle is given in degrees.
    poly.setAsBox(width, height, center, MathUtils.degreesToRadians * angle);
    this.fixtureDef.shape = poly;
    return this;
  }
  
  public FixtureBuilder setCircle(float radius) {
    Shape circle = new CircleShape();
    circle.setRadius(radius);
    this.fixtureDef.shape = circle;
    return this;
  }
  
  /**
   * createChain builds an open chain, so the last vertex is not joined back to the first.
   */
  public FixtureBuilder setChain(Vector2[] vertices) {
    ChainShape chain = new ChainShape();
    chain.createChain(vertices);
    this.fixtureDef.shape = chain;
    return this;
  }
  
  public FixtureBuilder setDensity(float density) {
    this.fixtureDef.density = density;
    return this;
  }
  
  public FixtureBuilder setFriction(float friction) {
    this.fixtureDef.friction = friction;
    return this;
  }
  
  public FixtureBuilder setSensor(boolean value) {
    this.fixtureDef.isSensor = value;
    return this;
  }
  
  public FixtureBuilder setRestitution(float value) {
    this.fixtureDef.restitution = value;
    return this;
  }
  
  /**
   * Fixtures sharing a positive group always collide and those sharing a negative one never do,
   * overriding category filtering.
   */
  public FixtureBuilder setFilterGroup(short value) {
    this.fixtureDef.filter.groupIndex = value;
    return this;
  }
  
  private void reset() {
    this.fixtureDef = new FixtureDef();
  }
  
  public FixtureDef build() {
    FixtureDef ret = this.fixtureDef;
    reset();
    return ret;
  }
}
