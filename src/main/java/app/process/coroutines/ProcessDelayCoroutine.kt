package app.process.coroutines

import android.content.Intent
import com.fenvobex.ql.fsyhzs.ui.main.process.ProcessActivity
import com.fenvobex.ql.fsyhzs.ui.main.result.ResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Lets the scan run for a while, then opens ResultActivity with the same "type" and closes the
 * scan screen.
 */
class ProcessDelayCoroutine(private val activity: ProcessActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3_000L)
        val intent = Intent(activity, ResultActivity::class.java)
        intent.putExtra("type", activity.intent.getIntExtra("type", 0))
        activity.startActivity(intent)
        activity.finish()
    }
}
