/*
 * Keeps an image aligned with a Box2D body: each act converts the body's position to pixels and
 * its angle to degrees. The body's user data points back to the image, so code holding only the
 * body can reach it.
 */
package com.garvedor.level.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garvedor.app.graphics.ScreenScale;

public class PhysicsImage extends Image {
        private final Body body;
        private boolean marked = false;

        public PhysicsImage(TextureRegion region, Body body) {
                super(region);
                this.body = body;
                this.body.setUserData(this);
                // The origin is the region centre, so subtracting it in act centres the image on
                // the body and rotation pivots there.
                this.setOrigin(region.getRegionWidth()/2, region.getRegionHeight()/2);
                this.setSize(region.getRegionWidth(), region.getRegionHeight());
        }

        
        @Override
        public void act(float delta) {
                super.act(delta);
                if(body != null) {
                        setPosition(ScreenScale.toPixels(body.getPosition().x)-getOriginX(),
                        		ScreenScale.toPixels(body.getPosition().y)-getOriginY());
                        // radians to degrees
                        setRotation(body.getAngle() * 57.295776f);
                }
        }
        
        public Body getBody() {
                return body;
        }
        
        /**
         * A flag that is only stored and read here; nothing in this class acts on it.
         */
        public void setMarked(boolean mark) {
                this.marked = mark;
        }
        
        public boolean isMarked() {
                return this.marked;
        }

}
