/*
 * Keeps a fixed world size and, on each update, lets the chosen Scaling map it to screen pixels,
 * center the result on the screen and apply it to GL and the camera.
 */
package com.badlogic.gdx.utils.viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

public class ScalingViewport extends Viewport {
    private Scaling scaling;

    public ScalingViewport(Scaling scaling, float worldWidth, float worldHeight, Camera camera) {
        this.scaling = scaling;
        setWorldSize(worldWidth, worldHeight);
        setCamera(camera);
    }

    @Override
    public void update(int width, int height, boolean centerCamera) {
        Vector2 scaled = scaling.apply(getWorldWidth(), getWorldHeight(), width, height);
        int viewportWidth = Math.round(scaled.x);
        int viewportHeight = Math.round(scaled.y);
        setScreenBounds((width - viewportWidth) / 2, (height - viewportHeight) / 2, viewportWidth, viewportHeight);
        apply(centerCamera);
    }
}
