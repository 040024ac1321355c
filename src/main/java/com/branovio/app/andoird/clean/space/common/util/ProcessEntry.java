package com.branovio.app.andoird.clean.space.common.util;

/**
 * One process of an app, grouped by package in CleanSpaceApplication's process groups.
 */
public class ProcessEntry {
}
