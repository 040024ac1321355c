/*
 * A read-only holder of one SubItemGroup; nothing in this class assigns it.
 */
package com.branovio.app.andoird.clean.space.junk.model;

public final class GroupHolder {
    private com.branovio.app.andoird.clean.space.junk.model.SubItemGroup group;

    public final com.branovio.app.andoird.clean.space.junk.model.SubItemGroup getGroup() {
        return group;
    }
}
