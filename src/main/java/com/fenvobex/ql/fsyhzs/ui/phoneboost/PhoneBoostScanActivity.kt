/*
 * Plays a timed boost screen and then opens DoneActivity. onCreate picks a random start and end
 * value, shows their difference, and posts playBoostAnimation to run on the main thread. That
 * function starts three things: a background color cycle on the circle view; a set that runs the
 * description intro, the count-down and the description fade-out together; and a Lottie animation.
 * The companion functions write the activity's lottieAnimationView and animatorSet fields, which
 * onStop later cancels. The Lottie animation's end is what moves the user on to DoneActivity.
 */
package com.fenvobex.ql.fsyhzs.ui.phoneboost

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads.core.BackgroundExecutor
import app.ads.core.StatusBarHelper
import com.airbnb.lottie.LottieAnimationView
import com.fenvobex.ql.fsyhzs.R
import com.fenvobex.ql.fsyhzs.ui.done.DoneActivity
import com.fenvobex.ql.fsyhzs.ui.phoneboost.view.BoostEmitBackgroundView
import kotlin.random.Random

class PhoneBoostScanActivity : AppCompatActivity() {
    private lateinit var lottieAnimationView: LottieAnimationView
    /**
     * Holds the intro, count-down and fade-out set so onStop can cancel it; it stays null until
     * playBoostAnimation has run.
     */
    private var animatorSet: AnimatorSet? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_boost_scan)
        StatusBarHelper.of(this).apply {
            makeStatusBarTransparent()
            addTintView()
        }
        findViewById<ViewGroup>(R.id.phone_boost_root).setPadding(0, StatusBarHelper.statusBarHeight, 0, 0)
        setSupportActionBar(findViewById(R.id.acb_toolbar))

        val animContainer: ViewGroup = findViewById(R.id.phone_boost_root)
        // nextInt's upper bound is exclusive, so the start is 45..50 and the end is 31..38. The
        // shown difference is therefore 7..19; for example, 48 and 33 give 15.
        val currentValue = Random.nextInt(45, 51)
        val newValue = Random.nextInt(31, 39)
        val reduceValue = findViewById<TextView>(R.id.tv_reduce_value).apply {
            text = (currentValue - newValue).toString()
        }
        ArrayList<Animator>()
        // Posting to the container queues playBoostAnimation on the main thread, where view and
        // animator calls have to run.
        BackgroundExecutor.executor.execute {
            animContainer.post {
                playBoostAnimation(this, animContainer, currentValue, newValue, reduceValue)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.finish()
        }
        // The home item finishes the activity, but the result still comes from super.
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // lottieAnimationView is lateinit and assigned only in playBoostAnimation, which may not
        // have run yet.
        animatorSet?.cancel()
        if (::lottieAnimationView.isInitialized) lottieAnimationView.cancelAnimation()
    }

    companion object {
        private fun playBoostAnimation(
            activity: PhoneBoostScanActivity,
            container: ViewGroup,
            from: Int,
            to: Int,
            textView: TextView,
        ) {
            val time = System.currentTimeMillis()
            val bgCircle = activity.findViewById<BoostEmitBackgroundView>(R.id.boost_circle_bg)
            val colorForwardAnimatorListener = { v: Int -> container.setBackgroundColor(v) }
            val linearInterpolator = LinearInterpolator()
            // The circle's two rest colors are shared by both color updaters, which also repaint
            // the container background through colorForwardAnimatorListener.
            val ceils = intArrayOf(
                bgCircle.restColorOne,
                bgCircle.restColorTwo
            )

            // region animator
            val animatorA: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 280
                interpolator = linearInterpolator
                addUpdateListener { BoostEmitBackgroundView.updateColorsForward(ceils, bgCircle, colorForwardAnimatorListener, it) }
            }
            val animatorB: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 280
                interpolator = linearInterpolator
                addUpdateListener { BoostEmitBackgroundView.updateColorsBackward(ceils, bgCircle, colorForwardAnimatorListener, it) }
            }
            // The colors run forward for 280 ms and then back for 280 ms, starting 1440 ms after
            // setup. This set is kept on bgCircle rather than on the activity.
            val bgColorAnimatorSet = AnimatorSet().also {
                bgCircle.animatorSet = it
                it.startDelay = 1440
                it.playSequentially(animatorA, animatorB)
                it.start()
            }
            // endregion

            val animatorList = ArrayList<Animator>()
            val descLayout = activity.findViewById<ViewGroup>(R.id.vg_optimize_desc)
            // Grows the description from 0.8 to 1 scale over 500 ms while it slides up into place.
            // It is made visible only when it starts.
            val introduceFrame = ValueAnimator.ofFloat(0.8f, 1f).apply {
                duration = 500
                addUpdateListener {
                    applyScaleAndSlide(descLayout, activity, it)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {
                        descLayout.visibility = View.VISIBLE
                    }
                })
            }

            // Runs from 3370 ms to 3620 ms, so it begins after the count-down has ended at 3000
            // ms.
            val fadeOutFrame = ValueAnimator.ofFloat(1f, 0f).apply {
                startDelay = 3370
                duration = 250
                addUpdateListener {
                    applyFadeOutFrame(descLayout, container, it)
                }
            }

            // Shows the start value at 500 ms, ahead of the count-down that begins at 900 ms.
            container.postDelayed({
                showCount(textView, from)
            }, 500)

            // Counts down from the start value to the end value between 900 ms and 3000 ms; for
            // example, 48 to 33 over 2100 ms. When it starts, it also replaces the description
            // text.
            val decrementFrame = ValueAnimator.ofInt(from, to).apply {
                startDelay = 900
                duration = 2100
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        activity.findViewById<TextView>(R.id.tv_optimize_desc).text = "正在加速中..."
                    }
                })
                addUpdateListener {
                    showAnimatedCount(textView, it)
                }
            }
            // All three animators start together, and their startDelay values set the order in
            // which they play.
            animatorList.add(introduceFrame)
            animatorList.add(fadeOutFrame)
            animatorList.add(decrementFrame)
            // Assigning the field here is what makes the isInitialized check in onStop pass.
            activity.lottieAnimationView = activity.findViewById(R.id.lottieAnimationView)
            activity.lottieAnimationView.apply {
                playAnimation()
                addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // If the activity is already finishing, for example after the home item
                        // was pressed, DoneActivity is not started.
                        if (activity.isFinishing) {
                            return
                        }
                        val intent = Intent(activity, DoneActivity::class.java)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                })
            }
            // Stored so onStop can cancel it; the color set is reachable only through bgCircle.
            activity.animatorSet = AnimatorSet().also {
                it.playTogether(animatorList)
                it.start()
            }
        }

        private fun applyScaleAndSlide(
            container: ViewGroup,
            activity: PhoneBoostScanActivity,
            it: ValueAnimator,
        ) {
            // The animated value, 0.8 to 1, sets the scale. The fraction sets the offset: it falls
            // from 30 dp to 0, for example from 60 px to 0 px at density 2.
            container.scaleX = it.animatedValue as Float
            container.scaleY = it.animatedValue as Float
            // System resources give the device density, not a density adjusted for this activity's
            // configuration.
            val density = Resources.getSystem().displayMetrics.density
            val distance = 30 * density
            container.translationY = (1 - it.animatedFraction) * distance
        }

        private fun applyFadeOutFrame(
            optimizeDescView: ViewGroup,
            container: ViewGroup,
            it: ValueAnimator,
        ) {
            // The value falls from 1 to 0 and drives scale and alpha together. The fraction pushes
            // the view down to 30% of the container height, for example 300 px for a 1000 px
            // container.
            optimizeDescView.scaleX = it.animatedValue as Float
            optimizeDescView.scaleY = it.animatedValue as Float
            optimizeDescView.alpha = it.animatedValue as Float
            optimizeDescView.translationY = container.height * 0.3f * it.animatedFraction
        }

        private fun showCount(textView: TextView, from: Int) {
            textView.text = from.toString()
        }

        private fun showAnimatedCount(textView: TextView, it: ValueAnimator) {
            // The animator was built with ofInt, so animatedValue is an Int here.
            textView.text = (it.animatedValue as Int).toString()
        }
    }
}
