/*
 * A BaseJunk that holds an item list. addItem appends to items and, only while collecting is true,
 * also to recordedItems; the constructor sets collecting to false and nothing here sets it to
 * true.
 */
package com.branovio.app.andoird.clean.space.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjectGroup extends BaseJunk implements Serializable {

    public ObjectGroup() {
        super();
        items = new ArrayList();
        recordedItems = new ArrayList();
        collecting = false;
    }

    public List getItems() {
        return this.items;
    }

    List items;

    public void addItem(Object item) {
        this.items.add(item);
        if (this.collecting)
            this.recordedItems.add(item);
    }

    List recordedItems;
    boolean collecting;

}
