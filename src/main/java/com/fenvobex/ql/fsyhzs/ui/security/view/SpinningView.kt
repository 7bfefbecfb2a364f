/*
 * Shows a scan counter: at rest, an icon inside a white ring; once scanning starts, a count with
 * two rotating arcs over a translucent disc. All animators are set up in the init block. Each
 * update listener stores one animated value in a field through a companion helper and invalidates,
 * so onDraw reads only those fields. startSpinning swaps the icon for the count and starts the
 * rotation, each triggerBounce adds one to the count and pulses its text size, and startArcFadeOut
 * fades the arcs.
 */
package com.fenvobex.ql.fsyhzs.ui.security.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import app.ui.security.anim.SpinnerAnimatorListener
import com.fenvobex.ql.fsyhzs.MarvApplication
import com.fenvobex.ql.fsyhzs.R

/**
 * 扫描动画
 */
class SpinningView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    companion object {
        /**
         * Each helper casts animatedValue to the type its animator was built with: Int for
         * setIntValues, Float for setFloatValues. Changing one side without the other makes the
         * cast fail.
         */
        private fun updateSpinAngle(spinner: SpinningView, animation: ValueAnimator) {
            spinner.spinAngle = animation.animatedValue as Int
            spinner.invalidate()
        }

        private fun updateBounceScale(spinner: SpinningView, animation: ValueAnimator) {
            spinner.bounceScale = animation.animatedValue as Float
            spinner.invalidate()
        }

        private fun updateIconAlpha(spinner: SpinningView, animation: ValueAnimator) {
            spinner.iconAlpha = animation.animatedValue as Int
            spinner.invalidate()
        }

        private fun updateTextAlpha(spinner: SpinningView, animation: ValueAnimator) {
            spinner.textAlpha = animation.animatedValue as Int
            spinner.invalidate()
        }

