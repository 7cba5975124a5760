package com.garvedor.level.ui;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garvedor.app.Constants;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.LevelData;
import com.garvedor.app.graphics.ScreenScale;

/**
 * Ground strip tiled horizontally around the camera, with the texture variant chosen by the
 * strip's world position.
 */
public class ScrollingStrip extends Actor {
        private final int row;
        private final int col;
        private final int variantCount;

        public ScrollingStrip(int row, int col) {
                this.row = row;
                this.col = col;
                variantCount = LevelData.getLevelCount(row, col);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {

                Color color = getColor();
                batch.setColor(color.r, color.g, color.b,
                                color.a * parentAlpha);

                Camera camera = getStage().getCamera();
                
                // Java remainder keeps the sign of the dividend, so a strip width is added before
                // the second remainder: the offset lies in (-STRIP_WIDTH, 0] on both sides of zero.
                float i = -((camera.position.x % Constants.STRIP_WIDTH + Constants.STRIP_WIDTH) % Constants.STRIP_WIDTH);

                // tile the strip around the camera, picking the texture variant by strip index
                float x = camera.position.x;
                // Runs at least once and stops once the offset reaches a full strip width, so a
                // zero offset draws one tile and any other two.
                do{
                        // abs keeps the index non-negative left of zero; the modulo cycles through
                        // variantCount textures, which must be non-zero.
                        int variant = (int) (Math.abs(x / Constants.STRIP_WIDTH) % variantCount);

                        batch.draw(
                        		GameAssets.groundTextures[variant],
                                camera.position.x + (-ScreenScale.scaledWidth854 / 2 + i),
                                ScreenScale.scaleUp(LevelData.startX[row][col]) + (-Constants.STRIP_WIDTH / 2.0f - ScreenScale.scaleUp(493)),
                                Constants.STRIP_WIDTH, Constants.STRIP_WIDTH);
                        
                        i += Constants.STRIP_WIDTH;
                        x += Constants.STRIP_WIDTH;
                } while (i < Constants.STRIP_WIDTH);

        }

}
