/*
 * Draws a shield from two vector paths, each filled with a vertical linear gradient, and can shift
 * those gradient colors once with triggerBounce. The paths are defined in a 512 x 568 coordinate
 * box and are scaled to fit and centered in the view whenever its size changes. Three color
 * animators run in step, and only the third has a listener; it pulls the current values of all
 * three into the gradient color fields and redraws. onDraw then rebuilds both shaders from those
 * fields.
 */
package com.fenvobex.ql.fsyhzs.ui.security.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * 盾牌
 */
class ShieldView(context: Context, attrs: AttributeSet?) : View(context, attrs) {


    private val outlinePath = Path().apply {
        moveTo(503.8f, 86.0f)
        cubicTo(409.9f, 85.8f, 323.7f, 53.7f, 255.1f, 0.0f)
        cubicTo(186.6f, 53.6f, 100.5f, 85.8f, 6.7f, 86.0f)
        cubicTo(-24.3f, 313.5f, 51.8f, 494.0f, 255.3f, 568.0f)
        cubicTo(458.8f, 494.0f, 539.5f, 314.0f, 503.8f, 86.0f)
        close()
    }

    /**
     * Repeats the outline contour and adds two more closed contours; all three are filled together
     * with innerPaint, which is drawn over the outline.
     */
    private val innerPath = Path().apply {
        moveTo(503.8f, 86.0f)
        cubicTo(409.9f, 85.8f, 323.7f, 53.7f, 255.1f, 0.0f)
        cubicTo(186.6f, 53.6f, 100.5f, 85.8f, 6.7f, 86.0f)
        cubicTo(-24.3f, 313.5f, 51.8f, 494.0f, 255.3f, 568.0f)
        cubicTo(458.8f, 494.0f, 539.5f, 314.0f, 503.8f, 86.0f)
        close()
        moveTo(255.2f, 22.0f)
        cubicTo(318.4f, 71.6f, 397.9f, 101.3f, 484.5f, 101.5f)
        cubicTo(517.4f, 312.1f, 443.0f, 477.7f, 255.3f, 546.0f)
        cubicTo(67.7f, 477.7f, -2.4f, 311.6f, 26.1f, 101.5f)
        cubicTo(112.6f, 101.3f, 192.0f, 71.5f, 255.2f, 22.0f)
        close()
        moveTo(255.2f, 52.9f)
        lineTo(253.5f, 54.1f)
        cubicTo(193.8f, 95.9f, 124.0f, 120.8f, 50.3f, 125.4f)
        lineTo(48.2f, 125.5f)
        lineTo(48.1f, 126.0f)
        cubicTo(38.5f, 218.2f, 49.5f, 298.7f, 80.8f, 363.9f)
        lineTo(81.8f, 366.0f)
        cubicTo(115.9f, 435.5f, 173.1f, 487.2f, 253.5f, 518.9f)
        lineTo(255.2f, 519.6f)
        lineTo(256.9f, 519.0f)
        cubicTo(413.9f, 457.2f, 485.5f, 318.9f, 463.3f, 129.8f)
        lineTo(462.8f, 125.7f)
        lineTo(460.2f, 125.5f)
        cubicTo(386.4f, 120.9f, 316.4f, 96.0f, 256.8f, 54.1f)
        lineTo(255.2f, 52.9f)
        close()
    }

    /**
     * The two shapes in their 512 x 568 box. onSizeChanged scales them into the paths drawn.
     */
    private val outlineShape = Path(outlinePath)
    private val innerShape = Path(innerPath)

    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * The animators never change innerStartColor, so the inner fill always starts from this color
     * at the top.
     */
    private var innerStartColor = Color.WHITE
    private var innerEndColor = Color.parseColor("#CEFFE1")
    private var outerStartColor = Color.parseColor("#CEFFE1")
    private var outerEndColor = Color.parseColor("#86F0B0")
    /**
     * startColorAnimator and endColorAnimator have no listeners of their own. Their values are
     * read only by updateColors when outerColorAnimator ticks, which keeps them current because
     * all three share the same delay and duration and are started together.
     */
    val startColorAnimator =
        ValueAnimator.ofObject(ArgbEvaluator(), Color.parseColor("#CEFFE1"), Color.parseColor("#FFEBDD")).apply {
            duration = 280
            startDelay = 440
        }
    val endColorAnimator =
        ValueAnimator.ofObject(ArgbEvaluator(), Color.parseColor("#CEFFE1"), Color.parseColor("#FFEBDD")).apply {
            duration = 280
            startDelay = 440
        }
    val outerColorAnimator =
        ValueAnimator.ofObject(ArgbEvaluator(), Color.parseColor("#86F0B0"), Color.parseColor("#FFCCB0")).apply {
            duration = 280
            startDelay = 440
            addUpdateListener {
                updateColors()
            }
        }

    private fun updateColors() {
        // Despite the names, startColorAnimator drives innerEndColor and endColorAnimator drives
        // outerStartColor.
        val innerEnd: Int = startColorAnimator.animatedValue as Int
        val outerStart: Int = endColorAnimator.animatedValue as Int
        val outerEnd: Int = outerColorAnimator.animatedValue as Int
        innerEndColor = innerEnd
        outerStartColor = outerStart
        outerEndColor = outerEnd
        invalidate()
    }

    /**
     * After 440 ms the colors blend over 280 ms; until the first update the initial colors stay in
     * place.
     */
    fun triggerBounce() {
        startColorAnimator.start()
        endColorAnimator.start()
        outerColorAnimator.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val matrix = Matrix()
        val sx: Float = w.toFloat() / 512f
        val sy: Float = h.toFloat() / 568f
        // The smaller ratio makes the whole shield fit without distortion, and the translation
        // then centers it. For a 256 x 568 view: sx = 0.5, sy = 1 and resize = 0.5, so the shield
        // becomes 256 x 284 and is shifted down by 284 - 142 = 142.
        val resize: Float = Math.min(sx, sy)
        matrix.setScale(resize, resize)
        matrix.postTranslate((w / 2f - resize * 512 / 2f), h / 2f - resize * 568 / 2f)
        // The paths drawn are rebuilt from the unscaled shapes, so each size change scales once.
        outlineShape.transform(matrix, outlinePath)
        innerShape.transform(matrix, innerPath)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Shaders are rebuilt on every draw to pick up the animated colors. They span from the
        // view's top to its full height rather than the shield's scaled bounds, and CLAMP holds
        // the end colors beyond that range.
        outlinePaint.shader =
            LinearGradient(
                0f, 0f, 0f, height.toFloat(), outerStartColor, outerEndColor,
                Shader.TileMode.CLAMP
            )
        innerPaint.shader =
            LinearGradient(
                0f,
                0f,
                0f,
                height.toFloat(),
                innerStartColor,
                innerEndColor,
                Shader.TileMode.CLAMP
            )
        canvas.drawPath(outlinePath, outlinePaint)
        canvas.drawPath(innerPath, innerPaint)
    }
}
