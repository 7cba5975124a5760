/*
 * Draws the parallax layers in array order, tinted by the actor's colour and parent alpha. Each
 * layer is tiled across the camera viewport, with an offset of the camera position times the
 * layer's speed, so slower layers appear further away.
 */
package com.garvedor.level.ui;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ParallaxBackground extends Actor {

        private final ParallaxLayer[] layers;

        public ParallaxBackground(ParallaxLayer[] layers) {
                this.layers = layers;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
                Color color = getColor();
                batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

                Camera camera = getStage().getCamera();

                for (ParallaxLayer layer : layers) {

                	// tile the layer over the viewport, offset by the camera position times the layer speed
                	float i = -camera.position.x * layer.speed.x % layer.texture.getWidth();
                	// The start offset keeps the sign of the camera product, e.g. width 512,
                	// camera x 600 and speed 0.5 give -300, so columns are drawn at -300, 212 and
                	// 724 from the viewport's left edge until the offset reaches the viewport
                	// width; rows repeat the same way upward.
                	do {
                		float j = -camera.position.y * layer.speed.y % layer.texture.getHeight();
                    	do {
	                		batch.draw(layer.texture,
		                			camera.position.x + (-camera.viewportWidth / 2.0f + i),
		                			camera.position.y + (-layer.texture.getHeight() / 2 + j),
		                			layer.texture.getWidth(),
		                			layer.texture.getHeight());
	
		                	j += layer.texture.getHeight();
                    	} while (j < camera.viewportHeight);
                    	i += layer.texture.getWidth();
                	} while (i < camera.viewportWidth);
                }

        }

}
