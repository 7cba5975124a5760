/*
 * Pairs two texture regions, the first constructor argument stored as up and the second as down.
 */
package com.garvedor.app.graphics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TexturePair {
  public final TextureRegion up;
  
  public final TextureRegion down;
  
  public TexturePair(TextureRegion firstTexture, TextureRegion secondTexture) {
    this.up = firstTexture;
    this.down = secondTexture;
  }
}
