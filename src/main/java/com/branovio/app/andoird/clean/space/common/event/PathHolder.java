/*
 * Exposes a package-private path that this class never assigns, so it starts null.
 */
package com.branovio.app.andoird.clean.space.common.event;

public class PathHolder {

    public String getPath() {
        return path;
    }

    String path;
}
