/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

/** The client's own player; the host sets its state. */
public class LocalPlayer {
    /** connection */
    public final ClientPacketListener f_108617_;
    /** experienceLevel */
    public int f_36078_;
    public final String name;
    public final UUID uuid;
    public double x, y, z;
    public float health = 20f, maxHealth = 20f;
    public FoodData foodData = new FoodData(20);
    public Direction facing = Direction.NORTH;
    public ItemStack mainHand = ItemStack.EMPTY;

    public LocalPlayer(ClientPacketListener connection, String name, UUID uuid) {
        this.f_108617_ = connection;
        this.name = name;
        this.uuid = uuid;
    }

    /** getName */
    public Component m_7755_() { return Component.m_237113_(name); }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    /** getHealth */
    public float m_21223_() { return health; }

    /** getMaxHealth */
    public float m_21233_() { return maxHealth; }

    /** getFoodData */
    public FoodData m_36324_() { return foodData; }

    /** blockPosition */
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** getDirection */
    public Direction m_6350_() { return facing; }

    /** getMainHandItem */
    public ItemStack m_21205_() { return mainHand; }
}
