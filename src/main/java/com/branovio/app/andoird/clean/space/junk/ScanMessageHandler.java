/*
 * Takes scanner results as Messages on its Looper's thread and files each JunkItem into the
 * JCActivity.junkList group chosen by msg.what: 2 into group 0, 3 into 1, 8 into 2, 16 into 3 and
 * 7 into 4. Most cases add the item's size to activity.totalSize and pass the new total to
 * sendJunkSize. Message 6 shows the result fragment. After each message handled while the activity
 * is alive and not finishing, a ScanUpdateEvent is posted so JCScanFragment refreshes its labels.
 */
package com.branovio.app.andoird.clean.space.junk;

import android.os.Handler;
import android.os.Message;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.common.bean.RunningProcessBean;
import com.branovio.app.andoird.clean.space.junk.model.BaseJunk;
import com.branovio.app.andoird.clean.space.junk.model.JunkItem;
import com.branovio.app.andoird.clean.space.junk.model.JunkListItem;
import com.branovio.app.andoird.clean.space.junk.model.JunkStats;
import com.branovio.app.andoird.clean.space.junk.model.MergingJunkCollection;
import com.branovio.app.andoird.clean.space.junk.model.PlainJunk;
import com.branovio.app.andoird.clean.space.junk.model.SubItemGroup;

import java.lang.ref.WeakReference;

class ScanMessageHandler extends Handler {
    private static final String TAG = ScanMessageHandler.class.getSimpleName();
    // 弱引用持有 Activity，避免 Handler 导致其无法回收
    private WeakReference<JCActivity> activityRef;

