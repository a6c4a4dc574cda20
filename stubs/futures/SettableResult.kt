// Stand-in for androidx's settable future; a CompletableFuture serves.
package futures

import java.util.concurrent.CompletableFuture

class SettableResult : CompletableFuture<Any?>() {
    fun set(value: Any?) = complete(value)

    fun setException(error: Throwable) = completeExceptionally(error)
}
