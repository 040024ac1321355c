/*
 * Runs junk scans and deletes the files a chosen junk entry refers to, driven entirely by EventBus
 * events. StartScanEvent waits until the service's map and cache are ready and then starts a
 * single JunkScanTask; StopScanEvent cancels that wait or stops the task. JunkSlot and GroupHolder
 * events pick paths out of the junk model and pass each one to removeFile. removeFile tries a
 * shell rm -r and then walks whatever remains, deleting files before folders. deletedCount, shared
 * by all deletion helpers, throttles NameHolder progress events.
 */
package com.branovio.app.andoird.clean.space.junk.manager;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.branovio.app.andoird.clean.space.common.CleanSpaceLocalService;
import com.branovio.app.andoird.clean.space.common.event.IndexHolder;
import com.branovio.app.andoird.clean.space.common.event.NameHolder;
import com.branovio.app.andoird.clean.space.common.event.ProcessScanState;
import com.branovio.app.andoird.clean.space.common.event.ScanResult;
import com.branovio.app.andoird.clean.space.common.event.ScanStoppedEvent;
import com.branovio.app.andoird.clean.space.common.util.CacheInfo;
import com.branovio.app.andoird.clean.space.common.util.ProcessUtils;
import com.branovio.app.andoird.clean.space.common.util.RecycleBinUtils;
import com.branovio.app.andoird.clean.space.common.util.ShellUtils;
import com.branovio.app.andoird.clean.space.junk.bean.JunkItemNode;
import com.branovio.app.andoird.clean.space.junk.model.BaseJunk;
import com.branovio.app.andoird.clean.space.junk.model.CleanDueEvent;
import com.branovio.app.andoird.clean.space.junk.model.CleanerPingEvent;
import com.branovio.app.andoird.clean.space.junk.model.CleanerReadyEvent;
import com.branovio.app.andoird.clean.space.junk.model.GroupHolder;
import com.branovio.app.andoird.clean.space.junk.model.JunkItem;
import com.branovio.app.andoird.clean.space.junk.model.JunkListItem;
import com.branovio.app.andoird.clean.space.junk.model.JunkSlot;
import com.branovio.app.andoird.clean.space.junk.model.JunkSubItem;
import com.branovio.app.andoird.clean.space.junk.model.ResultShownEvent;
import com.branovio.app.andoird.clean.space.junk.model.StartScanEvent;
import com.branovio.app.andoird.clean.space.junk.model.StopScanEvent;
import com.branovio.app.andoird.clean.space.junk.model.SubItemGroup;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class JunkCleaner {
	private static final String logTag = JunkCleaner.class.getSimpleName();

	// cache
	private static JunkCleaner instance = null;

	// allows removal through the shell
	public static boolean deleteEnabled = false;
	JunkItemNode junkNode = new JunkItemNode();
	
	// service
	private CleanSpaceLocalService service;

	// delete config
	boolean recycleBinEnabled = false;
	/**
	 * Written by the StopScanEvent handler and read by the waiting loop in startScan, which can
	 * run on another thread.
	 */
	private volatile boolean cancelled = false;
	
	com.branovio.app.andoird.clean.space.common.util.AppInfoLoader storageHelper = null;

	// running scan task
	JunkScanTask scanTask = null;
	
	// standard dirs
	List junkPaths;

	// cleaning status
	private int deletedCount = 0;
	/**
	 * With 10, deleteSingleFile and the folder pass post a path on counts 10, 20, 30 and so on;
	 * removeFile's shell branch also posts on count 1.
	 */
	private int notifyInterval = 10;

	private JunkCleaner(CleanSpaceLocalService context) {
		service = context;

		// load all standard dirs
		storageHelper = new com.branovio.app.andoird.clean.space.common.util.AppInfoLoader(service);
		junkPaths = storageHelper.getStandardDirs();
		
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		
		CleanSpaceApplication app = (CleanSpaceApplication) context.getApplication();
		// A CleanDueEvent is posted when no clean date is stored, or when the stored one is more
		// than 259200000 ms old (72 h × 3600000 ms). The date is kept as a string, so a
		// non-numeric value makes parseLong throw out of the constructor.
		if (!app.getPreferences().contains(
				"last_junkclean_date")) {
			EventBus.getDefault().post(new CleanDueEvent());
		} else if (System.currentTimeMillis()
				- Long.parseLong(app.getPreferences().getString(
						"last_junkclean_date", "0")) > 259200000L) { // 72 hours
			EventBus.getDefault().post(new CleanDueEvent());
		}
	}

	public static JunkCleaner getInstance(CleanSpaceLocalService service) {
		if (instance != null)
			return instance;
		instance = new JunkCleaner(service);
		return instance;
	}

	/**
	 * Clears instance and stops listening, so the next service gets a cleaner of its own.
	 */
	public void destroy() {
		instance = null;
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Resets cancelled first, so a stop that arrived before this call is forgotten, and returns at
	 * once if a task already exists. Because the method is synchronized, a second start waits
	 * until the first has created its task and then returns.
	 */
	private synchronized void startScan() {

		cancelled = false;
		if (scanTask != null) {
			return;
		}

		CleanSpaceApplication app = (CleanSpaceApplication) service
				.getApplicationContext();
		HashSet selected = null;
		if (app != null)
			selected = app.getSelectedItems();
		else
			selected = new HashSet();
	
		// wait until the service has its data ready
		while (!service.isMapReady() || !service.isCacheReady()) {
			if (cancelled)
				return;
			SystemClock.sleep(20);
		}
		// The CacheInfo lock is held while the cache paths and rules are read and the task is
		// started.
		synchronized (CacheInfo.getInstance().getLock()) {
			scanTask = new JunkScanTask(service,
					junkPaths, service.getCacheInfo()
							.getCachePaths(), selected, service.getPackageSet(),
					service.getAppLabels(), service.getCacheInfo()
							.getCacheRules(), service.getCacheInfo()
							.getResidualRules());
			scanTask.start();
		}
	}

	/**
	 * The shell branch runs only on API 14 or later, with the recycle bin off and deleteEnabled
	 * set, and never for an empty path, for "/" or for a path that does not exist. It counts one
	 * deletion per path however much it removes, and with notify it posts the path on the first
	 * count and on every tenth.
	 */
	private void removeFile(File file, boolean notify) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !recycleBinEnabled && deleteEnabled) {
				String path = file.getAbsolutePath();
				if (!TextUtils.isEmpty(path)) {
					if (!path.trim().equals("/") && new File(path).exists()) {
						// the path is passed to the shell as a single quoted argument
						ShellUtils.execute(("rm -r " + shellQuote(path)));
						deletedCount++;

						if (notify)
							if (((deletedCount % notifyInterval) == 0)
									|| (deletedCount <= 1)) {
								SystemClock.sleep(20);
								notifyPathDeleted(path);
							}
					}
				}
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
		}
		// whatever is left is deleted by walking the tree
		if(file.exists()){
			deleteDirectory(file, notify);
		}
	}

	/**
	 * Wraps the value in single quotes and turns each embedded quote into '\'' so /a/it's becomes
	 * '/a/it'\''s' and the shell sees one literal argument.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	private synchronized void notifyPathDeleted(String path) {
		NameHolder evt = new NameHolder(path);
		EventBus.getDefault().post(evt);
	}

	/**
	 * Walks the tree breadth first from seed: files are deleted as they are met, and folders are
	 * queued and recorded in visiting order, so parents come before their children. Walking that
	 * record backwards deletes children first, e.g. seed/a/b removes a/b, then a, then seed. A
	 * seed that cannot be listed is deleted as a single file. An OutOfMemoryError abandons the
	 * rest of the walk.
	 */
	private void deleteDirectory(File seed, boolean notify) {
		LinkedList left = new LinkedList();
		LinkedList dirs = new LinkedList();
		try {
			File[] children = seed.listFiles();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					if (children[i].isDirectory())
						left.add(children[i]);
					else {
						deleteSingleFile(children[i], notify);
					}
				}
				while (!left.isEmpty()) {
					File cand = (File) left.removeFirst();
					if (cand.isDirectory()) {
						dirs.add(cand);
						try {
							children = cand.listFiles();
							if (children != null) {
								for (int i = 0; i < children.length; i++) {
									if (children[i].isDirectory())
										left.add(children[i]);
									else {
										deleteSingleFile(children[i],
												notify);
									}
								}
							}
						} catch (OutOfMemoryError oom) {
						}
					} else
						deleteSingleFile(cand, notify);
				}
				// delete collected folders, deepest first
				for (int i = dirs.size(); i > 0; i--) {
					// Each folder counts as a deletion whether or not delete succeeds, and only
					// multiples of notifyInterval are reported here.
					deletedCount++;
					((File) dirs.get(i - 1)).delete();
					if (notify)
						if (((deletedCount % notifyInterval) == 0)) {
							SystemClock.sleep(20L);
							notifyPathDeleted(((File) dirs.get(i - 1))
									.getPath());
						}
				}
				left.clear();
				dirs.clear();
				seed.delete();
			} else {
				deleteSingleFile(seed, notify);
			}
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Counts the file before trying to delete it. With the recycle bin on, files over 512000 bytes
	 * whose path lacks "thumbnails" go to RecycleBinUtils when canRecycle allows, and delete is
	 * still called afterwards. Progress is posted only after a successful delete on a multiple of
	 * notifyInterval.
	 */
	private void deleteSingleFile(File file, boolean notification) {
		deletedCount++;
		if (recycleBinEnabled) {
			if ((file.length() > 512000L)
					&& (!file.getPath().contains("thumbnails"))) {
				if (RecycleBinUtils.canRecycle(file.getPath())) {
					RecycleBinUtils.moveToRecycleBin(service,
							file.getPath());
				}
			}
		}

		if (file.delete()&&notification) {
			if ((deletedCount % notifyInterval) == 0) {
				SystemClock.sleep(20L);
				notifyPathDeleted(file.getPath());
			}
		}
	}

	@Subscribe
	public final void onEventAsync(CleanerPingEvent ev) {
		// A CleanerPingEvent is answered with a CleanerReadyEvent.
		EventBus.getDefault().post(new CleanerReadyEvent());
	}
	
	@Subscribe
	public final void onEventAsync(StopScanEvent ev) {
		// Setting cancelled also aborts a startScan still waiting for data.
		cancelled = true;
		// Without a task, IndexHolder 5, 3, 4 and 2, then ScanStoppedEvent and ProcessScanState 2
		// are posted here in that order.
		if (scanTask != null)
			scanTask.stop();
		else {// no running job
			EventBus.getDefault().post(new IndexHolder(
					5));
			EventBus.getDefault().post(new IndexHolder(
					3));
			EventBus.getDefault().post(new IndexHolder(
					4));
			EventBus.getDefault().post(new IndexHolder(
					2));
			EventBus.getDefault().post(
					new ScanStoppedEvent());
			EventBus.getDefault().post(
					new ProcessScanState(
							2));
		}
		// The task reference is cleared in both cases, so the next StartScanEvent can create a new
		// task.
		scanTask = null;
	}

	/**
	 * Reads the recycle_bin preference and resets deletedCount for each request, then runs only
	 * the first matching branch. In order these are type 4, which posts ScanResult(index, 0) and
	 * deletes nothing; kind 1 on API 22 or lower, which kills processes; SubItemGroup entries;
	 * type 5 lists; the kind lists 2, 4, 41, 5, 7 and 6; and finally absPath. Method 1 reports
	 * paths, and any other method deletes silently.
	 */
	@Subscribe
	public final void onEventAsync(JunkSlot ev) {
		CleanSpaceApplication app = (CleanSpaceApplication) service.getApplication();
		recycleBinEnabled = app.getPreferences().getBoolean(
				"recycle_bin", false);
		int method = ev.getMethod();
		deletedCount = 0;
		BaseJunk station = ev.getJunk();
		if (((JunkItem) station.getData()).type == 4) {
			EventBus.getDefault().post(new ScanResult(
					((JunkItem) station.getData()).index, 0));
		} else if ((((JunkItem) station.getData()).kind == 1)
				&& (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)) {
			ProcessUtils.killProcesses(service);
			if (method == 1)
				notifyPathDeleted(((JunkItem) station.getData()).label);
		} else if ((station instanceof SubItemGroup)) {
			List array = ((SubItemGroup) station)
					.getItems();
			Iterator iterator = array.iterator();
			while (iterator.hasNext()) {
				JunkSubItem sub = (JunkSubItem) iterator
						.next();
				if (sub != null) {
					// Expandable sub-items delete their children silently even under method 1;
					// only pkg paths follow the method.
					if (sub.expandable)
						for (String pkg : sub.children) {
							removeFile(new File(pkg), false);
						}
					else if (sub.pkg != null) {
						if (method == 1) {
							removeFile(new File(sub.pkg), true);
						} else {
							removeFile(new File(sub.pkg), false);
						}
					}
				}
			}
		} else if (((JunkItem) station.getData()).type == 5) {
			// Type 5 entries are cast to JunkListItem, and empty path strings are skipped.
			List paths = ((JunkListItem) station)
					.getItems();
			for (Iterator iterator = paths.iterator(); iterator
					.hasNext();) {
				String pn = (String) iterator.next();
				if (!"".equals(pn)) {
					if (method == 1) {
						notifyPathDeleted(pn);
						removeFile(new File(pn), true);
					} else {
						removeFile(new File(pn), false);
					}
				}
			}
		} else if ((((JunkItem) station.getData()).kind == 2)
				&& (((JunkItem) station.getData()).tags != null)) {
			// This branch and the kind branches after it share one pattern: under method 1 each
			// path is posted before removeFile, which may post it again while deleting.
			for (Iterator iterator = ((JunkItem) station.getData()).tags
					.iterator(); iterator.hasNext();) {
				String pn = (String) iterator.next();
				if (method == 1) {
					notifyPathDeleted(pn);
					removeFile(new File(pn), true);
				} else {
					removeFile(new File(pn), false);
				}
			}
		} else if ((((JunkItem) station.getData()).kind == 4)
				&& (((JunkItem) station.getData()).extras != null)) {
			for (Iterator iterator = ((JunkItem) station.getData()).extras
					.iterator(); iterator.hasNext();) {
				String pn = (String) iterator.next();
				if (method == 1) {
					notifyPathDeleted(pn);
					removeFile(new File(pn), true);
				} else {
					removeFile(new File(pn), false);
				}
			}
		} else if ((((JunkItem) station.getData()).kind == 41)
				&& (((JunkItem) station.getData()).extras != null)) {
			for (Iterator iterator = ((JunkItem) station.getData()).extras
					.iterator(); iterator.hasNext();) {
				String pn = (String) iterator.next();
				if (method == 1) {
					notifyPathDeleted(pn);
					removeFile(new File(pn), true);
				} else {
					removeFile(new File(pn), false);
				}
			}
		} else if ((((JunkItem) station.getData()).kind == 5)
				&& (((JunkItem) station.getData()).sources != null)) {
			for (Iterator iterator = ((JunkItem) station.getData()).sources
					.iterator(); iterator.hasNext();) {
				String pn = (String) iterator.next();
				if (method == 1) {
					notifyPathDeleted(pn);
					removeFile(new File(pn), true);
				} else {
					removeFile(new File(pn), false);
				}
			}
		} else if ((((JunkItem) station.getData()).kind == 7)
				&& (((JunkItem) station.getData()).refs != null)) {
			for (Iterator iterator = ((JunkItem) station.getData()).refs
					.iterator(); iterator.hasNext();) {
				String pn = (String) iterator.next();
				if (method == 1) {
					notifyPathDeleted(pn);
					removeFile(new File(pn), true);
				} else {
					removeFile(new File(pn), false);
				}
			}
		} else if ((((JunkItem) station.getData()).kind == 6)
				&& (((JunkItem) station.getData()).paths != null)) {
			for (Iterator iterator = ((JunkItem) station.getData()).paths
					.iterator(); iterator.hasNext();) {
				String pn = (String) iterator.next();
				if (method == 1) {
					notifyPathDeleted(pn);
					removeFile(new File(pn), true);
				} else {
					removeFile(new File(pn), false);
				}
			}
		} else if ((station != null)
				&& (((JunkItem) station.getData()) != null)
				&& (((JunkItem) station.getData()).absPath != null)) {
			// Reached when no earlier branch matched, which also covers a kind 2 to 7 item whose
			// list is null.
			if (method == 1)
				notifyPathDeleted(((JunkItem) station.getData()).absPath);

			removeFile(new File(((JunkItem) station.getData()).absPath),
					method == 1);
		}
		if ((method == 1)
				&& (((JunkItem) station.getData()).type != 4))
			EventBus.getDefault()
					.post(new com.branovio.app.andoird.clean.space.junk.model.JunkCleanedEvent());
	}

	/**
	 * Deletes every path of a group like the SubItemGroup branch of the JunkSlot handler, but
	 * never reports progress and does not reset deletedCount.
	 */
	@Subscribe
	public final void onEventAsync(GroupHolder ev) {
		SubItemGroup station = ev
				.getGroup();

		CleanSpaceApplication app = (CleanSpaceApplication) service
				.getApplication();
		recycleBinEnabled = app.getPreferences().getBoolean(
				"recycle_bin", false);
		List junkSubList = station.getItems();
		Iterator iterator = junkSubList.iterator();
		while (iterator.hasNext()) {
			JunkSubItem sub = (JunkSubItem) iterator
					.next();
			if (sub != null) {
				if (sub.expandable) {
					for (String pn : sub.children)
						removeFile(new File(pn), false);
				}
				else if (sub.pkg != null) {
					removeFile(new File(sub.pkg), false);
				}
			}
		}
	}

	@Subscribe
	public final void onEventAsync(ResultShownEvent ev) {
		// Only drops the reference; the task is not stopped, so the next StartScanEvent can start
		// a new one.
		scanTask = null;
	}

	@Subscribe
	public final void onEventAsync(StartScanEvent ev) {
		startScan();
	}
}
