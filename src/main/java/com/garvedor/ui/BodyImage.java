package com.garvedor.ui;

import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garvedor.app.graphics.ScreenScale;

/**
 * Image that follows a physics body, converting its world position and angle into stage pixels
 * every frame.
 */
public class BodyImage extends Image {
  private final Body body;

  public BodyImage(m image, Body body) {
    super(image);

    this.body = body;
    // Registers this actor on the body, which ties the two together.
    this.body.a(this);

    // center anchor point
    d(image.n() / 2, image.o() / 2);

    // set same size as image
    c(image.n(), image.o());
  }

  @Override
  public void a(float delta) {
    super.a(delta);

    if (body != null) {
      // update position
      a(ScreenScale.toPixels(body.a().x) - q(), ScreenScale.toPixels(body.a().y) - r());

      // rotate, radians to degrees
      h(body.b() * 57.295776f);
    }
  }
}
