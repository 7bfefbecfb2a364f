/*
 * Shows a completion screen titled from the launching intent, plays an entrance animation, and
 * requests a native ad and a reward video ad only when
 * AdPreferences.getInstance().isCheckDisabled() returns true. onCreate sets up the status bar and
 * toolbar, puts the decorative views in their hidden starting state, reports an AD_REQ event
 * before each ad request, and reports a FUNC action when an upload user id is set. The first
 * onWindowFocusChanged call runs the entrance animation and schedules the hexagon pulse.
 * playPulseAnimation and RepeatAnimatorListener call each other to repeat that pulse for four
 * rounds. onDestroy detaches the reward video listeners.
 */
package com.fenvobex.ql.fsyhzs.ui.done

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import app.ads.AdSdkInitializer
import app.common.util.report.AdEventReporter
import app.done.ads.DoneNativeLoadListener
import app.done.ads.DoneRewardVideoListener
import app.ads.core.AdPreferences
import app.ads.core.StatusBarHelper
import app.model.ActionRecord
import app.model.AdEvent
import app.model.EventType
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.NativeAd
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.fenvobex.ql.fsyhzs.R
import java.util.UUID

class DoneActivity : AppCompatActivity() {
    @JvmField var nativeAdView: ATNativeAdView? = null
    @JvmField var nativeAd: NativeAd? = null
    var nativePlacementId: String? = null
    @JvmField var nativeLoader: ATNative? = null
    @JvmField var rewardVideoAd: ATRewardVideoAd? = null
    var rewardPlacementId: String? = null
    /**
     * Guards the entrance animation so it runs once per activity instance, even though focus
     * changes can happen many times.
     */
    var animationStarted = false
    val tag: String = DoneActivity::class.java.simpleName
    /**
     * Bound to the main looper, so delayed callbacks from it run on the UI thread where the views
     * may be touched.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Assigned in onCreate and read by the animation code, so onWindowFocusChanged and the pulse
     * rely on onCreate having run first.
     */
    lateinit var checkMarkIconView: AppCompatImageView
    lateinit var hexagonBorderView1: AppCompatImageView
    lateinit var hexagonBorderView2: AppCompatImageView
    lateinit var starView1: AppCompatImageView
    lateinit var starView2: AppCompatImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_done)
        //使状态栏透明
        val statusBarHelper = StatusBarHelper.of(this)
        statusBarHelper.makeStatusBarTransparent()
        statusBarHelper.addTintView()//添加半透明矩形条

        //根布局添加paddingTop
        findViewById<ViewGroup>(R.id.mRoot).setPadding(
            0,
            StatusBarHelper.statusBarHeight, 0, 0
        )
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            (supportActionBar as ActionBar).setDisplayHomeAsUpEnabled(true)
        }
        val moduleName = intent.getStringExtra("EXTRA_MODULE_NAME")
        // the activity title: onPostCreate would put it over a title set on the toolbar itself
        title = moduleName ?: ""

        val centerContainer: View = findViewById(R.id.center_container)

        checkMarkIconView = findViewById(R.id.check_mark_icon_view)
        // Starting state for the entrance animation: invisible and at 30% size, later grown to
        // 103% and settled back to 100%.
        checkMarkIconView.setAlpha(0f)
        checkMarkIconView.setScaleX(0.3f)
        checkMarkIconView.setScaleY(0.3f)
        hexagonBorderView1 = findViewById(R.id.hexagon_view_1)
        // The hexagons stay transparent until playPulseAnimation fades them in, and never go above
        // alpha 0.5.
        hexagonBorderView1.setAlpha(0f)
        hexagonBorderView2 = findViewById(R.id.hexagon_view_2)
        hexagonBorderView2.setAlpha(0f)
        starView1 = findViewById(R.id.star_view_1)
        // Scale 0 hides the stars without changing alpha, so they appear to pop in when scaled to
        // 1.
        starView1.setScaleX(0f)
        starView1.setScaleY(0f)
        starView2 = findViewById(R.id.star_view_2)
        starView2.setScaleX(0f)
        starView2.setScaleY(0f)
        //load ad
        nativeAdView = findViewById<ATNativeAdView>(R.id.nativeContainer)
        // When this returns false, no ad objects are created, so nativeLoader and rewardVideoAd
        // stay null and onDestroy's safe call skips them.
        val showSplashAd: Boolean = AdPreferences.getInstance().isCheckDisabled()
        if (showSplashAd) {
            rewardPlacementId = resources.getString(R.string.done_reward_video_placement_id)
            nativePlacementId = resources.getString(R.string.done_native_placement_id)
            // Cannot throw, because the field was just assigned from getString.
            val nativeId = nativePlacementId!!
            AdSdkInitializer.initSdk(this)

            // Each request gets its own random id, which is reported with the placement id and the
            // AD_REQ code before the request is made.
            val requestId = UUID.randomUUID().toString()
            AdEventReporter.reportAdEvent(
                1,
                "",
                nativeId, requestId, AdEvent.AD_REQ.code
            )
            nativeLoader = ATNative(
                this, nativeId,
                DoneNativeLoadListener(this, nativeId)
            )
            // Local extras are set before makeAdRequest so they apply to this request; the values
            // are passed through unchanged.
            val configMap: MutableMap<String, Any> = HashMap()
            configMap["tt_image_height"] = 0
            configMap["gdtad_height"] = -2
            nativeLoader!!.setLocalExtra(configMap)

            nativeLoader!!.makeAdRequest()

            val rewardId = rewardPlacementId!!
            AdSdkInitializer.initSdk(this)

            val requestId2 = UUID.randomUUID().toString()
            AdEventReporter.reportAdEvent(
                1,
                "",
                rewardId, requestId2, AdEvent.AD_REQ.code
            )
            // Loading starts right away, and the listener is given this activity, which is why
            // onDestroy clears the listeners.
            rewardVideoAd = ATRewardVideoAd(this, rewardId)
            rewardVideoAd!!.setAdListener(
                DoneRewardVideoListener(
                    this,
                    rewardId
                )
            )
            rewardVideoAd!!.load()
        }

        // The action record is sent only when the stored upload user id is not the empty string,
        // and it is stamped with a new UUID and the current time in milliseconds.
        if ("" != AdPreferences.getInstance().uploadUserId) {
            val actionRecord = ActionRecord()
            actionRecord.actionName = EventType.FUNC.code
            actionRecord.requestId = UUID.randomUUID().toString()
            actionRecord.createTime = System.currentTimeMillis()
            actionRecord.mobileId = AdPreferences.getInstance().uploadUserId
            AdEventReporter.reportAction(actionRecord)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // hasFocus is not checked, so whatever the first call passes still starts the animation.
        // Timeline: the check mark grows for 340 ms and settles for 140 ms, ending at 480 ms. Star
        // 1 runs from 160 to 400 ms, star 2 from 360 to 520 ms, and the pulse starts at 280 ms.
        if (!this.animationStarted) {
            this.animationStarted = true
            ViewCompat.animate(this.checkMarkIconView).scaleX(1.03f).scaleY(1.03f).alpha(1f)
                .setDuration(340).withEndAction(Runnable {
                    ViewCompat.animate(
                        this@DoneActivity.checkMarkIconView
                    ).scaleX(1f).scaleY(1f).setDuration(140).start()
                }).start()
            ViewCompat.animate(this.starView1).scaleX(1f).scaleY(1f).setDuration(240)
                .setStartDelay(160).start()
            ViewCompat.animate(this.starView2).scaleX(1f).scaleY(1f).setDuration(160)
                .setStartDelay(360).start()
            mainHandler.postDelayed(Runnable { playPulseAnimation( 1) }, 280)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation closes the screen, and the superclass result is still returned for every
        // item.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Both animators run from 1 to 0 over 1080 ms. Scale uses the fraction (1.0 to 1.6) and alpha
     * uses the value (0.5 to 0). Halfway through, the fraction is 0.5, giving scale 1.3 and alpha
     * 0.25. Hexagon 2 starts 500 ms after hexagon 1, so a round ends at 1580 ms, when hexagon 2's
     * end triggers the next round.
     */
    private fun playPulseAnimation(pulseCount: Int) {
        val hexagon1Animator =
            ValueAnimator.ofFloat(1.0f, 0.0f)
        hexagon1Animator.addUpdateListener(AnimatorUpdateListener { animation: ValueAnimator ->
            hexagonBorderView1.setScaleX(1.0f + 0.6f * animation.animatedFraction)
            hexagonBorderView1.setScaleY(1.0f + 0.6f * animation.animatedFraction)
            hexagonBorderView1.setAlpha(0.5f * animation.animatedValue as Float)
        })
        hexagon1Animator.setDuration(1080)
        val hexagon2Animator =
            ValueAnimator.ofFloat(1.0f, 0.0f)
        hexagon2Animator.addUpdateListener(AnimatorUpdateListener { animation: ValueAnimator ->
            hexagonBorderView2.setScaleX(1.0f + 0.6f * animation.animatedFraction)
            hexagonBorderView2.setScaleY(1.0f + 0.6f * animation.animatedFraction)
            hexagonBorderView2.setAlpha(0.5f * animation.animatedValue as Float)
        })
        hexagon2Animator.setDuration(1080)
        hexagon2Animator.addListener(RepeatAnimatorListener(pulseCount, this))
        hexagon1Animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                mainHandler.postDelayed(Runnable {
                    // A new animator is built on every call, so on the first start this cancel has
                    // nothing running to stop.
                    hexagon2Animator.cancel()
                    hexagon2Animator.start()
                }, 500)
            }
        })
        hexagon1Animator.start()
    }

    /**
     * A nested class rather than an inner one, so it reaches the activity only through the
     * reference passed in.
     */
    class RepeatAnimatorListener(
        private val mPulseCount: Int,
        private val activity: DoneActivity
    ) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Called with counts 1, 2, 3 and 4. At count 4 the check fails, so exactly four pulse
            // rounds play.
            if (mPulseCount < 4) {
                activity.playPulseAnimation(mPulseCount + 1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardVideoAd?.apply {
            setAdSourceStatusListener(null)
            setAdDownloadListener(null)
            setAdListener(null)
        }

    }
}
