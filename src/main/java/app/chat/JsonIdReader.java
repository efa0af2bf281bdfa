package app.chat;

import gj.l_2;
import app.collections.k_2;
import qj.b0_2;
import ye.t_2;

/**
 * One function class with two shared instances, selected by kind: 0 reads "id", any other value
 * reads "parent_id".
 */
public final class JsonIdReader extends k_2 implements l_2 {
    public static final JsonIdReader parentIdReader = new JsonIdReader(1);
    public static final JsonIdReader idReader = new JsonIdReader(0);
    public final int kind;

    /**
     * The super argument 1 is the function's arity, matching the single-argument invoke.
     */
    public JsonIdReader(int i) {
        super(1);
        this.kind = i;
    }

    public final Long read(t_2 optionsRoot) {
        switch (this.kind) {
            case 0:
                return Long.valueOf(b0_2.v(optionsRoot, "id"));
            default: {
                long l = b0_2.v(optionsRoot, "parent_id");
                // a missing or non-positive parent id marks a root entity
                if (l <= 0) {
                    return null;
                }
                return Long.valueOf(l);
            }
        }
    }

    /**
     * Both branches call the same read method, which does its own switch on kind.
     */
    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                return read((t_2) p1);
            default:
                return read((t_2) p1);
        }
    }
}
