package com.branovio.app.andoird.clean.space.common;

import android.app.Activity;

/**
 * Base of the app's screens. They use only the plain Activity API.
 */
public class BaseActivity extends Activity {
}
