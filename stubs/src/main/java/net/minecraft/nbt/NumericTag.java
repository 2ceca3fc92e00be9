// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected NumericTag() {}

    public abstract long getAsLong();
    public abstract int getAsInt();
    public abstract short getAsShort();
    public abstract byte getAsByte();
    public abstract double getAsDouble();
    public abstract float getAsFloat();
    public abstract Number getAsNumber();

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber()));
    }

    @Override
    public int hashCode() { return getAsNumber().hashCode(); }
}
