/*
 * Shows an automatic junk-clean screen. It first displays the stored last scan size and checks
 * storage permission, then reads that size on a worker thread and reports it to the main thread
 * through messageHandler. Alongside this, startScan queues startCleanAnimation, which plays a
 * Lottie and a background colour transition and builds the count-down animator kept in
 * sizeAnimator. The scan result passes through handleScanResult and postExitAnimation to
 * playExitAnimation, which runs that count-down with a fade-out and then opens DoneActivity.
 * playExitAnimation needs sizeAnimator to have been set by startCleanAnimation first.
 */
package com.fenvobex.ql.fsyhzs.ui.mireria

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MenuItem
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import app.mireria.storage.MireRiaStore
import app.ads.core.BackgroundExecutor
import app.ads.core.ByteFormatter
import app.ads.core.StatusBarHelper

import com.airbnb.lottie.LottieAnimationView
import com.fenvobex.ql.fsyhzs.R
import com.fenvobex.ql.fsyhzs.ui.done.DoneActivity
import com.fenvobex.ql.fsyhzs.ui.mireria.views.JunkScanBackgroundView

class MireRiaAutoCleanActivity : AppCompatActivity() {

  private lateinit var rootView: ViewGroup
  private lateinit var sizeText: TextView
  private lateinit var unitText: TextView
  private lateinit var cleaningText: TextView

  /**
   * Non-null while a worker thread is reading the scan result; startScan checks it to avoid a
   * second thread, and the handler clears it when the result arrives.
   */
  private var scanThread: Thread? = null
  /**
   * Count-down animator built by startCleanAnimation but started only inside playExitAnimation's
   * set; null until then.
   */
  private var sizeAnimator: ValueAnimator? = null
  private var animatorSet: AnimatorSet? = null

  // 创建但未使用的插值器实例
  init {
    AccelerateInterpolator()
    LinearInterpolator()
  }

  /**
   * Bound to the main looper so the result from readScanResult's worker thread is handled on the
   * UI thread. what 0 carries the size as a boxed Long in obj, what 1 maps to zero, and any other
   * code is ignored.
   */
  private val messageHandler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(message: Message) {
      super.handleMessage(message)
      scanThread = null

      // 0: 扫描成功, 1: 扫描失败
      val cacheSizeValue: Long = when (message.what) {
        0 -> message.obj as Long
        1 -> 0L
        else -> return
      }
      handleScanResult(this@MireRiaAutoCleanActivity, cacheSizeValue)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.junk_clean_activity_auto_clean)

    StatusBarHelper.of(this).apply {
      makeStatusBarTransparent()
      addTintView()
    }
    findViewById<ViewGroup>(R.id.root_view).setPadding(0, StatusBarHelper.statusBarHeight, 0, 0)

    setSupportActionBar(findViewById<Toolbar>(R.id.tool_bar))

    rootView = findViewById(R.id.root_view)
    sizeText = findViewById(R.id.size_text)
    unitText = findViewById(R.id.unit_text)
    cleaningText = findViewById(R.id.cleaning_text)

    // The formatted size is split on its space into number and unit, so it must contain a space or
    // the [1] index throws; e.g. "12.3 MB" gives "12.3" and "MB".
    val cacheSizeText = ByteFormatter.formatFileSize(
        MireRiaStore.INSTANCE.mmkv.getLong("JUNK_CLEAN_LAST_SCAN_SIZE", 0L)).split(" ")
    sizeText.text = cacheSizeText[0]
    unitText.text = cacheSizeText[1]

