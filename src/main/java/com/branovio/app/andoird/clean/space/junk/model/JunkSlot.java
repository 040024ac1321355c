package com.branovio.app.andoird.clean.space.junk.model;

/**
 * junk is null and position is 0 until their setters run.
 */
public final class JunkSlot {
    private BaseJunk junk;
    private int position = 0;

    public final BaseJunk getJunk() {
        return junk;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setJunk(BaseJunk junk) {
        this.junk = junk;
    }

    public final int getPosition() {
        return position;
    }
}
