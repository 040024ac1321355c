/*
 * Wraps a list of JunkItem entries so it can cross an Android Parcel. writeToParcel writes the
 * list with writeList, and CREATOR rebuilds a node through the Parcel constructor, which reads the
 * list back with JunkItem's class loader. A node made with the default constructor starts with an
 * empty list. Writing and reading must stay in the same format for the round trip to work.
 */
package com.branovio.app.andoird.clean.space.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovio.app.andoird.clean.space.junk.model.JunkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {

    public static final Parcelable.Creator CREATOR = new Creator();

    private List items = new ArrayList();

    static final class Creator implements Parcelable.Creator<JunkItemNode> {

        @Override
        public JunkItemNode createFromParcel(Parcel source) {
            return JunkItemNode.parse(source);
        }

        @Override
        public JunkItemNode[] newArray(int size) {

            return JunkItemNode.allocate(size);
        }

    }

    private static JunkItemNode[] allocate(int count) {
        JunkItemNode[] nodes = new JunkItemNode[count];
        return nodes;
    }

    private static JunkItemNode parse(Parcel source) {
        JunkItemNode node = new JunkItemNode(source);
        return node;
    }

    public JunkItemNode() {
        super();
    }

    public JunkItemNode(Parcel source) {
        // Replaces the initial empty list with whatever readArrayList returns, so it must read
        // exactly what writeToParcel wrote.
        items = source.readArrayList(JunkItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }

}
