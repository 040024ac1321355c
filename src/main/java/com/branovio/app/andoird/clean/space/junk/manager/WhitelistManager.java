/*
 * Tracks which package names count as ignored for junk scanning and stores the user's choices in a
 * SQLite database. One shared instance, built by getInstance, loads default ignores, the
 * whitelist, system apps and the user's ignored and unignored packages when it is constructed.
 * After register it handles EventBus events on background threads. Whitelist saves add rows,
 * ignore and unignore events move a package between two sets, and a GlobalCounter event posts a
 * ScanConfig built from those sets. Table access runs through synchronized methods, so reads and
 * writes on the instance are serialized.
 */
package com.branovio.app.andoird.clean.space.junk.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branovio.app.andoird.clean.space.boost.bean.BoostBean;
import com.branovio.app.andoird.clean.space.common.event.GlobalCounter;
import com.branovio.app.andoird.clean.space.common.event.IgnorePackageEvent;
import com.branovio.app.andoird.clean.space.common.event.ScanConfig;
import com.branovio.app.andoird.clean.space.common.event.UnignorePackageEvent;
import com.branovio.app.andoird.clean.space.common.event.WhitelistProvider;
import com.branovio.app.andoird.clean.space.common.event.WhitelistSaveEvent;
import com.branovio.app.andoird.clean.space.common.util.AppListUtil;
import com.branovio.app.andoird.clean.space.common.util.IgnoreDbManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App白名单管理
 */
public class WhitelistManager{

    //上下文
    private static Context appContext = null;

    // 默认白名单数据库
    private SQLiteDatabase defaultDb = null;
    /**
     * Holds both the ignore table and the whitelist table; every database read or write below does
     * nothing when it is null.
     */
    private SQLiteDatabase userDb = null;

    // 默认的白名单集合
    private Set<String> defaultWhitelist = new HashSet<>();
    // 系统应用
    private Set<String> systemApps = new HashSet<>();
    // 默认的忽略集合
    private Set<String> defaultIgnored = new HashSet<>();
    // 用户忽略的集合
    private Set<String> ignoredSet = new HashSet<>();
    // 用户取消忽略的集合
    private Set<String> unignoredSet = new HashSet<>();

    // 游标
    private Cursor cursor = null;

    /**
     * Table names are joined into the SQL text, while package and rule values always go in as bind
     * arguments.
     */
    private static final String tb_whitelist_ = "junkwhitelist";
    private static final String tb_ignore_ = "userigorelist";

    /**
     * destroy sets this back to null, so the next getInstance builds a new manager and reloads
     * every set.
     */
    private static WhitelistManager instance = null;

    // 数据库辅助类
    private IgnoreDbHelper dbHelper = null;

    /***
     * 获取白名单管理器
     */
    public synchronized static WhitelistManager getInstance(Context context) {
        // appContext must be assigned before the constructor runs, because the constructor reads
        // it; later calls return the existing instance and ignore their context argument.
        if (instance == null) {
            appContext = context;
            instance = new WhitelistManager();
        }
        return instance;
    }

