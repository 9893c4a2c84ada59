package com.zenvalio.xxgamemain.ck;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Test-only: AndroidGraphics.checkGL20 asks EGL, a native class Robolectric neither has nor
 * shadows; under Robolectric GLES 2.0 is said to be there.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
