/*
 * Registers the mod's three block entity types, one each for the Mr. Smith, regen chamber and
 * regen trophy blocks. Each type is built by FabricBlockEntityTypeBuilder from the entity's
 * constructor reference and the one block it may sit on, then passed to class_2378.method_10230
 * with a class_2960 made from "regeneration" and a name. All of this runs in static initializers,
 * so it happens when the class is first loaded. The block fields come from RegenerationBlocks,
 * which is initialized first because of these references.
 */
package com.alledor.regeneration.block;

import com.alledor.regeneration.RegenerationMod;
import com.alledor.regeneration.block.entity.MrSmithBlockEntity;
import com.alledor.regeneration.block.entity.RegenChamberBlockEntity;
import com.alledor.regeneration.block.entity.RegenTrophyBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class RegenerationBlockEntities {

    public static final class_2591<MrSmithBlockEntity> MR_SMITH_BLOCK_ENTITY = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("regeneration", "mr_smith"),
            FabricBlockEntityTypeBuilder.create(MrSmithBlockEntity::new,
                    new class_2248[]{RegenerationBlocks.MR_SMITH_BLOCK}
            ).build()
    );

    public static final class_2591<RegenChamberBlockEntity> REGEN_CHAMBER_BLOCK_ENTITY = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("regeneration", "regen_chamber"),
            FabricBlockEntityTypeBuilder.create(RegenChamberBlockEntity::new,
                    new class_2248[]{RegenerationBlocks.REGEN_CHAMBER_BLOCK}
            ).build()
    );

    public static final class_2591<RegenTrophyBlockEntity> REGEN_TROPHY_BLOCK_ENTITY = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("regeneration", "regen_trophy"),
            FabricBlockEntityTypeBuilder.create(RegenTrophyBlockEntity::new,
                    new class_2248[]{RegenerationBlocks.REGEN_TROPHY_BLOCK}
            ).build()
    );

    /**
     * Only logs, but calling any static method forces the class to initialize, which runs the
     * three field initializers above; it must be called before anything looks these types up.
     */
    public static void register() {
        RegenerationMod.LOGGER.info("Registering ModBlockEntities for regeneration");
    }
}
