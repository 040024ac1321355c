/*
 * A BaseJunk that keeps two child lists: children holds every entry, and visibleChildren mirrors
 * it only while attached is true. close detaches and empties the visible list, and expand
 * reattaches and copies all children back into it.
 */
package com.branovio.app.andoird.clean.space.junk.model;

import java.util.ArrayList;
import java.util.List;

public class JunkCollection extends BaseJunk {
    public JunkCollection() {
        super();
        attached = true;
        children = new ArrayList<BaseJunk>();
        visibleChildren = new ArrayList<BaseJunk>();
    }

    public void add(BaseJunk child) {
        children.add(child);
        if (this.attached)
            this.visibleChildren.add(child);
    }

    /**
     * The same index is used in both lists, so while attached it must also be valid for
     * visibleChildren.
     */
    public void insert(BaseJunk child, int position) {
        children.add(position, child);
        if (this.attached)
            visibleChildren.add(position, child);
    }

    public void clear() {
        children.clear();
        if (this.attached)
            this.visibleChildren.clear();
    }

    public boolean attached;

    protected List visibleChildren;

    public List getVisible() {
        return this.visibleChildren;
    }

    public void close() {
        this.attached = false;
        this.visibleChildren.clear();
    }

    public List<BaseJunk> getChildren() {
        return this.children;
    }

    public List<BaseJunk> children;

    public void expand() {
        this.attached = true;
        this.visibleChildren.addAll(children);
    }

}
