/*
 * Fits the minimum world area to the screen at its own aspect ratio, then grows the world along
 * one axis into the leftover screen space, capped by the maximum size when that is positive. The
 * constructors only store the four bounds and the camera, and nothing is computed until update
 * runs. update derives the world size and a centered pixel rectangle, stores both in the base
 * Viewport, then calls apply to push them to GL and the camera.
 */
package com.badlogic.gdx.utils.viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

public class ExtendViewport extends Viewport {
    /**
     * Lower bound of the visible world in world units; update always starts from this size and
     * only adds to it.
     */
    private float minWorldWidth, minWorldHeight;
    /**
     * Upper bound for the extended axis; a value of zero or less disables the cap in update.
     */
    private float maxWorldWidth, maxWorldHeight;

    public ExtendViewport(float minWorldWidth, float minWorldHeight, float maxWorldWidth, float maxWorldHeight) {
        this(minWorldWidth, minWorldHeight, maxWorldWidth, maxWorldHeight, new OrthographicCamera());
    }

    public ExtendViewport(float minWorldWidth, float minWorldHeight, float maxWorldWidth, float maxWorldHeight, Camera camera) {
        this.minWorldWidth = minWorldWidth;
        this.minWorldHeight = minWorldHeight;
        this.maxWorldWidth = maxWorldWidth;
        this.maxWorldHeight = maxWorldHeight;
        setCamera(camera);
    }

    @Override
    public void update(int width, int height, boolean centerCamera) {
        float worldWidth = minWorldWidth;
        float worldHeight = minWorldHeight;
        Vector2 scaled = Scaling.fit.apply(worldWidth, worldHeight, width, height);

        int viewportWidth = Math.round(scaled.x);
        int viewportHeight = Math.round(scaled.y);

        // Extend the world along the axis that has screen space left over, up to the maximum size.
        if (viewportWidth < width) {
            // Pixels per world unit for the fitted area; both axes share one scale because
            // Scaling.fit keeps the aspect ratio.
            float toViewportSpace = viewportHeight / worldHeight;
            float toWorldSpace = worldHeight / viewportHeight;
            // Example: min 800x480 on a 1000x480 screen fits to 800x480, so 200 pixels are left
            // and lengthen is 200 world units; with maxWorldWidth 900 it is capped to 100, giving
            // a 900-wide world, a 900-pixel viewport and 50-pixel bars on each side.
            float lengthen = (width - viewportWidth) * toWorldSpace;
            if (maxWorldWidth > 0) lengthen = Math.min(lengthen, maxWorldWidth - minWorldWidth);
            worldWidth += lengthen;
            viewportWidth += Math.round(lengthen * toViewportSpace);
        } else if (viewportHeight < height) {
            float toViewportSpace = viewportWidth / worldWidth;
            float toWorldSpace = worldWidth / viewportWidth;
            float lengthen = (height - viewportHeight) * toWorldSpace;
            if (maxWorldHeight > 0) lengthen = Math.min(lengthen, maxWorldHeight - minWorldHeight);
            worldHeight += lengthen;
            viewportHeight += Math.round(lengthen * toViewportSpace);
        }

        setWorldSize(worldWidth, worldHeight);
        // Integer division centers the rectangle, so with an odd leftover the extra pixel falls on
        // the right or top.
        setScreenBounds((width - viewportWidth) / 2, (height - viewportHeight) / 2, viewportWidth, viewportHeight);

        apply(centerCamera);
    }
}
