/*
 * A concrete BaseJunk that declares no members of its own.
 */
package com.branovio.app.andoird.clean.space.junk.model;

import java.io.Serializable;

public final class PlainJunk extends BaseJunk implements Serializable {
    public PlainJunk() {
        super();
    }
}
