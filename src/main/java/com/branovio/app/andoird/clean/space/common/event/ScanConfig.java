/*
 * Bundles two lists, a package set and a level into one immutable object.
 */
package com.branovio.app.andoird.clean.space.common.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanConfig {
    private List included = new ArrayList();
    private List excluded = new ArrayList();
    private Set packages = new HashSet();
    private int level = 0;
    /**
     * The arguments are stored as references, not copied, so later changes to them show through
     * here and nulls are kept.
     */
    public ScanConfig(List included, Set packages, List excluded, int level) {
        this.included = included;
        this.packages = packages;
        this.excluded = excluded;
        this.level = level;
    }
    public static int FLAG_1 = 1;
    public static int FLAG_2 = 2;
}
