package app.keys;

import app.events.CodeMapper;
import app.fragment.ActivationTypeMapper;

public final class CompositeKey {

    public String label;
    public String tag;
    public float weight;
    public int count;
    public int index;
    public float ratio;
    public float scale;
    public int level;
    public int offset;
    public float speed;
    public boolean enabled;

    // Only label, tag, weight, count, index, ratio and level take part in the hash.
    @Override
    public final int hashCode() {
        int labelHash = this.label.hashCode() * 31;
        // weight is added as a float and the sum is cast to int, so fractions are dropped (100 +
        // 2.7 gives 102) and sums above 2^24 lose low bits.
        int tagHash = (int) (ActivationTypeMapper.hashWith(this.tag, labelHash, 31) + this.weight) * 31;
        int countHash = (CodeMapper.hashCodeOf(this.count) + tagHash) * 31 + this.index;
        // Sign extension folds negative bit patterns: 1.0f adds 0x3F800000, while -1.0f adds
        // 0x407FFFFF.
        long bits = Float.floatToRawIntBits(this.ratio);
        return (countHash * 31 + (int) (bits ^ bits >>> 32)) * 31 + this.level;
    }
}
