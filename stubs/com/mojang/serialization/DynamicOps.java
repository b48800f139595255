// Stand-in for DataFixerUpper's DynamicOps (not the game's code): a data format, converted through JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface DynamicOps<T> {
    JsonElement toJson(T value);

    T fromJson(JsonElement json);
}
