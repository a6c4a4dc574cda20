// Stand-in for WorkManager's operation state.
package workstate

open class OperationState
