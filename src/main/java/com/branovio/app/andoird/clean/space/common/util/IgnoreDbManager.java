/*
 * A lazily created shared instance opens private databases by name and makes sure both tables
 * exist in each one before handing it back.
 */
package com.branovio.app.andoird.clean.space.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the ignore databases: the user's ignored packages (userigorelist) and whitelist rules
 * (junkwhitelist). The tables are created on first open.
 */
public class IgnoreDbManager {
    private static IgnoreDbManager instance;
    private final Context context;

    public IgnoreDbManager(Context context) {
        this.context = context;
    }

    /**
     * The first Context passed is kept, and later calls return that same instance whatever context
     * they pass.
     */
    public static synchronized IgnoreDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new IgnoreDbManager(context);
        }
        return instance;
    }

    public SQLiteDatabase openDatabase(String name) {
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // The if-not-exists clause lets every open repeat these statements without error, and both
        // tables go into whichever database name is given.
        db.execSQL("create table if not exists junkwhitelist(patch text, package text, descript text, type integer)");
        db.execSQL("create table if not exists userigorelist(id integer primary key autoincrement, pkgname text unique, state integer)");
        return db;
    }
}
