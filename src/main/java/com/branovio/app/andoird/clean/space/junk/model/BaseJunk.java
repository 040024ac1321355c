/*
 * Common base for list entries: an untyped data payload read through getData, plus a selected flag
 * and a position that the constructor resets to false and zero.
 */
package com.branovio.app.andoird.clean.space.junk.model;

import java.io.Serializable;

public class BaseJunk implements Serializable {
    public BaseJunk() {
        super();
        this.selected = false;
        this.position = 0;
    }

    Object data;

    public Object getData() {
        return this.data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean selected = false;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int position = 0;
}
