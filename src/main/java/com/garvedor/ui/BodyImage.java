/*
 * Image actor that follows a Box2D body: each act call copies the body's position, converted to
 * pixels, and its angle, converted to degrees, onto the actor, and the body's user data points
 * back at the actor.
 */
package com.garvedor.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garvedor.app.graphics.ScreenScale;

public class BodyImage extends Image {
  private final Body body;

  public BodyImage(TextureRegion image, Body body) {
    super(image);

    this.body = body;
    this.body.setUserData(this);

    // center anchor point
    setOrigin(image.getRegionWidth() / 2, image.getRegionHeight() / 2);

    // set same size as image
    setSize(image.getRegionWidth(), image.getRegionHeight());
  }

  @Override
  public void act(float delta) {
    super.act(delta);

    if (body != null) {
      // update position
      setPosition(ScreenScale.toPixels(body.getPosition().x) - getOriginX(), ScreenScale.toPixels(body.getPosition().y) - getOriginY());

      // rotate, radians to degrees
      setRotation(body.getAngle() * 57.295776f);
    }
  }
}
