package com.garvedor.level.ui;

import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garvedor.app.graphics.ScreenScale;

/**
 * Image that follows a Box2D body; the body holds this actor as its user data.
 */
public class PhysicsImage extends Image {
        private final Body body;
        private boolean marked = false;

        public PhysicsImage(m region, Body body) {
                super(region);
                this.body = body;
                this.body.a(this);
                // Origin at the region centre so rotation turns about the body position.
                this.d(region.n()/2, region.o()/2);
                this.c(region.n(), region.o());
        }

        
        @Override
        public void a(float arg0) {
                super.a(arg0);
                if(body != null) {
                        // The body position is the centre, so the origin is subtracted to get the
                        // lower-left corner.
                        a(ScreenScale.toPixels(body.a().x)-q(),
                        		ScreenScale.toPixels(body.a().y)-r());
                        // radians to degrees
                        h(body.b() * 57.295776f);
                }
        }
        
        public Body getBody() {
                return body;
        }
        
        public void setMarked(boolean mark) {
                this.marked = mark;
        }
        
        public boolean isMarked() {
                return this.marked;
        }

}
