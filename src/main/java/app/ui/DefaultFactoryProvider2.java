/*
 * Supplies a view-model factory on demand: invoke hands off to getFactory, which reads the value
 * held by storeLazy and calls i() on it when it is a q_2. If that gives nothing, it calls i() on
 * the host fragment, and the chosen object is checked before it is returned. The kind passed to
 * the constructor is switched on in both methods, but every branch runs the same steps, so any
 * kind gives the same result.
 */
package app.ui;

import app.collections.LambdaBase;
import app.fragment.BaseFragment;
import app.functions.Function0;
import app.lang.Lazy;
import app.runtime.StringUtils;

public final class DefaultFactoryProvider2 extends LambdaBase implements Function0 {
    /**
     * Any int is accepted, since out-of-range values land in the default branches, which do
     * exactly what the numbered cases do.
     */
    public final int kind;
    public final BaseFragment host;
    /**
     * getValue is called on every getFactory call, and the value is cast to b2, so a value of
     * another type throws ClassCastException.
     */
    public final Lazy storeLazy;

    public DefaultFactoryProvider2(BaseFragment baseFragment, Lazy lazy, int kind) {
        super(0);
        this.kind = kind;
        this.host = baseFragment;
        this.storeLazy = lazy;
    }

    @Override
    public final Object invoke() {
        // Each case returns getFactory(), so calling invoke is the same as calling getFactory
        // directly, whatever the kind.
        switch (this.kind) {
            case 0:
                return getFactory();
            case 1:
                return getFactory();
            case 2:
                return getFactory();
            case 3:
                return getFactory();
            case 4:
                return getFactory();
            default:
                return getFactory();
        }
    }

    // Uses the store owner's default factory when it has one, else the host fragment's
    public final androidx.lifecycle.x1_2 getFactory() {
        switch (this.kind) {
            case 0:
                androidx.lifecycle.b2 owner = (androidx.lifecycle.b2) this.storeLazy.getValue();
                // instanceof is false for null and for any non-q_2 owner, so both leave
                // factoryOwner null and go to the host fallback.
                androidx.lifecycle.q_2 factoryOwner = owner instanceof androidx.lifecycle.q_2 ? (androidx.lifecycle.q_2) owner : null;
                androidx.lifecycle.x1_2 factory = factoryOwner != null ? factoryOwner.i() : null;
                if (factory == null) {
                    // Also reached when the owner is a q_2 but its i() returns null.
                    factory = this.host.i();
                }
                // Both sources are tried before this check, so it only sees null when the owner
                // and the host both gave none.
                StringUtils.checkNotNullExpressionValue(factory, "defaultViewModelProviderFactory");
                return factory;
            case 1:
                androidx.lifecycle.b2 owner2 = (androidx.lifecycle.b2) this.storeLazy.getValue();
                androidx.lifecycle.q_2 factoryOwner2 = owner2 instanceof androidx.lifecycle.q_2 ? (androidx.lifecycle.q_2) owner2 : null;
                androidx.lifecycle.x1_2 factory2 = factoryOwner2 != null ? factoryOwner2.i() : null;
                if (factory2 == null) {
                    factory2 = this.host.i();
                }
                StringUtils.checkNotNullExpressionValue(factory2, "defaultViewModelProviderFactory");
                return factory2;
            case 2:
                androidx.lifecycle.b2 owner3 = (androidx.lifecycle.b2) this.storeLazy.getValue();
                androidx.lifecycle.q_2 factoryOwner3 = owner3 instanceof androidx.lifecycle.q_2 ? (androidx.lifecycle.q_2) owner3 : null;
                androidx.lifecycle.x1_2 factory3 = factoryOwner3 != null ? factoryOwner3.i() : null;
                if (factory3 == null) {
                    factory3 = this.host.i();
                }
                StringUtils.checkNotNullExpressionValue(factory3, "defaultViewModelProviderFactory");
                return factory3;
            case 3:
                androidx.lifecycle.b2 owner4 = (androidx.lifecycle.b2) this.storeLazy.getValue();
                androidx.lifecycle.q_2 factoryOwner4 = owner4 instanceof androidx.lifecycle.q_2 ? (androidx.lifecycle.q_2) owner4 : null;
                androidx.lifecycle.x1_2 factory4 = factoryOwner4 != null ? factoryOwner4.i() : null;
                if (factory4 == null) {
                    factory4 = this.host.i();
                }
                StringUtils.checkNotNullExpressionValue(factory4, "defaultViewModelProviderFactory");
                return factory4;
            case 4:
                androidx.lifecycle.b2 owner5 = (androidx.lifecycle.b2) this.storeLazy.getValue();
                androidx.lifecycle.q_2 factoryOwner5 = owner5 instanceof androidx.lifecycle.q_2 ? (androidx.lifecycle.q_2) owner5 : null;
                androidx.lifecycle.x1_2 factory5 = factoryOwner5 != null ? factoryOwner5.i() : null;
                if (factory5 == null) {
                    factory5 = this.host.i();
                }
                StringUtils.checkNotNullExpressionValue(factory5, "defaultViewModelProviderFactory");
                return factory5;
            // Reached by any kind other than 0 to 4, and repeats the lookup of the numbered cases
            // line for line.
            default:
                androidx.lifecycle.b2 owner6 = (androidx.lifecycle.b2) this.storeLazy.getValue();
                androidx.lifecycle.q_2 factoryOwner6 = owner6 instanceof androidx.lifecycle.q_2 ? (androidx.lifecycle.q_2) owner6 : null;
                androidx.lifecycle.x1_2 factory6 = factoryOwner6 != null ? factoryOwner6.i() : null;
                if (factory6 == null) {
                    factory6 = this.host.i();
                }
                StringUtils.checkNotNullExpressionValue(factory6, "defaultViewModelProviderFactory");
                return factory6;
        }
    }
}
