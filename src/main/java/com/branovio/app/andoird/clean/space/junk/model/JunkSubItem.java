/*
 * A child row of a junk entry with a label, package key, icon, size and flags. children stays null
 * until initChildren gives it a fresh empty list, which also discards any earlier contents; group
 * starts as an empty string.
 */
package com.branovio.app.andoird.clean.space.junk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkSubItem implements Serializable {

    public JunkSubItem() {
        super();
        this.expandable = false;
        this.group = "";
        this.children = null;
    }

    public String label;
    public String pkg;
    public Bitmap icon;
    public long size;
    public boolean checked;
    public boolean expandable;
    public List<String> children;
    public String path;
    public String group;
    public boolean merged;

    public final void initChildren() {
        this.children = new ArrayList();
    }

}
