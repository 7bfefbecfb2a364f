/*
 * Coroutine body that starts an OAID lookup with only the OAID flag set, passing the activity both
 * as listener and as context.
 */
package app.ads.listener

import com.fenvobex.ql.fsyhzs.sdk.OaidBackHelper
import com.fenvobex.ql.fsyhzs.ui.main.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Asks for the device's OAID; MainActivity.onIdsValid receives it.
 */
class OaidLookupTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        OaidBackHelper(activity, "msaoaidsec").getDeviceIds(activity, true, false, false)
    }
}
