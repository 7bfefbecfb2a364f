/*
 * A view that paints its background as a two-color diagonal gradient and blends it from an initial
 * pair through a middle pair to a final pair. Callers drive it with ValueAnimators and call one of
 * the two extension helpers on each update, passing an array they own. Each helper writes the
 * blended colors into that array, reports the first color, and installs the gradient again. Any
 * animatorSet a caller stores here is cancelled when the view detaches.
 */
package com.fenvobex.ql.fsyhzs.ui.mireria.views

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.fenvobex.ql.fsyhzs.MarvApplication
import com.fenvobex.ql.fsyhzs.R

class JunkScanBackgroundView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    private val gradient = GradientDrawable().apply {
        orientation = GradientDrawable.Orientation.TR_BL
    }

    val finalColor1 = getColor(R.color.junk_final_bg_color_1)
    val finalColor0 = getColor(R.color.junk_final_bg_color_0)
    private val initialColor1 = getColor(R.color.junk_clean_main_color_1)
    private val initialColor0 = getColor(R.color.junk_clean_main_color_0)
    private val middleColor1 = getColor(R.color.common_blue_color_1)
    private val middleColor0 = getColor(R.color.common_blue_color_0)

    private val argbEvaluator = ArgbEvaluator()
    var animatorSet: AnimatorSet? = null

    companion object {
        /**
         * Blends index 0 and index 1 separately by the animator's fraction. At fraction 0.5, each
         * ARGB channel lies halfway between the middle and final values. curColors needs at least
         * two slots.
         */
        fun JunkScanBackgroundView.animateToFinalColors(
            curColors: IntArray,
            onColorChange: (color: Int) -> Unit,
            animator: ValueAnimator
        ) {
            curColors[0] =
                argbEvaluator.evaluate(animator.animatedFraction, middleColor0, finalColor0) as Int
            curColors[1] =
                argbEvaluator.evaluate(animator.animatedFraction, middleColor1, finalColor1) as Int

            onColorChange.invoke(curColors[0])

            // The helper reassigns the colors and the background on every frame, so the drawable
            // takes up the new colors.
            gradient.colors = curColors
            background = gradient
        }

        /**
         * Does the same blend as the final-color helper, but goes from the initial pair to the
         * middle pair. It should run before the final-color step.
         */
        fun JunkScanBackgroundView.animateToMiddleColors(
            curColors: IntArray,
            onColorChange: (color: Int) -> Unit,
            animator: ValueAnimator
        ) {
            curColors[0] =
                argbEvaluator.evaluate(animator.animatedFraction, initialColor0, middleColor0) as Int
            curColors[1] =
                argbEvaluator.evaluate(animator.animatedFraction, initialColor1, middleColor1) as Int

            onColorChange.invoke(curColors[0])

            gradient.colors = curColors
            background = gradient
        }
    }

    /**
     * Shows the initial pair before any animation runs.
     */
    init {
        gradient.colors = intArrayOf(initialColor0, initialColor1)
        background = gradient
    }

    /**
     * Looks up colors through the application context, not through this view's context.
     */
    private fun getColor(@ColorRes color: Int): Int {
        return ContextCompat.getColor(MarvApplication.getAppContext(), color)
    }

    /**
     * Cancelling here stops update callbacks from changing the background after the view has left
     * the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animatorSet?.cancel()
    }
}
