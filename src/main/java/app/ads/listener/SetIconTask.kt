package app.ads.listener

import app.ads.core.AdPreferences
import com.fenvobex.ql.fsyhzs.ui.main.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Reports the IC action when the stored icon status is off.
 */
class SetIconTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!AdPreferences.getInstance().iconStatus) {
            activity.reportIcAction()
        }
    }
}
