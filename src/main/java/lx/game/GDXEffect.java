/*
 * Wraps a libGDX particle effect loaded from the internal "particle/" folder and optionally moves
 * it along a LinePath. Each draw call advances the path and the effect; dispose releases them.
 */
package lx.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import lx.game.core.GraphicsJava;

public class GDXEffect {
	public ParticleEffect effect;
	public float x, y;
	/**
	 * Fixed step passed to each draw call, so the effect's speed follows the call rate rather than
	 * real elapsed time.
	 */
	public static float time = 0.016f;
	public LinePath lp;
	public int dir;

	public static String GDXEFFECT_PATH = "particle/";

	public GDXEffect(String eName, int dir) {
		init(eName, null, dir, 100);
	}

	public GDXEffect(String eName, String path, int dir, float speed) {
		init(eName, path, dir, speed);
	}

	public void init(String eName, String path, int dir, float speed) {
		this.dir = dir;
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal(GDXEFFECT_PATH + eName),
				Gdx.files.internal(GDXEFFECT_PATH));
		effect.start();
		if (path != null) {
			lp = new LinePath(path, speed, dir);
		}
	}

	float oldx, oldy;

	public void draw(GraphicsJava g, float dx, float dy) {
		float lx = 0, ly = 0;
		if (lp != null) {
			lp.run();
			lp.dir = dir;
			lx = lp.getX();
			ly = lp.getY();
		}
		// Screen y is flipped against Win.GameHeight, and the path's y and the field y are applied
		// after the flip.
		effect.setPosition(dx + lx + x, Win.GameHeight - dy + ly - y);
		effect.draw(g.getCanvas(), time);
	}

	public void dispose() {
		if (effect != null) {
			effect.reset();
			effect.dispose();
			effect = null;
			lp = null;

		}

	}

}
