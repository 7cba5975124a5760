/*
 * Ties a camera, a world size in world units and a screen rectangle in pixels together. Subclasses
 * compute both sizes in update, store them with setWorldSize and setScreenBounds, then call apply,
 * which sets the GL viewport and resizes the camera. unproject and calculateScissors read the same
 * stored rectangle, so input mapping and clipping match what was drawn.
 */
package com.badlogic.gdx.utils.viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public abstract class Viewport {
    private Camera camera;
    private float worldWidth, worldHeight;
    private int screenX, screenY, screenWidth, screenHeight;
    /**
     * Scratch vector reused by unproject so that each call avoids allocating a new one.
     */
    private final Vector3 temp = new Vector3();

    public void apply(boolean centerCamera) {
        // Goes through HdpiUtils rather than calling GL directly, so the stored rectangle stays in
        // logical screen units.
        HdpiUtils.glViewport(screenX, screenY, screenWidth, screenHeight);

        Camera camera = this.camera;
        camera.viewportWidth = worldWidth;
        camera.viewportHeight = worldHeight;
        if (centerCamera)
            camera.position.set(worldWidth / 2, worldHeight / 2, 0);
        // Must follow the size and position changes so the camera matrices reflect them.
        camera.update();
    }

    /**
     * The base version ignores the new screen size and only reapplies the stored values.
     */
    public void update (int screenWidth, int screenHeight, boolean centerCamera) {
        apply(centerCamera);
    }

    public Vector2 unproject(Vector2 screenCoords) {
        Vector3 temp = this.temp;
        // Only x and y are copied back afterwards; the depth coordinate is dropped.
        temp.set(screenCoords.x, screenCoords.y, 1);
        camera.unproject(temp, screenX, screenY, screenWidth, screenHeight);
        // The result overwrites the caller's vector, which is also returned.
        screenCoords.set(temp.x, temp.y);
        return screenCoords;
    }

    public void calculateScissors(Matrix4 matrix, Rectangle area, Rectangle scissor) {
        ScissorStack.calculateScissors(camera, screenX, screenY, screenWidth, screenHeight, matrix, area, scissor);
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera (Camera camera) {
        this.camera = camera;
    }

    public float getWorldWidth() {
        return worldWidth;
    }

    public float getWorldHeight() {
        return worldHeight;
    }

    public void setWorldSize(float worldWidth, float worldHeight) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
    }

    public int getScreenX() {
        return screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /** Sets the viewport's bounds in screen pixels without calling {@link Camera#update()}. */
    public void setScreenBounds(int screenX, int screenY, int screenWidth, int screenHeight) {
        this.screenX = screenX;
        this.screenY = screenY;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
