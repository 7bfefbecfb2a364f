/*
 * Runs a timed, animation-driven security scan screen and then hands off to the done screen.
 * onStart posts startScanAnimations, which starts a looping scan line, a one-second background
 * color pulse, shield color animators, a 0-to-78 percent counter and a main-thread schedule that
 * bounces and swaps three spinning views. onStop cancels the scan animators and drops every
 * pending stage step, and a later onStart runs the whole sequence again. Navigation goes through
 * cancelAnimationAndNavigate, reached by the five-second fallback from onCreate when resultReady
 * is already set, or by any other caller, and it opens the done screen only while scanning is
 * true.
 */
package com.fenvobex.ql.fsyhzs.ui.security

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.animation.PathInterpolatorCompat
import app.ads.core.StatusBarHelper
import app.security.listeners.ScanProgressListener
import app.security.listeners.SecurityScanColorUpdater
import com.fenvobex.ql.fsyhzs.R
import com.fenvobex.ql.fsyhzs.ui.done.DoneActivity
import com.fenvobex.ql.fsyhzs.ui.security.view.BackgroundTransView
import com.fenvobex.ql.fsyhzs.ui.security.view.ShieldView
import com.fenvobex.ql.fsyhzs.ui.security.view.SpinningView
import java.util.concurrent.atomic.AtomicBoolean

class SecurityScanActivity : AppCompatActivity() {
    lateinit var totalFoundTextView: TextView
    lateinit var scanRootView: ViewGroup
    lateinit var backgroundView: BackgroundTransView
    lateinit var percentText: TextView
    lateinit var percentSymbol: TextView
    lateinit var scanLine: ImageView
    lateinit var spinningViewPrivacy: SpinningView
    lateinit var spinningViewTrojan: SpinningView
    lateinit var spinningViewVirus: SpinningView
    lateinit var shieldView: ShieldView
    var animatorSet: AnimatorSet? = null
    var scanning = false
    /**
     * Runs the timed stage switches of a scan, so onStop can drop those still waiting.
     */
    private val stageHandler = Handler(Looper.getMainLooper())
    /**
     * Matches the 10,200 ms virus stage step, so the percent counter reaches its end just as the
     * last stage switch runs.
     */
    private val scanDurationMs = 10_200L
    private val fallbackTimeoutMs = 5_000L
    var percent = 0
    var foundCount = 0
    val scanInterpolator = LinearInterpolator()
    /**
     * timeoutFired records that the fallback ran before resultReady was set. AtomicBoolean keeps
     * both flags' reads and writes visible across threads.
     */
    val timeoutFired = AtomicBoolean(false)
    val resultReady = AtomicBoolean(false)

    /**
     * Called once, five seconds after onCreate. If the result is not ready yet, it only marks
     * timeoutFired and does not navigate.
     */
    private fun onScanTimeout() {
        if (resultReady.get()) {
            runOnUiThread {
                cancelAnimationAndNavigate()
            }
        } else {
            timeoutFired.set(true)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security_scan)
        scanRootView = findViewById(R.id.root_view)

        StatusBarHelper.of(this).apply {
            makeStatusBarTransparent()
            addTintView()
        }

        scanRootView.setPadding(0, StatusBarHelper.statusBarHeight, 0, 0)

        setSupportActionBar(findViewById(R.id.toolbar))
        backgroundView = findViewById(R.id.bg)
        percentText = findViewById(R.id.percent_text)
        percentSymbol = findViewById(R.id.percent_symbol)
        shieldView = findViewById(R.id.shield_view)

        totalFoundTextView =findViewById(R.id.total_found_text_view)
        spinningViewPrivacy = findViewById(R.id.spinning_view_privacy)
        spinningViewVirus = findViewById(R.id.spinning_view_virus)
        spinningViewTrojan = findViewById(R.id.spinning_view_trojan)
        scanLine = findViewById(R.id.scanLine)

        // Uses its own Handler rather than stageHandler, so onStop's removeCallbacksAndMessages
        // does not drop this fallback. If it fires while the activity is stopped, scanning is
        // false and cancelAnimationAndNavigate opens nothing.
        Handler(Looper.getMainLooper()).postDelayed({ onScanTimeout() }, fallbackTimeoutMs)
    }
    private fun updatePercent(animation: ValueAnimator) {
        // animatedValue is the Int produced by ofInt. Halfway through the 10.2 s run, the linear
        // interpolator gives 39.
        percentText.text = (animation.animatedValue as Int).toString()
        percent = animation.animatedValue as Int
    }

    fun updateFoundCountText() {
        val count = resources.getString(R.string.antivirus_scan_num_content)
        totalFoundTextView.text = String.format(count, foundCount)
    }

