// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.biome;

public final class Biome {
    private final float temperature;
    private final float downfall;

    private Biome(float temperature, float downfall) {
        this.temperature = temperature;
        this.downfall = downfall;
    }

    public static class BiomeBuilder {
        /**
         * Unset fields keep these defaults, while Minecraft's builder throws when one is missing.
         */
        private float temperature = 0.8F;
        private float downfall = 0.4F;

        public BiomeBuilder temperature(float temperature) { this.temperature = temperature; return this; }

        public BiomeBuilder downfall(float downfall) { this.downfall = downfall; return this; }

        public Biome build() { return new Biome(temperature, downfall); }
    }
}
