package com.branovio.app.andoird.clean.space.junk.manager;

import android.content.Context;

import com.branovio.app.andoird.clean.space.common.util.IgnoreDbManager;

/**
 * Opens the default ignore database the same way IgnoreDbManager opens the user's.
 */
public class IgnoreDbHelper extends IgnoreDbManager {
    public IgnoreDbHelper(Context context) {
        super(context);
    }
}
