/*
 * Holds one serializable configuration entry: a name, a description, an untyped items list and
 * several display and state flags whose defaults are set where they are declared.
 */
package com.branovio.app.andoird.clean.space.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class JunkConfig implements Serializable {
    public String name;
    public String description;

    public boolean checked;
    public boolean showInList = true;
    public boolean expanded = false;
    public boolean removable = true;
    public boolean locked = false;
    public boolean selectable = true;
    public boolean dirty = false;
    public boolean pending = false;

    public ArrayList items;
}
