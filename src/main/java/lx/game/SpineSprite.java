/*
 * Loads a Spine skeleton and its texture atlas from the sprites folder and starts one looping
 * animation on track 0. Each DrawSpire call advances that animation by the frame delta, positions
 * and flips the skeleton, and renders it. After reset releases the atlas and drops the references,
 * DrawSpire can no longer be used.
 */
package lx.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.jalnetor.game.JalneTorGame;

public class SpineSprite {
	public static String PATH = "sprites/";
	public TextureAtlas atlas;
	public Skeleton skeleton;
	public AnimationState state;
	public float currTime;

	/**
	 * size scales the skeleton when it loads; tx and ty only set a starting position, which
	 * DrawSpire overwrites on every call.
	 */
	public SpineSprite(String atlasName, String jsonName, float tx, float ty,
			float size, String aniName) {
		atlas = new TextureAtlas(
				Gdx.files.internal(PATH + "/" + atlasName + ".atlas"));

		final SkeletonJson json = new SkeletonJson(atlas);
		json.setScale(size);
		final SkeletonData skeletonData = json.readSkeletonData(Gdx.files
				.internal(PATH + "/" + jsonName + ".json"));

		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(tx, ty);

		AnimationStateData stateData = new AnimationStateData(skeletonData);
		state = new AnimationState(stateData);
		state.setTimeScale(1f);
		state.setAnimation(0, aniName, true);

	}

	public void setState() {
	}

	public void DrawSpire(PolygonSpriteBatch spriteBatch,
			SkeletonRenderer renderer, float x, float y, boolean isFlipX) {
		// y is flipped against gameHeight to match the renderer's axis. Animation time advances
		// inside the draw, so calling it twice in one frame plays the animation twice as fast.
		y = JalneTorGame.gameHeight - y;
		state.update(Gdx.graphics.getDeltaTime());
		state.apply(skeleton);
		skeleton.setPosition(x, y);
		skeleton.setFlipX(isFlipX);
		skeleton.updateWorldTransform();

		renderer.draw(spriteBatch, skeleton);
	}

	public void reset() {
		atlas.dispose();
		atlas = null;
		skeleton = null;
		state = null;
	}
}
