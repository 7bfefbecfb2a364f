/*
 * Shows a Lottie scan animation under a transparent status bar and, when the animation ends while
 * the activity is visible, fades the animation and the container out before handing off to
 * CpuScanAnimationEndListener. isVisible is set true by onStart and false by onStop, and it is
 * read in the Lottie end callback. Because of that flag, an animation that ends while the activity
 * is stopped produces no fade and no hand-off.
 */
package com.fenvobex.ql.fsyhzs.ui.tallarix

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ads.core.StatusBarHelper
import app.tallarix.listener.CpuScanAnimationEndListener
import com.airbnb.lottie.LottieAnimationView
import com.fenvobex.ql.fsyhzs.R

class CpuScanActivity : AppCompatActivity() {
    /**
     * Public JVM field, true only between onStart and onStop.
     */
    @JvmField var isVisible = false
    lateinit var lottieView: LottieAnimationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cpu_scan)
        //使状态栏透明
        val statusBarHelper = StatusBarHelper.of(this)
        statusBarHelper.makeStatusBarTransparent()
        statusBarHelper.addTintView()//添加半透明矩形条
        //根布局添加paddingTop

        findViewById<ViewGroup>(R.id.mRoot).setPadding(
            0,
            StatusBarHelper.statusBarHeight, 0, 0
        )
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            (supportActionBar as ActionBar).setDisplayHomeAsUpEnabled(true)
        }
        lottieView = findViewById(R.id.lottie_view)
        val mAnimatorListenerAdapter: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // If the activity is stopped, the callback returns early and nothing fades.
                // CpuScanAnimationEndListener is then never attached or run for that ending.
                if (!isVisible) {
                    return
                }
                val animator = ValueAnimator.ofFloat(1f, 0f)
                animator.setDuration(400)
                // Alpha drops from 1 to 0 over 400 ms; at 200 ms both views are at about 0.5
                // alpha. The container is looked up again on every frame.
                animator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    lottieView.setAlpha(value)
                    val root = findViewById<ViewGroup>(R.id.container)
                    root.alpha = value
                }
                // The listener is given this activity and is attached before start, so it observes
                // this fade's lifecycle.
                animator.addListener(CpuScanAnimationEndListener(this@CpuScanActivity))
                animator.start()
            }
        }
        lottieView.addAnimatorListener(mAnimatorListenerAdapter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        isVisible = true
    }

    override fun onStop() {
        super.onStop()
        isVisible = false
    }
}
