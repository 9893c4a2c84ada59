/*
 * Activity that only performs the default creation step and sets no layout or content of its own.
 */
package com.zenvalio.xxgamemain.ck;

import android.app.Activity;
import android.os.Bundle;

public class TmpMain extends Activity {


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
