// Stand-in for Mojang's DynamicOps: marks the data format a codec reads and writes (only JSON here).
package com.mojang.serialization;

public interface DynamicOps<T> {}