    public void register() {
        // The check makes repeated calls harmless, because EventBus rejects a second registration
        // of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Every set is loaded once here; afterwards markIgnored and markUnignored keep ignoredSet and
     * unignoredSet in step with the table instead of re-reading it.
     */
    public WhitelistManager() {

        this.dbHelper = new IgnoreDbHelper(appContext);

        defaultDb = dbHelper.openDatabase("ignorecougardefdb");
        userDb = IgnoreDbManager.getInstance(appContext).openDatabase("cougarigoredb");
        defaultIgnored = AppListUtil.getDefaultIgnored();
        // add boost package to ignore
        String boostPackage = BoostBean.getPackageToIgnore(appContext);
        if (boostPackage != null) {
            defaultIgnored.add(boostPackage);
        }
        defaultWhitelist = WhitelistProvider.getWhitelist();
        systemApps = AppListUtil.getSystemApps(appContext);
        ignoredSet = getIgnoredSet();
        unignoredSet = getUnignoredSet();
    }


    /**
     * 手动忽略
     */
    private final synchronized void markIgnored(String pkg) {
        // A null package or database makes this a no-op; otherwise the row is written with state 1
        // and the package moves from unignoredSet to ignoredSet.
        if (userDb == null || pkg == null) {
            return;
        }
        // Any exception is swallowed, and the sets change only when execSQL returns normally.
        try {
            userDb.execSQL("insert or replace into " + tb_ignore_ + "(pkgname,state) values(?,1);commit;", new Object[] { pkg });
            ignoredSet.add(pkg);
            unignoredSet.remove(pkg);
        } catch (Exception e) {
        }

    }

    /**
     * Deleting a matching type 2 row first makes a repeated save replace its description rather
     * than add a second row.
     */
    private final synchronized void addPackageEntry(String source, String pkg, String desc) {
        // 将条目加入用户的白名单列表（type=2）
        try {
            if (userDb != null) {
                userDb.execSQL("delete from  " + tb_whitelist_ + " where patch=? and package=? and type=2;", new Object[] { source, pkg });
                userDb.execSQL("insert into " + tb_whitelist_ + "(patch,package,descript,type) values(?,?,?,2);commit;",
                        new Object[] { source, pkg, desc });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same delete-then-insert step for a type 1 row, which holds only the rule text.
     */
    private final synchronized void addPatchEntry(String patch) {
        // 将条目加入用户的白名单列表（type=1）
        try {
            if (userDb != null) {
                userDb.execSQL("delete from  " + tb_whitelist_ + " where patch=? and type=1;", new Object[] { patch });
                userDb.execSQL("insert into " + tb_whitelist_ + "(patch,type) values(?,1);commit;", new Object[] { patch });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Type 3 version of addPackageEntry, matched on both patch and package.
     */
    private final synchronized void addTypedEntry(String patch, String pkg, String desc) {
        // 将条目加入用户的白名单列表（type=3）
        try {
            if (userDb != null) {
                userDb.execSQL("delete from  " + tb_whitelist_ + " where patch=? and package=? and type=3;", new Object[] { patch, pkg });
                userDb.execSQL("insert into " + tb_whitelist_ + "(patch,package,descript,type) values(?,?,?,3);commit;",
                        new Object[] { patch, pkg, desc });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 从用户的忽略列表中取消忽略
     */
    private final synchronized void markUnignored(String pkg) {
        // State 2 mirror of markIgnored; after either call the package sits in only one of the two
        // sets.
        if (userDb == null || pkg == null) {
            return;
        }
        try {
            userDb.execSQL("insert or replace into " + tb_ignore_ + "(pkgname,state) values(?,2);commit;", new Object[] { pkg });
            ignoredSet.remove(pkg);
            unignoredSet.add(pkg);
        } catch (Exception e) {
        }
    }

    /***
     * 获取所有忽略包名列表
     */
    public final synchronized List<String> getAllIgnored() {
        // Merges user-ignored packages, the default whitelist and system apps, then strips every
        // unignored name, so an unignore overrides all three sources. Duplicates stay because the
        // result is a list: ignoredSet {a}, systemApps {a, b} and unignoredSet {b} give [a, a].
        List<String> res = new ArrayList<String>();
        try {
            res.addAll(ignoredSet);
            res.addAll(defaultWhitelist);
            res.addAll(systemApps);
            res.removeAll(unignoredSet);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 忽略列表
     */
    public final synchronized List<String> getIgnoredList() {
        // Reads state 1 rows newest first by id; on an error, the rows gathered so far are
        // returned.
        List<String> res = new ArrayList<String>();
        try {
            if (userDb != null) {
                Cursor cursor = userDb.rawQuery("select pkgname from " + tb_ignore_ + " where state=? order by id desc", new String[] { "1" });
                while (cursor.moveToNext()) {
                    res.add(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 忽略集合
     */
    public final synchronized Set<String> getIgnoredSet() {
        // Same query as getIgnoredList, but collecting into a set drops both the id order and any
        // duplicates.
        Set<String> res = new HashSet<String>();
        try {
            if (userDb != null) {
                Cursor cursor = userDb.rawQuery("select pkgname from " + tb_ignore_ + " where state=? order by id desc", new String[] { "1" });
                while (cursor.moveToNext()) {
                    res.add(cursor.getString(0));
                }
                cursor.close();
            }

        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 白名单规则列表
     */
    public final synchronized List<String> getWhitelistPatches() {
        // Returns the rule text of each type 1 row, reading through the shared cursor field rather
        // than a local one.
        List<String> res = new ArrayList<String>();
        try {
            if (userDb != null) {
                cursor = userDb.query(tb_whitelist_, new String[] { "patch" }, "type=?", new String[] { "1" }, null, null, null, null);
                while (cursor.moveToNext()) {
                    res.add(cursor.getString(cursor.getColumnIndex("patch")));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 按包名和类型加入的白名单条目列表
     */
    public final synchronized List<String> getWhitelistPackages() {
        // Collects the patch column of each type 2 or type 3 row, ordered by package.
        List<String> res = new ArrayList<String>();
        try {
            if (userDb != null) {
                cursor = userDb.rawQuery("select  package,patch,descript from  " + tb_whitelist_ + " where type in(2,3)  order by package", null);
                while (cursor.moveToNext()) {
                    res.add(cursor.getString(cursor.getColumnIndex("patch")));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return res;
    }
    /**
     * 取消忽略列表
     */
    public final synchronized List<String> getUnignoredList() {
        List<String> res = new ArrayList<String>();
        try {
            if (userDb != null) {
                Cursor cursor = userDb.rawQuery("select pkgname from " + tb_ignore_ + " where state=? order by id desc", new String[] { "2" });
                while (cursor.moveToNext()) {
                    res.add(cursor.getString(0));
                }
                cursor.close();
            }

        } catch (Exception e) {
        }
        return res;
    }

    /***
     * 取消忽略的集合
     */
    public final synchronized Set<String> getUnignoredSet() {
        Set<String> res = new HashSet<String>();
        try {
            if (userDb != null) {
                Cursor cursor = userDb.rawQuery("select pkgname from " + tb_ignore_ + " where state=? order by id desc", new String[] { "2" });
                while (cursor.moveToNext()) {
                    res.add(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Clearing instance first lets a later getInstance create a fresh manager; appContext is kept.
     */
    public void destroy() {
        // 销毁实例
        instance = null;
        // 取消事件监听
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ASYNC delivery runs off the posting thread; the synchronized helpers serialize the writes.
     * The mode comes from getMode.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final WhitelistSaveEvent event) {
        // mode_1 添加规则
        if (WhitelistSaveEvent.MODE_1 == event.getMode()) { // 按规则存入
            // MODE_1 stores only the event name as a type 1 rule.
            if (userDb != null) {
                addPatchEntry(event.getName());
            }
        }
        // mode_2 添加指定的白名单（按包名）
        if (WhitelistSaveEvent.MODE_2 == event.getMode()) { // 按包名存入
            // MODE_2 maps name, path and summary onto the patch, package and description of a type
            // 2 row; MODE_3 below does the same for type 3.
            addPackageEntry(event.getName(), event.getPath(), event.getSummary());
        }
        // mode_3 添加指定的白名单（按类型）
        if (WhitelistSaveEvent.MODE_3 == event.getMode()) { // 按类型存入数据库
            addTypedEntry(event.getName(), event.getPath(), event.getSummary());
        }

    }

    /**
     * 执行忽略事件
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final IgnorePackageEvent event) {
        try {
            // Runs on an EventBus background thread and waits on this manager's lock, since
            // markIgnored is synchronized.
            markIgnored(event.getPackageName());
        } catch (Exception ex) {
        }
    }

    /**
     * 执行取消忽略事件
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final UnignorePackageEvent event) {
        try {
            markUnignored(event.getPackageName());
        } catch (Exception ex) {
        }

    }

    /***
     * 广播事件处理
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final GlobalCounter counter) {
        // The state comes from the static getCounter, not from the posted object. STATE_A posts
        // the unignored list with FLAG_1 and STATE_B posts the ignored list with FLAG_2; both also
        // pass getAllIgnored and the systemApps set.
        if (GlobalCounter.getCounter() == GlobalCounter.STATE_A) {
            // 添加忽略列表
            EventBus.getDefault().post(new ScanConfig(getAllIgnored(), systemApps, getUnignoredList(), ScanConfig.FLAG_1));
        }
        if (GlobalCounter.getCounter() == GlobalCounter.STATE_B) {
            // 添加忽略列表
            EventBus.getDefault().post(new ScanConfig(getAllIgnored(), systemApps, getIgnoredList(), ScanConfig.FLAG_2));
        }
    }
}
