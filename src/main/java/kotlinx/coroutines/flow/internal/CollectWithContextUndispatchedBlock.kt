@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

private class CollectWithContextUndispatchedBlock<T>(
    private val owner: ChannelFlowOperator<*, T>?
) {
    suspend fun invoke(collector: FlowCollector<T>) {
        // No owner is ever passed in, so collecting fails at once
        throw NullPointerException()
    }
}
