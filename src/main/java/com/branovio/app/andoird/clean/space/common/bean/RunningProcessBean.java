package com.branovio.app.andoird.clean.space.common.bean;

import com.branovio.app.andoird.clean.space.boost.bean.ProcessType;

import java.io.Serializable;
import java.util.Map;

/**
 * Process record with public mutable fields. The text fields default to "0" and the sizes to 0.
 * label stays null until setLabel or setSizeText is called.
 */
public class RunningProcessBean implements Serializable, Cloneable {
    public int version;
    public String packageName;
    public String appName;
    public ProcessType type;
    /**
     * The process's index in the local service's last scan; getIndex hands it back in kill
     * requests.
     */
    public int index;
    public int uid;
    public String description = "";
    public boolean isSelected = false;
    public String name = "";
    public String iconPath = null;
    /**
     * A copy shares this map with the original, so a change through either object shows in both.
     */
    public Map extras = null;
    public boolean isDefault = false;
    public boolean isHidden = false;
    boolean isLocked = false;
    boolean isChecked = false;
    boolean isCached = false;
    boolean isKilled = false;

    public long cacheSize = 0;
    public long dataSize = 0;
    public long appSize = 0;
    public long totalSize = 0;

    public long usedMemory = 0;
    public long freeMemory = 0;
    public long peakMemory = 0;


    public long sharedMemory = 0;
    public long privateMemory = 0;
    public int rank = 0;


    public final int getVersion() {
        return version;
    }

    public final void setState(int mState) {
        this.state = mState;
    }

    public final void setScore(float mScore) {
        this.score = mScore;
    }
    public final void setLabel(String mLabel) {
        this.label = mLabel;
    }

    /**
     * The size text is the row's label, the text the list shows beside the name.
     */
    public final void setSizeText(String sizeText) {
        this.label = sizeText;
    }

    /**
     * The text colour is kept as the state the list reads for unselected rows.
     */
    public final void setTextColor(int color) {
        this.state = color;
    }

    public final void setMemory(float memory) {
        this.memory = memory;
    }

    /**
     * Size in bytes, kept as the used memory.
     */
    public final long getSize() {
        return usedMemory;
    }

    public final void setSize(long size) {
        this.usedMemory = size;
    }

    public final int getIndex() {
        return index;
    }

    public final void setDescription(String mDescription) {
        this.description = mDescription;
    }




    boolean isForeground = false;
    boolean isVisible = false;


    public int pss = 0;
    long lastTime;

    private float score;
    public int priority = 0;
    private int state;

    String label;
    String memoryText = "0";
    String cpuText = "0";
    String statusText = "0";
    float memory = 0;
    long memoryDelta = 0;
    boolean selected = false;
    boolean checked = false;
    int level = 0;
    public boolean isClipboard = false;
    public String clipboardText = "";
    long startTime = 0;
    long endTime = 0;
    public int count = 0;
    long sortOrder = 0;


    public final long getLastTime() {
        return lastTime;
    }

    public final void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }



    public final int getTextColor() {
        return state;
    }

    public final String getDescription() {
        return description;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Shallow copy; null if cloning is not supported.
     */
    public final RunningProcessBean copy() {
        RunningProcessBean bean;
        try {
            // Object.clone copies field values only, so strings and the extras map are shared.
            // Because this class implements Cloneable, this call does not throw
            // CloneNotSupportedException.
            bean = (RunningProcessBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public final String getPackageName() {
        return packageName;
    }
}
