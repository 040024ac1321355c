/*
 * A JunkCollection that folds new entries into existing children instead of always appending them,
 * keeping a running byte total in the JunkStats held as its own data. add compares a new item with
 * each child by type: absolute path for type 1, label for type 5, and otherwise name or label.
 * mergeSubItem turns a group into a JunkSubItem row and files it under the first SubItemGroup
 * child with the same name. Its own data must be a JunkStats, and every child's data a JunkItem,
 * before these methods run.
 */
package com.branovio.app.andoird.clean.space.junk.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public final class MergingJunkCollection extends JunkCollection {
    @Override
    public final void add(BaseJunk junk) {

        boolean merged = false;

        @SuppressWarnings("unchecked")
        Iterator<BaseJunk> it = this.children.iterator();
        while (it.hasNext()) {
            BaseJunk mergingTable = it.next();

            // Type 1 items match a child with the same non-empty absPath and are then dropped
            // without adding any size. An item with an empty absPath never matches, so it is
            // always appended.
            if (((JunkItem) junk.getData()).type == 1) {
                if ((TextUtils.isEmpty(((JunkItem) mergingTable.getData()).absPath))
                        || (TextUtils.isEmpty(((JunkItem) junk
                        .getData()).absPath))
                        || !(((JunkItem) mergingTable.getData()).absPath
                        .equals(((JunkItem) junk.getData()).absPath)))
                    continue;
                merged = true;
                break;
            }
            // Type 5 items need a non-empty absPath of their own and a child with an equal
            // non-null label, and that child must be a JunkListItem; a type 5 item that fails this
            // test moves on to the next child.
            if (((JunkItem) junk.getData()).type == 5) {

                if ((!TextUtils.isEmpty(((JunkItem) junk
                        .getData()).absPath))
                        && (((JunkItem) junk.getData()).label != null)
                        && (((JunkItem) mergingTable.getData()).label != null)
                        && (((JunkItem) mergingTable.getData()).label
                        .equals(((JunkItem) junk.getData()).label))) {

                    JunkListItem mergingListTable = (JunkListItem) mergingTable;
                    List items = mergingListTable.getItems();

                    // A path already in the child's items counts as a match without changing any
                    // size. Example: a child of 100 and a new path of 40 give a child of 140 and
                    // add 40 to the total; the same path again leaves both unchanged.
                    if (!items
                            .contains(((JunkItem) junk.getData()).absPath)) {
                        ((JunkItem) mergingListTable.getData()).size += ((JunkItem) junk
                                .getData()).size;
                        ((JunkStats) getData()).totalSize += ((JunkItem) junk
                                .getData()).size;

                        items.add(((JunkItem) junk.getData()).absPath);
                    }
                    merged = true;
                    break;
                }
            }

            else if (((JunkItem) junk.getData()).name != null) {

                // For other types a non-null name decides alone: the first child with an equal
                // name absorbs the item, and the item's size is discarded.
                if (!(((JunkItem) junk.getData()).name
                        .equals(((JunkItem) mergingTable.getData()).name)))
                    continue;
                merged = true;

                break;
            } else if (((JunkItem) junk.getData()).label != null) {

                // With no name, an equal label matches. Sizes move only when the child is kind 4
                // and lacks some of the new extras; the child's extras, which must be non-null,
                // then gain them, and both sizes grow by the item's full size.
                if (!(((JunkItem) junk.getData()).label
                        .equals(((JunkItem) mergingTable.getData()).label)))
                    continue;
                if (((JunkItem) mergingTable.getData()).kind == 4) {
                    if ((((JunkItem) junk.getData()).extras != null)
                            && (!(((JunkItem) mergingTable.getData()).extras
                            .containsAll(((JunkItem) junk.getData()).extras)))) {

                        ((JunkItem) mergingTable.getData()).extras
                                .addAll(((JunkItem) junk.getData()).extras);
                        ((JunkStats) getData()).totalSize += ((JunkItem) junk
                                .getData()).size;
                        ((JunkItem) mergingTable.getData()).size += ((JunkItem) junk
                                .getData()).size;
                    }
                }

                merged = true;
                break;
            }

        }

        // Unmatched entries, such as the first one in an empty collection or one of another type
        // with a null name and label, are counted and appended through the base add.
        if (!(merged)) {
            ((JunkStats) getData()).totalSize += ((JunkItem) junk.getData()).size;
            super.add(junk);
        }
    }

    /**
     * No merge check here: the size always joins the total, and the entry always lands at
     * position.
     */
    @Override
    public final void insert(com.branovio.app.andoird.clean.space.junk.model.BaseJunk data, int position) {
        ((JunkStats) getData()).totalSize += ((JunkItem) data.getData()).size;
        super.insert(data, position);
    }

    public final void mergeSubItem(SubItemGroup groupItem) {

        JunkItem groupData = (JunkItem) groupItem.getData();
        // Only one kind 1 group may sit at the front: if the first child is already kind 1, the
        // new group is dropped along with its size.
        if (((JunkItem) groupItem.getData()).kind == 1) {

            boolean merged = false;
            if (this.children.size() > 0) {

                if (((JunkItem) this.children.get(0)
                        .getData()).kind == 1) {
                    merged = true;
                }
            }

            if (!(merged)) {
                ((JunkStats) getData()).totalSize += groupData.size;
                // super.insert skips this class's insert, which is why the size was added by hand
                // just above; calling insert would count it twice.
                super.insert(groupItem, 0);
            }
        } else {

            // The row copies icon, size and expandable from the group's data, takes installed as
            // its checked flag and uses absPath as the pkg that identifies it when merging.
            JunkSubItem subItem = new JunkSubItem();
            subItem.icon = groupData.thumbnail;
            subItem.merged = true;
            subItem.size = groupData.size;
            subItem.checked = groupData.installed;
            subItem.expandable = groupData.expandable;

            // Expandable rows are grouped by description; a row with an empty group never joins an
            // existing row below.
            if (subItem.expandable) {
                subItem.initChildren();
                subItem.group = groupData.description;
            }

            if (TextUtils.isEmpty(groupData.path))
                subItem.label = groupData.label;
            else {
                subItem.label = groupData.path;
            }
            subItem.pkg = groupData.absPath;

            @SuppressWarnings("unchecked")
            Iterator<BaseJunk> it = this.children.iterator();
            while (it.hasNext()) {
                BaseJunk childTable = it.next();
                if (!(childTable instanceof SubItemGroup)) {
                    continue;
                }

                SubItemGroup childGroup = (SubItemGroup) childTable;
                JunkItem childGroupData = (JunkItem) childGroup.getData();

                // The first group with an equal name takes over, and the method returns after
                // handling it whether or not a row was added. Each SubItemGroup child needs a
                // non-null name, since matchesName calls equals on it.
                if (childGroupData.matchesName(groupData)) {
                    boolean added = false;

                    @SuppressWarnings("unchecked")
                    Iterator<JunkSubItem> it1 = childGroup.getItems().iterator();
                    while (it1.hasNext()) {
                        JunkSubItem addedSubItem = it1.next();

                        // An expandable row joins an existing row that has the same non-empty
                        // group, a non-empty pkg and a non-null children list. Its pkg is added to
                        // that row's children, its size to the row, the group and the total, and
                        // the method then returns.
                        if (subItem.expandable) {
                            if ((TextUtils.isEmpty(addedSubItem.pkg))
                                    || (TextUtils.isEmpty(subItem.pkg))
                                    || (TextUtils.isEmpty(subItem.group))
                                    || (TextUtils
                                    .isEmpty(addedSubItem.group))
                                    || (!(subItem.group
                                    .equals(addedSubItem.group)))
                                    || (addedSubItem.children == null)
                                    || (addedSubItem.children
                                    .contains(subItem.pkg))) {
                                // A pkg already listed under a row is not recorded there again; if
                                // no row takes it, the new-row step below applies.
                                continue;
                            }

                            addedSubItem.children.add(subItem.pkg);
                            ((JunkStats) getData()).totalSize += groupData.size;
                            addedSubItem.size += groupData.size;
                            childGroupData.size += groupData.size;

                            return;
                        }
                        // A plain row is added when it meets the first existing row whose
                        // non-empty pkg differs from its own, so the order of rows matters: with
                        // rows A then B, a new A skips A and is added when it reaches B.
                        if ((TextUtils.isEmpty(addedSubItem.pkg))
                                || (subItem.pkg == null)
                                || (addedSubItem.pkg.equals(subItem.pkg))) {
                            continue;
                        }
                        added = true;
                        ((JunkStats) getData()).totalSize += groupData.size;
                        childGroupData.size += groupData.size;

                        childGroup.addSubItem(subItem);

                        break;
                    }

                    if (added) {
                        return;
                    }

                    // If no row accepted it, only an expandable row is added as a new row listing
                    // its own pkg; a plain row is dropped and its size is not counted.
                    if (subItem.expandable) {
                        subItem.initChildren();
                        ((JunkStats) getData()).totalSize += groupData.size;
                        childGroupData.size += groupData.size;

                        subItem.children.add(subItem.pkg);

                        childGroup.addSubItem(subItem);
                    }

                    return;
                }

            }

            // No group has this name, so groupItem itself takes the sub-item, its size is counted,
            // and it is appended through the base add, skipping the merge loop.
            ((JunkStats) getData()).totalSize += groupData.size;
            if (subItem.expandable) {
                subItem.initChildren();
                subItem.children.add(subItem.pkg);
            }

            groupItem.addSubItem(subItem);
            super.add(groupItem);
        }
    }

    /**
     * Resets both running totals before emptying the lists; titleRes is left as is.
     */
    @Override
    public final void clear() {
        ((JunkStats) getData()).totalSize = 0L;
        ((JunkStats) getData()).pendingSize = 0L;
        super.clear();
    }

    /**
     * Sums the sizes of the selected top-level children; merged sizes are already inside those
     * children, and the sub-items' checked flags play no part.
     */
    public final long getCheckedSize() {
        long size = 0L;
        Iterator<BaseJunk> it = this.children.iterator();
        while (it.hasNext()) {
            BaseJunk baseItem = it.next();
            if (!(baseItem.selected))
                continue;
            size += ((JunkItem) baseItem.getData()).size;
        }
        return size;
    }

    /**
     * Recomputes the sum of the top-level children's sizes on each call instead of reading
     * JunkStats.totalSize; each size change made in this class updates both in step.
     */
    public final long getTotalSize() {
        Iterator<BaseJunk> it = this.children.iterator();
        long totalSize = 0L;

        while (it.hasNext()) {
            BaseJunk baseItem = it.next();
            totalSize += ((JunkItem) baseItem.getData()).size;
        }
        return totalSize;
    }
}
