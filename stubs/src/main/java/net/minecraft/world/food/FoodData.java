/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.world.food;

public class FoodData {
    private final int foodLevel;

    public FoodData(int foodLevel) { this.foodLevel = foodLevel; }

    /** getFoodLevel */
    public int m_38702_() { return foodLevel; }
}
