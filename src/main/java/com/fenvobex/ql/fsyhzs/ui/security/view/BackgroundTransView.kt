/*
 * Fills the view with a two-color diagonal gradient, running from its top-right corner toward its
 * bottom-left, and animates it through two color steps when triggerAnimation is called. The
 * starting pair is set at construction. triggerAnimation builds two animators that blend each
 * gradient end between fixed resource colors. On every frame it writes the blended pair into the
 * gradient drawable and reports the first color to the caller's callback. The set is kept in
 * animatorSet so onDetachedFromWindow can cancel it.
 */
package com.fenvobex.ql.fsyhzs.ui.security.view

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.fenvobex.ql.fsyhzs.MarvApplication
import com.fenvobex.ql.fsyhzs.R

/**
 * 渐变色背景
 */
class BackgroundTransView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val gradientDrawable = GradientDrawable().apply {
        orientation = GradientDrawable.Orientation.TR_BL
    }

    /**
     * Each color is resolved once while the view is built; property initializers run in
     * declaration order, so these are ready when the init block reads colorFirst and colorSecond.
     */
    val colorSecond = getColorInt(R.color.color_2681FF)
    val colorFirst = getColorInt(R.color.color_3BACFF)
    private val colorThird = getColorInt(R.color.color_4097FF)
    private val colorFourth = getColorInt(R.color.color_00C2FF)
    private val colorFifth = getColorInt(R.color.color_66E6FF)
    private val colorSixth = getColorInt(R.color.color_00EAEA)

    private val argbEvaluator = ArgbEvaluator()

    var animatorSet: AnimatorSet? = null
    /**
     * Both steps run at once through playTogether: the first blends from 0 to 1400 ms, and the
     * second, after its 800 ms delay, from 800 to 2000 ms. In the overlap both listeners write the
     * same array, so each frame shows whichever wrote last. onColorChange gets the first gradient
     * color; at fraction 0.5 of the first step it is the per-channel midpoint of colorFirst and
     * colorFourth.
     */
    fun triggerAnimation(onColorChange: (Int) -> Unit) {
        // Shared by both animators so the second continues from the first one's colors
        val colors = intArrayOf(0, 0)
        val animator1 = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1400
            addUpdateListener { animation ->
                colors[0] =
                    argbEvaluator.evaluate(animation.animatedFraction, colorFirst, colorFourth) as Int
                colors[1] =
                    argbEvaluator.evaluate(animation.animatedFraction, colorSecond, colorThird) as Int
                onColorChange(colors[0])
                gradientDrawable.colors = colors
                background = gradientDrawable
            }
        }

        val animator2 = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = 800
            duration = 1200
            addUpdateListener { animation ->
                colors[0] =
                    argbEvaluator.evaluate(animation.animatedFraction, colorFourth, colorSixth) as Int
                colors[1] =
                    argbEvaluator.evaluate(animation.animatedFraction, colorThird, colorFifth) as Int
                onColorChange(colors[0])
                gradientDrawable.colors = colors
                background = gradientDrawable
            }
        }
        // Each call replaces the stored set, so only the latest one is reachable for cancelling.
        animatorSet = AnimatorSet()
        animatorSet?.playTogether(animator1, animator2)
        animatorSet?.start()

    }

    init {
        // This pair matches the first animator's values at fraction 0, so starting the animation
        // does not jump.
        gradientDrawable.colors = intArrayOf(colorFirst, colorSecond)
        background = gradientDrawable
    }

    companion object {
        /**
         * First half of triggerAnimation as a step of its own: first/second towards fourth/third.
         */
        fun applyGradientStart(colors: IntArray, v: BackgroundTransView, callBack: (Int) -> Unit, animation: ValueAnimator) {
            colors[0] = v.argbEvaluator.evaluate(animation.animatedFraction, v.colorFirst, v.colorFourth) as Int
            colors[1] = v.argbEvaluator.evaluate(animation.animatedFraction, v.colorSecond, v.colorThird) as Int
            callBack(colors[0])
            v.gradientDrawable.colors = colors
            v.background = v.gradientDrawable
        }

        /**
         * Second half: fourth/third on to sixth/fifth.
         */
        fun applyGradientEnd(colors: IntArray, v: BackgroundTransView, callBack: (Int) -> Unit, animation: ValueAnimator) {
            colors[0] = v.argbEvaluator.evaluate(animation.animatedFraction, v.colorFourth, v.colorSixth) as Int
            colors[1] = v.argbEvaluator.evaluate(animation.animatedFraction, v.colorThird, v.colorFifth) as Int
            callBack(colors[0])
            v.gradientDrawable.colors = colors
            v.background = v.gradientDrawable
        }
    }

    fun getColorInt(colorRes: Int): Int {
        // Resolves against the application context rather than the view's own context.
        return ContextCompat.getColor(MarvApplication.getAppContext(), colorRes)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animatorSet?.cancel()
    }


}
