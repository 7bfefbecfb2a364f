package app.ads.listener

import app.ads.core.AdPreferences
import app.ads.core.AdRuleFetcher
import app.ads.core.DeviceInfo
import app.model.AppInfo
import com.fenvobex.ql.fsyhzs.ui.main.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Home start: fetches the ad rules, uploads the device when it has no user id yet, then reports
 * OPEN_HOME.
 */
class InitAdStatusTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fetchAdRules(activity)
        if ("" == AdPreferences.getInstance().uploadUserId) {
            activity.uploadDeviceInfo()
        }
        activity.reportOpenHome()
    }

    companion object {
        /**
         * Fetches and stores the ad rules on the calling thread.
         */
        fun fetchAdRules(activity: MainActivity) {
            val appInfo = AppInfo()
            appInfo.packageName = activity.packageName
            appInfo.versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
            appInfo.userId = AdPreferences.getInstance().uploadUserId
            appInfo.channelBadge = DeviceInfo(activity.applicationContext).getChannel(activity.applicationContext)
            AdRuleFetcher(appInfo).run()
        }
    }
}
