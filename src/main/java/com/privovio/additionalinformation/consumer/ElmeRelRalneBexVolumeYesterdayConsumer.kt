/*
 * Loads ElmeRelRalneBexVolumeYesterday records for the keys in initKeys and keeps them current.
 * fetchLatest requests the full set through the use case, and onInformation merges single updates
 * into the map held by the base consumer. Records are keyed by commKey. New data goes to the
 * output channel only when an update actually changed that map.
 */
package com.privovio.additionalinformation.consumer

import com.privovio.additionalinformation.extension.toJsonOrNull
import com.privovio.additionalinformation.information.ElmeRelRalneBexVolumeYesterday
import com.privovio.domain_additionalinformation.data.ProcessingStep
import com.privovio.domain_additionalinformation.extension.informationKey
import com.privovio.domain_additionalinformation.usecase.GetTargetUseCase
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

internal class ElmeRelRalneBexVolumeYesterdayConsumer(
    private val getTargetUseCase: GetTargetUseCase,
    private val gson: Gson,
    private val initKeys: List<String>,
    outputChannel: SendChannel<Map<String, ElmeRelRalneBexVolumeYesterday>>,
    scope: CoroutineScope
) : TemplateGetTargetConsumer<ElmeRelRalneBexVolumeYesterday>(
    initKeys,
    outputChannel,
    scope
) {

    override suspend fun fetchLatest(): Map<String, ElmeRelRalneBexVolumeYesterday> {
        val key = ElmeRelRalneBexVolumeYesterday::class.informationKey()
        val keyName = ElmeRelRalneBexVolumeYesterday.KEY_NAME_PATH
        // All keys are sent as one JSON array string. If that serialization yields null, the fetch
        // fails with IllegalStateException.
        val keyNameValue = gson.toJsonOrNull(initKeys)
            ?: error("Create RalneBexVolumnYesterday request value failed.")
        val processingSteps = emptyList<ProcessingStep>()
        val cacheStrategy = ElmeRelRalneBexVolumeYesterday.CACHE_STRATEGY
        // getOrThrow rethrows a failed result. Records of other types are dropped, and when two
        // records share a commKey the later one wins.
        return getTargetUseCase.invoke(
            key,
            keyName,
            keyNameValue,
            processingSteps,
            cacheStrategy
        ).getOrThrow().filterIsInstance<ElmeRelRalneBexVolumeYesterday>().associateBy { it.commKey }
    }

    override fun onInformation(newInformation: ElmeRelRalneBexVolumeYesterday) {
        val isChange = synchronizedWith {
            this[newInformation.commKey] = newInformation
        }
        if (isChange) {
            sendNewData()
        }
    }
}
