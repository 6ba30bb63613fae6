/*
 * Registers the mod as con_tut and, at construction, registers Config.SPEC as its common
 * configuration.
 */
package com.fenvivex.con_tut;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("con_tut")
public class ConTutMod {
    public ConTutMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
