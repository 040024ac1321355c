/*
 * Describes one scanned junk entry: its type, size, names, paths and display flags, plus optional
 * sets, an icon and a process list that the constructor leaves null. Each item starts with one
 * JunkSubItem that describes its own directory. That sub-item is checked, labelled with the
 * directory path and keyed by the absolute path. MergingJunkCollection compares items by type,
 * absPath, name and label to decide whether a new item joins an existing entry.
 */
package com.branovio.app.andoird.clean.space.junk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.branovio.app.andoird.clean.space.common.bean.RunningProcessBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JunkItem implements Serializable {

    public JunkItem(int type, Bitmap thumbnail, long fileSize, String name,
                    int extraType, boolean installed, String dirPath,
                    String appName, String absolutePath, Bitmap subItemIcon) {
        super();
        this.level = 1;
        this.description = "";
        this.kind = 0;
        this.hidden = false;
        this.expandable = false;
        this.extraInfo = "";
        this.grouped = false;
        this.type = type;
        this.thumbnail = thumbnail;
        this.size = fileSize;
        this.name = name;
        this.rank = extraType;
        this.installed = installed;
        this.path = dirPath;
        this.label = appName;
        this.loaded = false;
        this.index = 0;
        this.absPath = absolutePath;
        this.subItems = new ArrayList();
        // The initial sub-item's pkg is the absolute path, which is the value mergeSubItem later
        // compares to avoid adding duplicate rows.
        JunkSubItem sub = new JunkSubItem();
        sub.icon = subItemIcon;
        sub.checked = true;
        sub.label = dirPath;
        sub.pkg = this.absPath;
        this.subItems.add(sub);
    }

    public int index;
    public int level;
    public String name;
    public String description;
    public String path;
    public String absPath;
    public String label;
    public String extraInfo;
    public int kind;
    public int type;
    public Bitmap thumbnail;
    public Drawable icon;
    public long size;
    public List<RunningProcessBean> runningProcesses;
    public boolean grouped;
    public boolean hidden;
    public boolean installed;
    public boolean loaded;
    public int rank;
    public List subItems;
    public boolean expandable;

    public Set tags;
    public Set sources;
    public Set paths;
    public Set extras;
    public Set refs;

    public boolean selected;

    /**
     * this.name must be non-null; a null other.name gives false.
     */
    public final boolean matchesName(JunkItem other) {
        // Uses String.equals, so the match is case-sensitive.
        return this.name.equals(other.name);
    }

    @Override
    public String toString() {
        // Diagnostic text only; the bracketed labels differ from the field names, with label shown
        // as mName2 and type as cjType.
        return "JunkItem [mName=" + this.name + ", mName2=" + this.label
                + ", mPath=" + this.path + ", mAbsPath=" + this.absPath
                + ", cjType=" + this.type + ", mSize=" + this.size + "]";
    }

}
