// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** An item, a count and the stack's own data components. */
public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** Count (var-int, 0 = empty), item id, then the custom data tag (or none). */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                buf.writeVarInt(stack.isEmpty() ? 0 : stack.count);
                if (stack.isEmpty()) return;
                // The item goes as its id string and only custom data is sent; Minecraft writes
                // the item's registry number and the full component patch.
                buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                CustomData data = stack.get(DataComponents.CUSTOM_DATA);
                buf.writeNbt(data == null ? null : data.copyTag());
            },
            buf -> {
                int count = buf.readVarInt();
                if (count <= 0) return EMPTY;
                ItemStack stack = new ItemStack(byId(buf.readUtf()), count);
                CompoundTag data = buf.readNbt();
                if (data != null) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
                return stack;
            });

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
                OPTIONAL_STREAM_CODEC.encode(buf, stack);
            },
            buf -> {
                ItemStack stack = OPTIONAL_STREAM_CODEC.decode(buf);
                if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
                return stack;
            });

    /**
     * Reads {"id": "ns:item", "count": n (default 1), "components": {"minecraft:custom_data": {...}}};
     * the item must exist and not be air, the count must be 1..max stack size.
     */
    public static final Codec<ItemStack> STRICT_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            JsonElement json = ops.convertTo(JsonOps.INSTANCE, input);
            if (!(json instanceof JsonObject o) || !o.has("id")) return DataResult.error(() -> "Not an item stack: " + json);
            Item item = byId(o.get("id").getAsString());
            if (item == null) {
                return DataResult.error(() -> "Unknown item: " + o.get("id"));
            }
            int count = o.has("count") ? o.get("count").getAsInt() : 1;
            if (count < 1 || count > item.getDefaultMaxStackSize()) {
                return DataResult.error(() -> "Item stack count out of range: " + count);
            }
            ItemStack stack = new ItemStack(item, count);
            // Only minecraft:custom_data is read and other component keys are ignored, where
            // Minecraft decodes and validates every component.
            if (o.get("components") instanceof JsonObject components
                    && components.get("minecraft:custom_data") instanceof JsonObject data) {
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(toTag(data)));
            }
            return DataResult.success(stack);
        }
    };

    /** A JSON object as a compound: whole numbers (in int range) become ints, other numbers doubles. */
    private static CompoundTag toTag(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        json.entrySet().forEach(e -> {
            if (e.getValue() instanceof JsonObject o) {
                tag.put(e.getKey(), toTag(o));
            } else if (e.getValue() instanceof JsonPrimitive p) {
                if (p.isBoolean()) tag.putBoolean(e.getKey(), p.getAsBoolean());
                else if (p.isString()) tag.putString(e.getKey(), p.getAsString());
                else if (p.getAsDouble() == (int) p.getAsDouble()) tag.putInt(e.getKey(), (int) p.getAsDouble());
                else tag.putDouble(e.getKey(), p.getAsDouble());
            }
        });
        return tag;
    }

    /** The registered item of that id, or null for air and unknown ids (Items is read first so the vanilla items are registered). */
    @Nullable
    private static Item byId(String id) {
        Item air = Items.AIR;
        ResourceLocation key = ResourceLocation.tryParse(id);
        Item item = key == null ? null : BuiltInRegistries.ITEM.get(key);
        return item == air ? null : item;
    }

    @Nullable
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    /** Uses up amount items, unless the entity is a player in creative mode. */
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (!(entity instanceof Player player && player.isCreative())) shrink(amount);
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    // ---- data components ----

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // Only components set on this stack are seen; Minecraft also returns the item's default
        // components, so a default such as max stack size reads null here.
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    public <T> T update(DataComponentType<T> type, T defaultValue, UnaryOperator<T> updater) {
        T value = updater.apply(getOrDefault(type, defaultValue));
        set(type, value);
        return value;
    }

    // ---- comparison ----

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return isSameItem(a, b) && a.components.equals(b.components);
    }

    // ---- use and text ----

    public InteractionResult useOn(UseOnContext context) {
        // Delegates directly; Minecraft first returns PASS in adventure mode unless the stack may
        // be placed on the clicked block, and counts the use in statistics.
        return getItem().useOn(context);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public void onUseTick(Level level, LivingEntity entity, int remainingUseDuration) {
        getItem().onUseTick(level, entity, this, remainingUseDuration);
    }

    public Component getHoverName() {
        // Ignores any custom name; Minecraft's getHoverName prefers the stack's custom name
        // component over the item's name.
        return getItem().getName(this);
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        // Only the name and the item's own lines; Minecraft's tooltip also adds component lines
        // such as enchantments, attributes and, with advanced tooltips, the item id.
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    // ---- NBT: {id, count, components: {"minecraft:custom_data": {...}}} ----

    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        return save(registries, new CompoundTag());
    }

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        CompoundTag tag = (CompoundTag) prefix;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CompoundTag saved = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Object> e : components.entrySet()) {
            ResourceLocation key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
            // Only custom data is written; Minecraft saves every component in the stack's patch.
            if (key != null && e.getValue() instanceof CustomData data) saved.put(key.toString(), data.copyTag());
        }
        if (!saved.isEmpty()) tag.put("components", saved);
        return tag;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag c) || !c.contains("id")) return Optional.empty();
        Item item = byId(c.getString("id"));
        if (item == null) return Optional.empty();
        // No range check on count here; Minecraft's codec rejects counts outside 1 to 99.
        ItemStack stack = new ItemStack(item, c.contains("count") ? c.getInt("count") : 1);
        CompoundTag saved = c.getCompound("components");
        for (String key : saved.getAllKeys()) {
            if (DataComponents.CUSTOM_DATA == BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key))) {
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(saved.getCompound(key)));
            }
        }
        return Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @Override
    public String toString() {
        // Components are appended here; Minecraft prints only the count and item.
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()) + (components.isEmpty() ? "" : " " + components);
    }
}
