package com.flurry.sdk;

import java.util.Comparator;

/**
 * Every pair compares equal, so a stable sort keeps the input order.
 */
public final class ConstantComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return 0; // Treat all objects as equal
    }
}
