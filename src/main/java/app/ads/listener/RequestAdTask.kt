package app.ads.listener

import app.ads.core.AdPreferences
import com.fenvobex.ql.fsyhzs.R
import com.fenvobex.ql.fsyhzs.ui.main.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the home interstitial and reward video, as long as fewer home ad requests than the stored
 * HOME_LIMIT_AD have been made.
 */
class RequestAdTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val preferences = AdPreferences.getInstance().preferences
        val requested = preferences.getInt("HOME_AD_COUNT", 0)
        if (requested < preferences.getInt("HOME_LIMIT_AD", 5)) {
            preferences.edit().putInt("HOME_AD_COUNT", requested + 1).commit()
            activity.loadInterstitialAd(activity.getString(R.string.home_interstitial_placement_id))
            activity.loadRewardVideoAd(activity.getString(R.string.home_reward_video_placement_id))
        }
    }
}
