/*
 * Has no state; only the type of an instance carries meaning.
 */
package com.branovio.app.andoird.clean.space.junk.model;

public class ScanUpdateEvent {
    public ScanUpdateEvent() {
        super();
    }
}
