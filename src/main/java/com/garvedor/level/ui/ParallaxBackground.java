package com.garvedor.level.ui;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws each layer tiled over the viewport, shifted by the camera position times the layer speed.
 */
public class ParallaxBackground extends Actor {

        private final ParallaxLayer[] layers;

        public ParallaxBackground(ParallaxLayer[] layers) {
                this.layers = layers;
        }

        @Override
        public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                Color color = v();
                batch.a(color.I, color.J, color.K, color.L * parentAlpha);

                Camera camera = f().i();

                // Layers draw in array order, so later layers cover earlier ones.
                for (ParallaxLayer layer : layers) {

                	// tile the layer over the viewport, offset by the camera position times the layer speed
                	float i = -camera.a.x * layer.speed.x % layer.texture.e();
                	do {
                		float j = -camera.a.y * layer.speed.y % layer.texture.f();
                    	do {
	                		batch.a(layer.texture,
		                			camera.a.x + (-camera.j / 2.0f + i),
		                			camera.a.y + (-layer.texture.f() / 2 + j),
		                			layer.texture.e(),
		                			layer.texture.f());
	
		                	j += layer.texture.f();
                    	} while (j < camera.k);
                    	i += layer.texture.e();
                	} while (i < camera.j);
                }

        }

}
