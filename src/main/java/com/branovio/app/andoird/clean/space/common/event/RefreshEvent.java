/*
 * Holds no fields or methods; an instance carries meaning only through its type.
 */
package com.branovio.app.andoird.clean.space.common.event;

public class RefreshEvent {
}
