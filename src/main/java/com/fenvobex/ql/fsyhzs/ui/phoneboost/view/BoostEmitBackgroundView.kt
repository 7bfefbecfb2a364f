/*
 * Paints a top-right to bottom-left two-color gradient as the view's background, and provides
 * frame callbacks that blend it from a start pair to an end pair, then from that end pair to a
 * rest pair. The companion functions are meant as ValueAnimator update listeners. Each frame they
 * write the blended pair into a caller-owned array, report the first color through a callback and
 * reinstall the drawable. Any AnimatorSet a caller stores in animatorSet is cancelled when the
 * view leaves its window.
 */
package com.fenvobex.ql.fsyhzs.ui.phoneboost.view

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.fenvobex.ql.fsyhzs.R

class BoostEmitBackgroundView(context: Context, attr: AttributeSet?) :
    View(context, attr) {

    val gradientDrawable: GradientDrawable

    init {
        gradientDrawable = GradientDrawable()
        gradientDrawable.orientation = GradientDrawable.Orientation.TR_BL
    }

    val restColorTwo = ContextCompat.getColor(context, R.color.appinfo_background)
    val restColorOne = ContextCompat.getColor(context, R.color.boost_status)

    val startColorTwo = ContextCompat.getColor(context, R.color.homepages_background)
    val startColorOne = ContextCompat.getColor(context, R.color.homepages_background_one)

    val endColorTwo = ContextCompat.getColor(context, R.color.length_red)
    val endColorOne = ContextCompat.getColor(context, R.color.length_red_one)

    val argbEvaluator: ArgbEvaluator

    /**
     * Runs after the color properties above, because Kotlin initializes properties and init blocks
     * in declaration order. The start pair is therefore already resolved when it becomes the first
     * gradient.
     */
    init {
        argbEvaluator = ArgbEvaluator()

        gradientDrawable.colors = intArrayOf(startColorOne, startColorTwo)
        background = gradientDrawable
    }


    /**
     * Set by whoever drives the color transition; it is held here only so onDetachedFromWindow can
     * cancel it.
     */
    var animatorSet: AnimatorSet? = null

    companion object {
        fun updateColorsForward(
            colors: IntArray,
            v: BoostEmitBackgroundView,
            callBack: ((Int) -> Unit),
            animation: ValueAnimator
        ) {
            // Interpolates each ARGB channel by the animation fraction, so at a fraction of 0.5
            // every channel lands halfway between the start and end colors.
            colors[0] = v.argbEvaluator.evaluate(
                animation.animatedFraction,
                v.startColorOne,
                v.endColorOne
            ) as Int
            colors[1] = v.argbEvaluator.evaluate(
                animation.animatedFraction,
                v.startColorTwo,
                v.endColorTwo
            ) as Int
            callBack(colors[0])
            v.gradientDrawable.colors = colors
            v.background = v.gradientDrawable
        }

        fun updateColorsBackward(
            colors: IntArray,
            v: BoostEmitBackgroundView,
            callBack: ((Int) -> Unit),
            animation: ValueAnimator
        ) {
            // Same blending as the forward pass, but it starts from the end pair. That lets the
            // gradient return to the rest pair rather than to the start pair.
            colors[0] = v.argbEvaluator.evaluate(
                animation.animatedFraction,
                v.endColorOne,
                v.restColorOne
            ) as Int
            colors[1] = v.argbEvaluator.evaluate(
                animation.animatedFraction,
                v.endColorTwo,
                v.restColorTwo
            ) as Int
            callBack(colors[0])
            v.gradientDrawable.colors = colors
            v.background = v.gradientDrawable
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animatorSet?.cancel()
    }
}
