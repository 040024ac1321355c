/*
 * A BaseJunk whose items list starts empty; MergingJunkCollection uses it to record the absolute
 * paths already merged into the entry.
 */
package com.branovio.app.andoird.clean.space.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class JunkListItem extends BaseJunk implements Serializable {
    public JunkListItem() {
        super();
        this.items = new ArrayList();
    }

    public final List getItems() {
        return this.items;
    }

    List items = null;
}
