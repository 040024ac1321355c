package com.branovio.app.andoird.clean.space.common.event;

/**
 * The position is package-private, so code in the same package can change it.
 */
public class PositionHolder {

    public int getPosition() {
        return position;
    }

    int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
