package app.ads.listener

import app.ads.core.AdPreferences
import com.fenvobex.ql.fsyhzs.ui.main.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Fetches the ad rules once more after a delay, while the device still has no user id.
 */
class AdStatusRetryTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(10_000L)
        if ("" == AdPreferences.getInstance().uploadUserId) {
            InitAdStatusTask.fetchAdRules(activity)
        }
    }
}
