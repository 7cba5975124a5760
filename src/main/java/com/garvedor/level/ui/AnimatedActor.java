/*
 * Wraps a pooled particle effect in an actor: act moves the effect to the actor's position and
 * advances it, draw renders it, and once the effect completes the actor removes itself and frees
 * the effect to its pool.
 */
package com.garvedor.level.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimatedActor extends Actor {
	final ParticleEffectPool.PooledEffect animation;

	public AnimatedActor(ParticleEffectPool.PooledEffect animation, float _width, float _height) {
		this.animation = animation;
		// The second and third arguments become the actor's x and y position.
		setX(_width);
		setY(_height);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		animation.draw(batch);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (animation.isComplete()) {
			// finished: remove this actor and release the effect
			remove();
			animation.free();
		} else {
			animation.setPosition(getX(), getY());
			animation.update(delta);
		}
	}
}
