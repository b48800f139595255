// Stand-in for DataFixerUpper's Codec (not the game's code): decodes a value from JSON and encodes it back.
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.function.Function;

public interface Codec<A> {
    Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
        @Override
        public Dynamic<?> decode(JsonElement json) { return new Dynamic<>(JsonOps.INSTANCE, json); }

        @Override
        public JsonElement encode(Dynamic<?> value) { return value.convert(JsonOps.INSTANCE).getValue(); }
    };

    /**
     * Reads JSON only and returns the value; DataFixerUpper's decode takes DynamicOps and returns
     * a DataResult.
     */
    A decode(JsonElement json);

    JsonElement encode(A value);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public S decode(JsonElement json) { return to.apply(self.decode(json)); }

            @Override
            public JsonElement encode(S value) { return self.encode(from.apply(value)); }
        };
    }
}
