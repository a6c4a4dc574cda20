// Stand-ins for WorkManager's operation and its final states (package workops).
package workops

import workstate.OperationState

/**
 * Unlike WorkManager's Operation, this stub has no getState or getResult.
 */
interface WorkOperation {
    companion object {
        @JvmField val IN_PROGRESS = OperationState()
    }
}

class OperationSuccess : OperationState()

class OperationFailure(
    @JvmField val error: Throwable,
) : OperationState()