    private fun startScanAnimations() {
        // Reset on every start, because onStart can run again after onStop and replays this whole
        // sequence.
        foundCount = 0
        updateFoundCountText()

        // Converts 260 dp to pixels. At density 3 the line sweeps from 780 px up to 0 and back to
        // 780 px every 3 s, easing in and out, until animatorSet is cancelled.
        val scanLineDistance = 260 * resources.displayMetrics.density
        val scanLineAnimator = ValueAnimator.ofFloat(scanLineDistance, 0f, scanLineDistance).apply {
            duration = 3_000L
            startDelay = 400L
            interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f)
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                updateScanLine(it)
            }
        }
        // The fade-in shares the 400 ms delay with the sweep, so the line becomes visible as it
        // starts moving.
        val fadeIn = scanLine.animate()
            .alpha(1f)
            .setStartDelay(400L)
            .setDuration(200L)
            .setInterpolator(scanInterpolator)

        fadeIn.start()

        val callBack = SecurityScanColorUpdater(this)
        val linearInterpolator = LinearInterpolator()
        // A single array is shared by both halves of the pulse, so the backward half keeps writing
        // into the same pair the forward half filled.
        val colors = intArrayOf(backgroundView.colorFirst,backgroundView.colorSecond)

        // The forward half runs from 440 to 720 ms and the backward half from 720 to 1000 ms. The
        // set is stored on backgroundView rather than in animatorSet, so it is not among the
        // animators onStop cancels.
        val forwardAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 280L
            startDelay = 440L
            interpolator = linearInterpolator
            addUpdateListener { BackgroundTransView.applyGradientStart(colors,backgroundView, callBack, it) }
        }
        val backwardAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 280L
            interpolator = linearInterpolator
            addUpdateListener {BackgroundTransView.applyGradientEnd(colors,backgroundView, callBack, it)  }
        }
        backgroundView.animatorSet = AnimatorSet().apply {
            playSequentially(forwardAnimator, backwardAnimator)
            start()
        }

        spinningViewPrivacy.startSpinning()
        // Stage timeline on the main looper: privacy bounces at 1.4 s and 2.8 s, trojan takes over
        // at 4.2 s and bounces at 5.8, 7.2 and 8.6 s, and virus takes over at 10.2 s.
        stageHandler.postDelayed({ advancePrivacyFirst() }, 1_400L)
        stageHandler.postDelayed({ advancePrivacySecond() }, 2_800L)
        stageHandler.postDelayed({ switchToTrojanStage() }, 4_200L)

        stageHandler.postDelayed({ advanceTrojanFirst() }, 5_800L)
        stageHandler.postDelayed({ advanceTrojanSecond() }, 7_200L)
        stageHandler.postDelayed({ advanceTrojanThird() }, 8_600L)
        stageHandler.postDelayed({ switchToVirusStage() }, 10_200L)

        val finalPercent = 78
        // Assigned ahead of time, but every percent frame overwrites it, so it reads 78 only
        // before the first frame and after the last.
        percent = finalPercent
        val percentAnimator = ValueAnimator.ofInt(0, finalPercent).apply {
            interpolator = scanInterpolator
            duration = scanDurationMs
            addUpdateListener {

                updatePercent(it)
            }
            addListener(ScanProgressListener(this@SecurityScanActivity))
        }
        val scanAnimatorSet = AnimatorSet().apply {
            playTogether(scanLineAnimator, percentAnimator)
        }
        scanAnimatorSet.start()
        // Stored so onStop can cancel the endless scan line and the counter together.
        animatorSet = scanAnimatorSet

        // This set is not stored anywhere, so nothing in this class cancels the shield animators.
        AnimatorSet().apply {
            playTogether(shieldView.startColorAnimator, shieldView.endColorAnimator, shieldView.outerColorAnimator)
            start()
        }

        val scanStartedAt = System.currentTimeMillis()
    }
    private fun advancePrivacyFirst() {
        updateFoundCountText()
        spinningViewPrivacy.triggerBounce()
    }
    private fun advancePrivacySecond() {
        updateFoundCountText()
        spinningViewPrivacy.triggerBounce()
    }
    private fun switchToTrojanStage() {
        spinningViewPrivacy.startArcFadeOut()
        spinningViewTrojan.startSpinning()
    }

    var scanAnimator: ValueAnimator? = null

    fun cancelAnimationAndNavigate() {
        // A stored animator that is still running is cancelled before navigating. One that exists
        // but has already stopped makes this return without navigating, and a null scanAnimator
        // skips the check entirely.
        scanAnimator?.let { anim ->
            if (anim.isRunning) {
                anim.cancel()
            } else {
                return
            }
        }
        // scanning is true only between onStart and onStop, so the done screen never opens from
        // here while the activity is stopped.
        if (scanning) {
            openDoneActivity()
        }
    }

    private fun advanceTrojanFirst() {

        updateFoundCountText()
        spinningViewTrojan.triggerBounce()
    }
    private fun advanceTrojanSecond() {

        updateFoundCountText()
        spinningViewTrojan.triggerBounce()
    }
    private fun advanceTrojanThird() {

        updateFoundCountText()
        spinningViewTrojan.triggerBounce()
    }
    private fun switchToVirusStage() {
        spinningViewTrojan.startArcFadeOut()
        spinningViewVirus.startSpinning()
    }

    fun openDoneActivity() {
        val moduleName = getString(R.string.main_module_security)
        val intent = Intent(this, DoneActivity::class.java).apply {
            putExtra("EXTRA_MODULE_NAME", moduleName)
        }
        startActivity(intent)
        // Disables the transition animation, and finish removes the scan screen so that back does
        // not return to it.
        overridePendingTransition(0, 0)
        finish()
    }

    private fun updateScanLine(animation: ValueAnimator) {
        scanLine.translationY = animation.animatedValue as Float
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        scanning = true
        // Posting to the root view defers the start to a later main-thread message instead of
        // running it inside onStart.
        scanRootView.post { startScanAnimations() }
    }

    override fun onStop() {
        super.onStop()
        scanning = false
        animatorSet?.cancel()
        scanAnimator?.cancel()
        // Clears every pending stage step, so a restart through onStart does not stack a second
        // timeline on top of the old one.
        stageHandler.removeCallbacksAndMessages(null)
    }
}
