/*
 * Holds a texture and the per-axis factors that ParallaxBackground multiplies by the camera
 * position to offset that layer's tiling.
 */
package com.garvedor.level.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

public class ParallaxLayer {
	public Texture texture;
    public Vector2 speed;

    public ParallaxLayer(Texture texture, float vx, float vy) {
            this.texture = texture;
            this.speed = new Vector2(vx, vy);
    }
}
