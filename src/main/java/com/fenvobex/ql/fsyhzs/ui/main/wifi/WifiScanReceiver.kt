/*
 * Receives Wi-Fi scan result broadcasts and passes the outcome to every listener in
 * WifiScanListenerRegistry: onScanSucceeded when the results-updated flag is true, onScanFailed
 * otherwise.
 */
package com.fenvobex.ql.fsyhzs.ui.main.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import app.ads.registry.WifiScanListenerRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class WifiScanReceiver : BroadcastReceiver() {

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        Log.d("WifiScanReceiver", "onReceive")
        // onReceive normally runs on the main thread, which runBlocking blocks, so the immediate
        // Main dispatcher lets the child run in place instead of being posted to that blocked
        // looper.
        runBlocking {
            launch(Dispatchers.Main.immediate) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The extra defaults to false, so a broadcast without it is reported as a
                    // failed scan.
                    val success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                    if (success) {
                        notifyResultsUpdated()
                    } else {
                        notifyScanFailed()
                    }
                } else {
                    TODO("VERSION.SDK_INT < M")
                }
            }
        }
    }

    fun notifyScanFailed() {
        for (listener in WifiScanListenerRegistry.listeners) {
            listener.onScanFailed()
        }
    }

    fun notifyResultsUpdated() {
        for (listener in WifiScanListenerRegistry.listeners) {
            listener.onScanSucceeded()
        }
    }
}
