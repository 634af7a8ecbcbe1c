// Stand-in for Create's WrenchableDirectionalBlock: a block with a facing.
package com.simibubi.create.foundation.block;

import net.minecraft.world.level.block.Block;

public abstract class WrenchableDirectionalBlock extends Block { public WrenchableDirectionalBlock(Properties properties) { super(properties); } }
