package com.branovio.app.andoird.clean.space.common.event;

/**
 * The state is package-private, so code in the same package can change it.
 */
public class ProcessScanState {

    public int getState() {
        return state;
    }

    int state;

    public ProcessScanState(int state) {
        this.state = state;
    }
}