        private fun updateArcAlpha(spinner: SpinningView, animation: ValueAnimator) {
            spinner.arcAlpha = animation.animatedValue as Int
            spinner.invalidate()
        }
    }

    private var count = 0
    private var spinAngle = 0
    private var bounceScale = 1.0f
    private var iconAlpha = 255
    private var textAlpha = 0
    private var arcAlpha = 255

    /**
     * Stays true until startSpinning runs, and nothing here sets it back; onDraw uses it to choose
     * the full ring over the arcs.
     */
    private var idle = true
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var arcBounds: RectF? = null
    private lateinit var icon: Bitmap
    private var textSize = 0f
    lateinit var spinningAnimator: ValueAnimator
    private lateinit var bounceAnimator: ValueAnimator
    private lateinit var iconFadeOutAnimator: ValueAnimator
    private lateinit var textFadeInAnimator: ValueAnimator
    private lateinit var arcFadeOutAnimator: ValueAnimator
    private lateinit var animatorSet: AnimatorSet

    init {
        // The animators, icon and paint setup exist only when the view is inflated with attributes
        // outside edit mode. Otherwise the lateinit fields stay unset, and calling triggerBounce,
        // startArcFadeOut or startSpinning throws.
        if (!isInEditMode && attrs != null) {
            spinningAnimator = ValueAnimator()
            bounceAnimator = ValueAnimator()
            iconFadeOutAnimator = ValueAnimator()
            textFadeInAnimator = ValueAnimator()
            arcFadeOutAnimator = ValueAnimator()
            animatorSet = AnimatorSet()
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpinningView)
            // Reads the first attribute of the SpinningView styleable as the icon resource, with
            // -1 when it is absent.
            val id = typedArray.getResourceId(0, -1)
            typedArray.recycle()
            icon = BitmapFactory.decodeResource(resources, id)
            strokePaint.color = Color.WHITE
            strokePaint.strokeWidth = 4f
            strokePaint.style = Paint.Style.STROKE
            circlePaint.color = Color.parseColor("#3DFFFFFF")
            // This is 24 dp in pixels, for example 48 px at density 2; onDraw scales it by
            // bounceScale, so at the bounce peak of 1.2 it reaches 57.6 px.
            textSize = 24 * resources.displayMetrics.density
            textPaint.color = Color.WHITE
            textPaint.textSize = textSize
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.typeface = Typeface.createFromAsset(MarvApplication.getAppContext().assets,"fonts/Alata-Regular.ttf")
            spinningAnimator.apply {
                // Turns 180 degrees over 700 ms after an 800 ms delay; because the two arcs sit
                // 180 degrees apart, the end state looks the same as the start.
                setIntValues(0, 180)
                interpolator = AccelerateInterpolator()
                duration = 700
                startDelay = 800
                addUpdateListener { updateSpinAngle(this@SpinningView, it) }
                addListener(SpinnerAnimatorListener(this@SpinningView))
            }
            bounceAnimator.apply {
                setFloatValues(1f, 1.2f, 1f)
                interpolator = AccelerateDecelerateInterpolator()
                duration = 200
                addUpdateListener { updateBounceScale(this@SpinningView, it) }
            }
            iconFadeOutAnimator.apply {
                setIntValues(255, 0)
                interpolator = LinearInterpolator()
                duration = 80
                addUpdateListener { updateIconAlpha(this@SpinningView, it) }
            }
            textFadeInAnimator.apply {
                setIntValues(0, 255)
                interpolator = LinearInterpolator()
                duration = 80
                addUpdateListener { updateTextAlpha(this@SpinningView, it) }
            }
            // The icon fade-out and text fade-in run together with no delay, so the count replaces
            // the icon within 80 ms of startSpinning.
            animatorSet.playTogether(iconFadeOutAnimator, textFadeInAnimator)
            // strokePaint is shared by the idle ring and the arcs, so this fade dims whichever of
            // them is being drawn.
            arcFadeOutAnimator.apply {
                setIntValues(255, 0)
                interpolator = LinearInterpolator()
                duration = 140
                addUpdateListener { updateArcAlpha(this@SpinningView, it) }
            }
        }
    }


    fun triggerBounce() {
        // The pre-increment means the first bounce after startSpinning shows 1.
        ++count
        bounceAnimator.start()
    }

    fun startArcFadeOut() {
        arcFadeOutAnimator.start()
    }

    fun startSpinning() {
        idle = false
        count = 0
        spinningAnimator.start()
        animatorSet.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        arcBounds = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bounds are built on the first draw after each size change. A 4 px inset keeps the 4 px stroke,
        // centered on the arc, inside the view.
        if (arcBounds == null) {
            val p = 4f
            arcBounds = RectF(p, p, width - p, height - p)
        }
        // The disc follows the text's fade; Paint.setAlpha replaces the alpha in circlePaint's
        // color, giving 61 when textAlpha is 255 (255 x 0.24 = 61.2).
        circlePaint.alpha = (textAlpha * .24f).toInt()
        bitmapPaint.alpha = iconAlpha
        textPaint.textSize = textSize * bounceScale
        textPaint.alpha = textAlpha
        strokePaint.alpha = arcAlpha
        if (iconAlpha != 0) {
            canvas.drawBitmap(
                icon,
                (width - icon.width) / 2f,
                (height - icon.height) / 2f,
                bitmapPaint
            )
        }
        if (textAlpha != 0) {
            // The baseline offset centers the glyphs vertically: with ascent -40 and descent 10
            // the offset is 15, so the baseline sits 15 px below the middle.
            canvas.drawText(
                count.toString(),
                width / 2f,
                (height / 2f) - (textPaint.descent() + textPaint.ascent()) / 2f,
                textPaint
            )
        }
        if (idle) {
            // A radius of (width - 4) / 2 puts the outer edge of the 4 px stroke at the view's
            // edge.
            canvas.drawCircle(width / 2f, height / 2f, (width - 4) / 2f, strokePaint)
        } else {
            // The circle radii use width while the arcs use arcBounds, which follows both width
            // and height, so they line up only in a square view.
            canvas.drawCircle(width / 2f, height / 2f, (width - 8) / 2f, circlePaint)
            // Two 90 degree arcs half a turn apart, both offset by spinAngle; at 0 they cover 0 to
            // 90 and 180 to 270 degrees, measured clockwise from the right.
            canvas.drawArc(arcBounds!!, spinAngle + 0f, 90f, false, strokePaint)
            canvas.drawArc(arcBounds!!, spinAngle + 180f, 90f, false, strokePaint)
        }
    }
}
