/*
 * A serializable name and description pair with enabled and hidden flags; the constructor sets
 * enabled to true and hidden to false.
 */
package com.branovio.app.andoird.clean.space.junk.bean;

import java.io.Serializable;

public final class JunkTag implements Serializable {
    public JunkTag(String name, String description) {
        this.name = name;
        this.description = description;
        this.enabled = true;
        this.hidden = false;
    }

    public String name;
    public String description;

    public boolean enabled = true;
    public boolean hidden = false;
}
