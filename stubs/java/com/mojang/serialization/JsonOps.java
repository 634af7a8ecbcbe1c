// Stand-in for Mojang's JsonOps: the gson JsonElement format that every codec here works on.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public enum JsonOps implements DynamicOps<JsonElement> { INSTANCE }
