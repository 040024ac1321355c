/*
 * Carries a scan result whose type code decides which fields hold data.
 */
package com.branovio.app.andoird.clean.space.common.event;

import com.branovio.app.andoird.clean.space.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ScanResult {
    private int index = 0;
    private String summary = "";
    List<RunningProcessBean> processes;
    List<String> names;
    public final String getSummary() {
        return summary;
    }


    /**
     * This constructor leaves both lists null and the summary empty; only the index and type are
     * kept.
     */
    public ScanResult(int index, int type) {
        this.index = index;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public ScanResult(List list, int type) {
        // For example, type 1 fills processes, type 3 fills names, and type 2 leaves both null.
        switch (type) {
            case 1:
                this.processes = new ArrayList<RunningProcessBean>(list);
                break;
            case 3:
                this.names = new ArrayList<String>(list);
                break;
        }

        this.type = type;
    }

    public final List<RunningProcessBean> getProcesses() {
        return processes;
    }

    /**
     * Private with no setter, so isSelected always returns false.
     */
    private boolean selected = false;
    int type = 0;
    public final int getType() {
        return type;
    }

    public final int getIndex() {
        return index;
    }

    public final List<String> getNames() {
        return names;
    }

    public final boolean isSelected() {
        return selected;
    }
}