    // The scan starts at once only if at least one of the two storage permissions is held;
    // otherwise, on API 23 and up, it waits for onRequestPermissionsResult.
    if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(this,
            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        requestPermissions(arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE), 0)
      }
    } else {
      startScan()
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      finish()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // The scan is started when WRITE_EXTERNAL_STORAGE is in the answered list.
    permissions.forEach {
      if (Manifest.permission.WRITE_EXTERNAL_STORAGE == it) {
        startScan()
      }
    }
  }

  /**
   * The thread guard stops a second reader, but the clean animation is queued on every call.
   */
  private fun startScan() {
    if (scanThread == null) {
      scanThread = Thread { readScanResult(this) }.apply { start() }
    }

    // Goes to the executor only to post back to the UI thread through rootView.post, where
    // startCleanAnimation creates sizeAnimator.
    BackgroundExecutor.executor.execute { postCleanAnimation(this) }
  }

  override fun onStop() {
    super.onStop()
    animatorSet?.cancel()
  }

  // 处理扫描结果
  private fun handleScanResult(activity: MireRiaAutoCleanActivity, cacheSize: Long) {
    // The exit animation is queued the same way, through the executor and then a 1000 ms
    // postDelayed on rootView.
    BackgroundExecutor.executor.execute { postExitAnimation(activity) }

    MireRiaStore.INSTANCE.recordCleanResult(cacheSize)
  }

  // 读取扫描结果
  private fun readScanResult(activity: MireRiaAutoCleanActivity) {
    val cacheSize = MireRiaStore.INSTANCE.mmkv.getLong("JUNK_CLEAN_LAST_SCAN_SIZE", 0L)
    MireRiaStore.INSTANCE.recordCleanResult(cacheSize)

    val message = Message()

    // A negative stored size is reported as failure (what 1), which the handler turns into a size
    // of 0.
    if (cacheSize < 0) {  // fail
      message.what = 1
    } else {  // success
      message.what = 0
      message.obj = cacheSize

      MireRiaStore.INSTANCE.recordCleanResult(cacheSize) // 记录清理结果
    }

    activity.messageHandler.sendMessage(message)
  }

  // 清理扫描
  private fun postExitAnimation(activity: MireRiaAutoCleanActivity) {
    activity.rootView.postDelayed({ playExitAnimation(activity) }, 1000)
  }

  // 扫描结束后的淡出动画，结束后跳转完成页
  private fun playExitAnimation(activity: MireRiaAutoCleanActivity) {
    // Timing: the set lasts 4000 ms. The 3000 ms count-down starts at 0, and this 80 ms fade waits
    // 3920 ms, so the texts fade between 3920 and 4000 ms and the screen leaves right after.
    val disapplyAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(80)
    disapplyAnimator.startDelay = 3920
    disapplyAnimator.addUpdateListener { fadeOutTexts(activity, it) }
    disapplyAnimator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator?) {
        // Skipped when the activity is already finishing, e.g. after the home button. Otherwise
        // the stored scan size is reset to 0, so onCreate shows zero on the next visit, and
        // DoneActivity opens without a transition.
        if (!activity.isFinishing) {
          MireRiaStore.INSTANCE.mmkv.putLong("JUNK_CLEAN_LAST_SCAN_SIZE", 0L)

          val title = activity.getString(R.string.main_module_junk_clean)
          val intent = Intent(activity, DoneActivity::class.java).apply {
            putExtra("EXTRA_MODULE_NAME", title)
          }
          activity.startActivity(intent)
          activity.overridePendingTransition(0, 0)
          activity.finish()
        }
      }
    })

    // sizeAnimator!! throws if startCleanAnimation has not run yet.
    val animatorList = arrayListOf<Animator>(activity.sizeAnimator!!, disapplyAnimator)

    activity.animatorSet = AnimatorSet().apply {
      playTogether(animatorList)
      start()
    }
  }

  // 清理垃圾
  private fun postCleanAnimation(activity: MireRiaAutoCleanActivity) {
    activity.rootView.post { startCleanAnimation(activity) }
  }

  // 清理垃圾动画
  private fun startCleanAnimation(activity: MireRiaAutoCleanActivity) {
    activity.findViewById<LottieAnimationView>(R.id.cache_scanning_image).apply { playAnimation() }

    val backgroundView = activity.findViewById<JunkScanBackgroundView>(R.id.junk_scan_background_view)
    val updateBackgroundColor: (Int) -> Unit = {
      activity.rootView.setBackgroundColor(it)
    }

    val linearInterpolator = LinearInterpolator()
    val colors = intArrayOf(backgroundView.finalColor0, backgroundView.finalColor1)

    // Background colours: after a 960 ms start delay, two 280 ms linear steps run one after the
    // other, first to the middle colours and then to the final ones, ending at 1520 ms. Each frame
    // is also copied to rootView's background.
    val backToColor = ValueAnimator.ofFloat(0f, 1f).setDuration(280)
    backToColor.interpolator = linearInterpolator
    backToColor.addUpdateListener { with(JunkScanBackgroundView) { backgroundView.animateToMiddleColors(colors, updateBackgroundColor, it) } }


    val finalColor = ValueAnimator.ofFloat(0f, 1f).setDuration(280)
    finalColor.interpolator = linearInterpolator
    finalColor.addUpdateListener { with(JunkScanBackgroundView) { backgroundView.animateToFinalColors(colors, updateBackgroundColor, it) } }

    backgroundView.animatorSet = AnimatorSet().apply {
      startDelay = 960
      playSequentially(backToColor, finalColor)
      start()
    }


    // Counts from 1 down to 0 over 3000 ms; it is stored here, not started.
    val cleaningAnimatorSet = ValueAnimator.ofFloat(1f, 0f).setDuration(3000)

    val junkTextList = ByteFormatter.formatFileSize(
        MireRiaStore.INSTANCE.mmkv.getLong("JUNK_CLEAN_LAST_CLEAN_SIZE", 0)).split(" ")

    // Chooses how the count-down is drawn from the formatted last clean size. E.g. "150 MB" is
    // over 100, so the number 150 is scaled down while the unit stays fixed. "50.5 MB" instead
    // recomputes bytes times the fraction and reformats every frame. toFloat throws if the number
    // part is not numeric.
    if (junkTextList[0].toFloat() > 100) {
      cleaningAnimatorSet.addUpdateListener { updateJunkCountText(activity, junkTextList, it) }
    } else {
      cleaningAnimatorSet.addUpdateListener { updateSizeText(activity, it) }
    }

    activity.sizeAnimator = cleaningAnimatorSet
  }

  private fun updateSizeText(activity: MireRiaAutoCleanActivity, animation: ValueAnimator) {
    // At fraction 0.5 a stored 1000 bytes becomes 500 bytes before formatting; the number and the
    // unit both come from the new string.
    val cacheSizeText = ByteFormatter.formatFileSize(
        MireRiaStore.INSTANCE.mmkv.getLong("JUNK_CLEAN_LAST_CLEAN_SIZE", 0).toFloat()
            .times(animation.animatedValue as Float)
            .toLong()).split(" ")
    activity.sizeText.text = cacheSizeText[0]
    activity.unitText.text = cacheSizeText[1]
  }

  /**
   * All three texts share the fade value, which goes from 1 to 0.
   */
  private fun fadeOutTexts(activity: MireRiaAutoCleanActivity, animation: ValueAnimator) {
    activity.sizeText.alpha = animation.animatedValue as Float
    activity.unitText.alpha = animation.animatedValue as Float
    activity.cleaningText.alpha = animation.animatedValue as Float
  }

  /**
   * The fraction runs from 1 to 0, so with "150" the text reads 150, then 75 at 0.5, then 0; toInt
   * truncates.
   */
  private fun updateJunkCountText(
      activity: MireRiaAutoCleanActivity, junkTextList: List<String>, animation: ValueAnimator) {
    val junkCount = junkTextList[0].toFloat()
    val animatedValue = animation.animatedValue as Float
    activity.sizeText.text = (animatedValue * junkCount).toInt().toString()
    activity.unitText.text = junkTextList[1]
  }
}
