/*
 * Immutable pair of the previous and current lifecycle states, with a string form that joins both.
 */
package com.flurry.sdk;

public final class ChangePair {
    public final LifecycleState current;

    public final LifecycleState previous;

    public ChangePair(LifecycleState previous, LifecycleState current) {
        this.previous = previous;
        this.current = current;
    }

    @Override
    public final String toString() {
        // Throws NullPointerException if either state is null.
        return "Previous" + this.previous.toString() + "Current" + this.current.toString();
    }
}
