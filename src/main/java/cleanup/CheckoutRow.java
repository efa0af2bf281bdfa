/*
 * Immutable value for one row built by CursorMapper's rowMapper. It holds the row id plus the
 * foreign id, flag, key and owner strings, and bases equality, hashing and toString on all five
 * fields.
 */
package cleanup;

import kotlin.jvm.internal.Intrinsics;



public final class CheckoutRow {
    public final String foreignId;
    public final String flag;
    public final long id;
    public final String key;
    public final String owner;

    public CheckoutRow(long id, String foreignId, String flag, String key, String owner) {
        this.id = id;
        this.foreignId = foreignId;
        this.flag = flag;
        this.key = key;
        this.owner = owner;
    }

    /**
     * Rows are equal only when the ids match and all four strings match, using null-safe areEqual
     * in declaration order.
     */
    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if(!(object instanceof CheckoutRow)) {
            return false;
        }
        if(this.id != ((CheckoutRow)object).id) {
            return false;
        }
        if(!Intrinsics.areEqual(this.foreignId, ((CheckoutRow)object).foreignId)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.flag, ((CheckoutRow)object).flag)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.key, ((CheckoutRow)object).key)) {
            return false;
        }
        if(Intrinsics.areEqual(this.owner, ((CheckoutRow)object).owner)) {
            return true;
        }
        return false;
    }

    /**
     * Folds the fields with multiplier 31 in the order id, foreignId, flag, key, owner. The long
     * id is first reduced to an int by XORing its high and low halves, so id 1 gives 1 and id
     * 0x100000001 also gives 0. Changing this order or the set of fields must be mirrored in
     * equals to keep equal rows hashing alike.
     */
    @Override
    public final int hashCode() {
        long id = this.id;
        return this.owner.hashCode() + (((((int)(id ^ (id >>> 0x20))) * 0x1F + this.foreignId.hashCode()) * 0x1F + this.flag.hashCode()) * 0x1F + this.key.hashCode()) * 0x1F;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CheckoutRow(id=");
        sb.append(this.id);
        sb.append(", foreignId=");
        sb.append(this.foreignId);
        sb.append(", flag=");
        sb.append(this.flag);
        sb.append(", key=");
        sb.append(this.key);
        sb.append(", owner=");
        return sb.append(this.owner).append(')').toString();
    }
}
