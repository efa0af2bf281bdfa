/*
 * Wraps one Dependency as a binding target; TaggedAdapter's set constructor reads it.
 */
package app.wire;

import deps.Dependency;

public final class Binding {
    public final Dependency target;

    public Binding(Dependency target) {
        this.target = target;
    }
}
