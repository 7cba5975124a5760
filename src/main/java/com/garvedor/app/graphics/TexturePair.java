package com.garvedor.app.graphics;

import com.badlogic.gdx.graphics.g2d.m;

/**
 * Immutable holder for two textures; fields are set once in the constructor.
 */
public class TexturePair {
  public final m up;
  
  public final m down;
  
  public TexturePair(m firstTexture, m secondTexture) {
    this.up = firstTexture;
    this.down = secondTexture;
  }
}
