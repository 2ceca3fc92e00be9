// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.core.component;

/** A key of an item stack's data components. */
public interface DataComponentType<T> {

    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    class Builder<T> {
        public DataComponentType<T> build() {
            return new DataComponentType<T>() {
                @Override
                public String toString() {
                    Object key = net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
                    return key != null ? key.toString() : "DataComponentType";
                }
            };
        }
    }
}
