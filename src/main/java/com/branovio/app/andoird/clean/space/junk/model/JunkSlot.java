package com.branovio.app.andoird.clean.space.junk.model;

/**
 * junk is null and method is 0 until their setters run.
 */
public final class JunkSlot {
    private BaseJunk junk;
    private int method = 0;

    public final BaseJunk getJunk() {
        return junk;
    }

    public final void setMethod(int method) {
        this.method = method;
    }

    public final void setJunk(BaseJunk junk) {
        this.junk = junk;
    }

    public final int getMethod() {
        return method;
    }
}
