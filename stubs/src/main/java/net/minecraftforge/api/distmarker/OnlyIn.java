/* Stand-in for Forge 1.20.1 (not served here): not the real Forge; it carries only what the mod and the example host call. */
package net.minecraftforge.api.distmarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface OnlyIn {
    Dist value();
}
