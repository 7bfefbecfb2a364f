package app.ads.listener

import app.common.util.report.AdEventReporter
import app.model.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads the device off the main thread; a failure reaches the caller.
 */
class UploadDeviceInfoCoroutine(private val deviceInfo: DeviceInfo) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            AdEventReporter.reportDeviceInfo(deviceInfo)
        }
    }
}
