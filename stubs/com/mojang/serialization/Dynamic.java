// Stand-in for DataFixerUpper's Dynamic (not the game's code): a value together with the ops that read it.
package com.mojang.serialization;

public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) { this.ops = ops; this.value = value; }

    public <U> Dynamic<U> convert(DynamicOps<U> outOps) { return new Dynamic<>(outOps, outOps.fromJson(ops.toJson(value))); }

    public T getValue() { return value; }
}
