// Stand-in for Mojang's DataResult: a decoded value or an error message with an optional partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public record DataResult<R>(Optional<R> result, Optional<DataResult.Error<R>> error) {
    public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) {
        public String message() { return messageSupplier.get(); }
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(Optional.ofNullable(value), Optional.empty()); }
    public static <R> DataResult<R> error(Supplier<String> message) { return error(message, null); }
    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(Optional.empty(), Optional.of(new Error<>(message, Optional.ofNullable(partial)))); }
    public boolean isError() { return error.isPresent(); }
    public <U> DataResult<U> map(Function<? super R, ? extends U> f) { return new DataResult<>(result.map(f), error.map(e -> new Error<U>(e.messageSupplier, e.partialValue.map(f)))); }
    /**
     * An error's partial value is dropped here, whereas Mojang's flatMap still runs the function
     * on the partial value.
     */
    public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> f) { return isError() ? error(error.get().messageSupplier) : f.apply(result.orElse(null)); }
    public DataResult<R> mapError(UnaryOperator<String> f) { return isError() ? new DataResult<>(result, Optional.of(new Error<>(() -> f.apply(error.get().message()), error.get().partialValue))) : this; }

    public R getOrThrow() {
        if (isError()) throw new IllegalStateException(error.get().message());
        return result.orElse(null);
    }
}
