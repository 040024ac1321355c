/*
 * Carries no fields, so an instance conveys nothing beyond its type.
 */
package com.branovio.app.andoird.clean.space.junk.model;

public final class ServiceReadyEvent {
}
