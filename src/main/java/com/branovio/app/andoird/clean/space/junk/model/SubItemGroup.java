/*
 * An ObjectGroup whose addSubItem narrows addItem to JunkSubItem values, giving
 * MergingJunkCollection a typed way to add rows.
 */
package com.branovio.app.andoird.clean.space.junk.model;

import java.io.Serializable;

public final class SubItemGroup extends com.branovio.app.andoird.clean.space.junk.model.ObjectGroup implements Serializable {
    public SubItemGroup() {
        super();
    }

    public void addSubItem(JunkSubItem subItem) {
        super.addItem(subItem);
    }
}
