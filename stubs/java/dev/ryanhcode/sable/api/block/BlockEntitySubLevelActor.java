// Stand-in for Sable's BlockEntitySubLevelActor: a block entity ticked while on a sub-level.
package dev.ryanhcode.sable.api.block;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

public interface BlockEntitySubLevelActor { void sable$tick(ServerSubLevel subLevel); }
