/*
 * Holds one JunkItem that is set only in the constructor and has no setter.
 */
package com.branovio.app.andoird.clean.space.common.event;

import com.branovio.app.andoird.clean.space.junk.model.JunkItem;

public final class JunkItemHolder {

    /**
     * Returns the same reference the constructor received, so a null argument comes back as null.
     */
    public final JunkItem getItem() {
        return item;
    }

    private JunkItem item = null;

    public JunkItemHolder(JunkItem item) {
        this.item = item;
    }
}
