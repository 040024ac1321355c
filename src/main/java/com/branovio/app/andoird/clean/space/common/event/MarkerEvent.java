/*
 * Empty class whose only meaning is its type; it holds no state.
 */
package com.branovio.app.andoird.clean.space.common.event;

public class MarkerEvent {
}
