package com.fenvivex.con_tut;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // Nothing reads a value from the config yet, so it holds none.
    static final ForgeConfigSpec SPEC = BUILDER.build();
}
