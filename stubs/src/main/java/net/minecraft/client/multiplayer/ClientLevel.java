/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/** The client's world: one biome everywhere. */
public class ClientLevel extends Level {
    public long dayTime;
    private final Holder<Biome> biome;
    private final ResourceKey<Level> dimension;

    public ClientLevel(long dayTime, Holder<Biome> biome, ResourceKey<Level> dimension) {
        this.dayTime = dayTime;
        this.biome = biome;
        this.dimension = dimension;
    }

    /** getDayTime */
    public long m_46468_() { return dayTime; }

    /** getBiome */
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }
}