    ScanMessageHandler(JCActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // A message is dropped entirely, scan update included, once the activity has been
        // collected or is finishing.
        JCActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            JunkItem item = null;
            switch (msg.what) {
                default:
                    break;
                case 1: // 刷新垃圾大小显示
                    // Refreshes the size display only when obj is present; obj is cast to Long, so
                    // any other type throws ClassCastException.
                    if (msg.obj != null) {
                        ((Long) msg.obj).longValue();
                        activity.updateSizeDisplay();
                    }
                    break;
                case 3: // apk 文件
                    if (msg.obj != null) {
                        item = (JunkItem) msg.obj;
                        // Only installed items count. Each is selected by default and goes into
                        // group 1, and its size is added only when that group exists.
                        if (item.installed) {
                            PlainJunk plainJunk = new PlainJunk();
                            plainJunk.setData(item);
                            plainJunk.setSelected(true);
                            if (activity.junkList != null && activity.junkList.size() > 1) {
                                MergingJunkCollection group = (MergingJunkCollection) activity.junkList.get(1);
                                group.add(plainJunk);
                                activity.totalSize += item.size;
                                activity.sendJunkSize(activity.totalSize);
                            }
                        }
                    }
                    break;
                case 8: // 残留文件扫描
                    if (msg.obj != null) {
                        item = (JunkItem) msg.obj;
                        JunkListItem residualJunk = new JunkListItem();
                        Boolean flag = true;
                        // A residual item is selected unless its label equals an entry of
                        // JCActivity.skipPaths; null entries and null labels never match. This
                        // case has no installed check, and the item's absPath is added to the
                        // entry's item list.
                        for (String pkgLabel : JCActivity.skipPaths) {
                            if (pkgLabel != null && item.label != null) {
                                if (pkgLabel.equals(item.label)) {
                                    flag = false;
                                }
                            }
                        }
                        // 残留文件记录
                        residualJunk.setData(item);
                        residualJunk.setSelected(flag);
                        residualJunk.getItems().add(item.absPath);
                        if (activity.junkList != null && activity.junkList.size() > 2) {
                            MergingJunkCollection group = (MergingJunkCollection) activity.junkList.get(2);
                            group.add(residualJunk);
                            activity.totalSize += item.size;
                            activity.sendJunkSize(activity.totalSize);
                        }
                    }
                    break;
                case 16: // 广告文件扫描
                    if (msg.obj != null) {
                        item = (JunkItem) msg.obj;
                        if (item.installed) {
                            boolean flag = true;
                            // Selection is cleared when the label matches an entry of
                            // JCActivity.pendingPaths.
                            for (String pkgLabel : JCActivity.pendingPaths) {
                                if (pkgLabel != null && item.label != null) {
                                    if (pkgLabel.equals(item.label)) {
                                        flag = false;
                                    }
                                }
                            }
                            // Only level 2 items become entries in group 3. The size of each
                            // installed item reaching this case is still added to the total, even
                            // when no entry is added.
                            if (item.level == 2) {
                                // 广告文件记录
                                PlainJunk junk = new PlainJunk();
                                junk.setData(item);
                                junk.setSelected(flag);
                                if (activity.junkList != null && activity.junkList.size() > 3) {
                                    MergingJunkCollection group = (MergingJunkCollection) activity.junkList
                                            .get(3);
                                    group.add(junk);
                                }
                            }

                            activity.totalSize += item.size;
                            activity.sendJunkSize(activity.totalSize);
                        }
                    }
                    break;
                case 7: // 内存加速缓存，同名条目合并大小
                    if (msg.obj != null) {
                        item = (JunkItem) msg.obj;
                        if (item.name != null && item.installed) {
                            PlainJunk junk = new PlainJunk();
                            junk.setData(item);
                            junk.setSelected(true);
                            // Both the merge and the size update happen only when junkList has at
                            // least five groups; otherwise the item is dropped.
                            if (activity.junkList != null && activity.junkList.size() > 4) {
                                MergingJunkCollection group = (MergingJunkCollection) activity.junkList
                                        .get(4);
                                // Items merge by name. The size is added to every existing child
                                // with the same name and to the group's JunkStats total, and no
                                // new entry is made. Example: a child named A of 10 bytes plus a
                                // new A of 5 bytes becomes 15, and the group total rises by 5.
                                // Unmatched hidden items go to the front of the group and the rest
                                // to the end.
                                boolean flag = false;
                                for (BaseJunk filesJunk : group.children) {
                                    String pkgName = ((JunkItem) filesJunk.getData()).name;
                                    if (pkgName != null && item.name != null) {
                                        if (pkgName.equals(item.name)) {
                                            ((JunkItem) filesJunk.getData()).size += item.size;
                                            flag = true;
                                        }
                                    }
                                }
                                if (flag == true) {
                                    ((JunkStats) group.getData()).totalSize += item.size;
                                } else if (((JunkItem) junk.getData()).hidden) {
                                    group.insert(junk, 0);
                                } else {
                                    group.add(junk);
                                }
                                activity.totalSize += item.size;
                                activity.sendJunkSize(activity.totalSize);
                            }
                        }
                    }
                    break;
                case 2: // 缓存垃圾
                    if (msg.obj != null) {
                        item = (JunkItem) msg.obj;
                        if (item.installed) {
                            // Level 2 items become PlainJunk leaves in group 0; other levels
                            // become SubItemGroup entries.
                            if (item.level == 2) {
                                PlainJunk junk = new PlainJunk();
                                Boolean flag = true;
                                // 标签在列表中的条目不默认选中
                                for (String igorePkgLabel : JCActivity.scanPaths) {
                                    if (igorePkgLabel != null && item.label != null) {
                                        if (igorePkgLabel.equals(item.label)) {
                                            flag = false;
                                        }
                                    }
                                }
                                junk.setData(item);
                                junk.setSelected(flag);
                                if (activity.junkList != null && activity.junkList.size() > 0) {
                                    // Kinds 1 and 7 are relabelled as system cache and placed
                                    // first. Kind 41 is relabelled with customscan_title and
                                    // inserted at index 1 when the first child is of kind 1 or 7,
                                    // at index 0 when there is some other first child, and not
                                    // inserted when the group is empty. Every kind other than 1
                                    // and 7, kind 41 included, is then also appended with add.
                                    if (item.kind != 1 && item.kind != 7) {
                                        if (item.kind != 41) {
                                        } else if (((MergingJunkCollection) activity.junkList.get(0))
                                                .getChildren().size() == 0) {
                                            item.name = activity
                                                    .getString(R.string.customscan_title);
                                            item.label = activity
                                                    .getString(R.string.customscan_title);
                                        } else if ((((JunkItem) ((MergingJunkCollection) activityRef
                                                .get().junkList.get(0)).getChildren()
                                                .get(0).getData()).kind == 1 || ((JunkItem) ((MergingJunkCollection) activityRef
                                                .get().junkList.get(0)).getChildren()
                                                .get(0).getData()).kind == 7)) {
                                            item.name = activity
                                                    .getString(R.string.customscan_title);
                                            item.label = activity
                                                    .getString(R.string.customscan_title);
                                            ((MergingJunkCollection) activity.junkList
                                                    .get(0)).insert(junk, 1);
                                        } else {
                                            item.name = activity
                                                    .getString(R.string.customscan_title);
                                            item.label = activity
                                                    .getString(R.string.customscan_title);
                                            ((MergingJunkCollection) activity.junkList
                                                    .get(0)).insert(junk, 0);
                                        }
                                        ((MergingJunkCollection) activity.junkList
                                                .get(0)).add(junk);
                                    } else {
                                        item.name = activity
                                                .getString(R.string.system_cache);
                                        item.label = activity
                                                .getString(R.string.system_cache);
                                        ((MergingJunkCollection) activity.junkList
                                                .get(0)).insert(junk, 0);
                                    }
                                }
                            } else {
                                // These entries are always unselected. For kind 1, each running
                                // process becomes a sub-item through JCActivity.createProcessJunk
                                // before the group is appended to group 0.
                                SubItemGroup group = new SubItemGroup();
                                // 系统缓存按运行中的进程展开子项
                                if (item.kind == 1) {
                                    item.label = activity.getString(R.string.system_cache);
                                    item.name = activity.getString(R.string.system_cache);
                                    for (RunningProcessBean runningAppProcessInfo : item.runningProcesses) {
                                        group.addSubItem(JCActivity.createProcessJunk(runningAppProcessInfo));
                                    }
                                }
                                for (String pkgLabel : JCActivity.scanPaths) {
                                    if (pkgLabel != null && item.label != null && pkgLabel.equals(item.label)) {
                                    }
                                }
                                group.setData(item);
                                group.setSelected(false);
                                if (activity.junkList != null && activity.junkList.size() > 0) {
                                    MergingJunkCollection parent = (MergingJunkCollection) activity.junkList
                                            .get(0);
                                    parent.add(group);
                                }
                            }
                            // The size counts for each installed item here, even when junkList is
                            // null or empty and the entry was never added.
                            activity.totalSize += item.size;
                            activity.sendJunkSize(activity.totalSize);
                        }
                    }
                    break;
                case 5:
                    if (msg.obj != null) {
                    }
                    break;
                case 6:
                    // Message 6 asks the activity to show the result fragment; the scan update
                    // below is still posted.
                    activity.showResultFragment();
                    break;
            }
            JCScanFragment.postScanUpdate();
            super.handleMessage(msg);
        }
    }
}
