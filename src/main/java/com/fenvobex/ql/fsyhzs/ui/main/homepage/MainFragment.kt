/*
 * Builds the home screen: a Wi-Fi status header with a list of nearby networks, plus tiles that
 * open the memory, boost, battery, CPU, security and Wi-Fi safety screens. The fragment is
 * registered in WifiScanListenerRegistry from onCreate to onDestroy, so scan outcomes reach it
 * through onScanSucceeded and onScanFailed. onResume takes WifiRepository.instance and calls
 * refreshWifiState, which sets the header, starts a scan, and then fills the list, retries later
 * or asks the user to scan. The refresh icon and status text go through requestLocationPermission,
 * and a granted permission leads back to refreshWifiState. Tapping a network other than the
 * current one leads to showPasswordDialog, which reuses or adds a saved configuration and enables
 * it.
 */
package com.fenvobex.ql.fsyhzs.ui.main.homepage

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.animation.ObjectAnimator
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ads.registry.WifiScanListenerRegistry
import app.ads.registry.WifiScanListener
import app.process.coroutines.ScanType

import app.tools.wifi.WifiRepository
import app.tools.wifi.WifiScanResult

import com.fenvobex.ql.fsyhzs.R
import com.fenvobex.ql.fsyhzs.ui.battery.BatterySaverScanActivity
import com.fenvobex.ql.fsyhzs.ui.tallarix.CpuScanActivity
import com.fenvobex.ql.fsyhzs.ui.main.process.ProcessActivity
import com.fenvobex.ql.fsyhzs.ui.main.wifi.view.WifiListAdapter
import com.fenvobex.ql.fsyhzs.ui.phoneboost.PhoneBoostScanActivity
import com.fenvobex.ql.fsyhzs.ui.security.SecurityScanActivity

/**
 * Acts as its own WifiScanListener. The lateinit views are set in onCreateView, so updateWifiList
 * and refreshWifiState must not run before the view exists.
 */
class MainFragment : Fragment(), WifiScanListener {

    lateinit var listView: RecyclerView
    /**
     * Null until the first onResume. Every use goes through ?. except the adapter's repository!!,
     * so calls made before then do nothing.
     */
    var repository: WifiRepository? = null
    /**
     * Holds the same wifi_loading_layout view that is shown on creation. updateWifiList hides it
     * when the list appears.
     */
    lateinit var wifiEmptyLayout: LinearLayout
    /**
     * The refresh icon's spin. It repeats without end, so only the cancel calls in updateWifiList
     * and in refreshWifiState's no-scan branch stop it.
     */
    private var rotationAnimator:ObjectAnimator?=null
    /**
     * Comes through the registry and only shows a long hint about the location permission. The
     * list and the spinner are left as they are.
     */
    override fun onScanFailed() {
        Toast.makeText(
            context,
            "Wi-Fi搜索失败，请确认打开了定位权限",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Each successful scan rebuilds the list from repository.scanResults.
     */
    override fun onScanSucceeded() {
        Log.d("MainFragment", "wifi-scan-onSucceed")
        updateWifiList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_main, container, false)
        // The loading layout starts visible and the list starts hidden (below), until the first
        // updateWifiList swaps them.
        inflate.findViewById<LinearLayout>(R.id.wifi_loading_layout).visibility = View.VISIBLE
        wifiEmptyLayout = inflate.findViewById<LinearLayout>(R.id.wifi_loading_layout)

        // The status text does not refresh directly. It first passes through the permission check.
        inflate.findViewById<TextView>(R.id.wifi_status_view).setOnClickListener {
            requestLocationPermission()
        }
        inflate.findViewById<ImageView>(R.id.refresh_icon).setOnClickListener {
            // The previous animator is cancelled before a new one is made, so repeated taps do not
            // stack animations on the icon. Each turn of 0 to 360 degrees takes 1000 ms and
            // restarts from 0.
            rotationAnimator?.cancel()
            rotationAnimator=null
            rotationAnimator = ObjectAnimator.ofFloat(it, "rotation", 0f, 360f).apply {
                repeatMode=ObjectAnimator.RESTART
                repeatCount = ObjectAnimator.INFINITE
                duration = 1000
                start()
            }
            requestLocationPermission()
        }
        listView = inflate.findViewById<RecyclerView>(R.id.wifi_listview)
        listView.visibility = View.GONE
        listView.isFocusable = false
        inflate.findViewById<LinearLayout>(R.id.process_layout).setOnClickListener {
            // The memory tile reuses ProcessActivity and selects the mode with ScanType.MEM.type
            // under the "type" extra. The Wi-Fi safety entries below pass ScanType.SAFE.type
            // instead.
            startActivity(Intent(activity, ProcessActivity::class.java).apply {
                this.putExtra("type",ScanType.MEM.type)
            })
        }
        inflate.findViewById<LinearLayout>(R.id.phone_boost_layout).setOnClickListener {
            // Casts the view's context to an Activity. SINGLE_TOP with CLEAR_TOP reuses an
            // instance already at the top, or clears the screens above an existing one, and
            // overridePendingTransition(0, 0) switches off the transition animation.
            val activity = it.context as Activity
            activity.startActivity(
                Intent(
                    activity,
                    PhoneBoostScanActivity::class.java
                ).apply {
                    this.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            )
            activity.overridePendingTransition(0, 0)
        }
        inflate.findViewById<LinearLayout>(R.id.battery_layout).setOnClickListener {
            val activity = it.context as Activity
            activity.startActivity(
                Intent(
                    activity,
                    BatterySaverScanActivity::class.java
                ).apply {
                    this.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            )
            activity.overridePendingTransition(0, 0)
        }
        inflate.findViewById<LinearLayout>(R.id.cpu_layout).setOnClickListener {
            val activity = it.context as Activity
            activity.startActivity(
                Intent(
                    activity,
                    CpuScanActivity::class.java
                ).apply {
                    this.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            )
            activity.overridePendingTransition(0, 0)
        }
        inflate.findViewById<LinearLayout>(R.id.security_scan_layout).setOnClickListener {
            val activity = it.context as Activity
            activity.startActivity(
                Intent(
                    activity,
                    SecurityScanActivity::class.java
                ).apply {
                    this.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            )
            activity.overridePendingTransition(0, 0)
        }
        //wifi 安全检测
        inflate.findViewById<LinearLayout>(R.id.wifi_security_layout).setOnClickListener {
            // Three views, wifi_security_layout, wifi_security_text_layout and
            // wifi_security_item_layout, open the same screen with the same extra and flags.
            val activity = it.context as Activity
            activity.startActivity(
                Intent(
                    activity,
                    ProcessActivity::class.java
                ).apply {
                    this.putExtra("type", ScanType.SAFE.type)
                    this.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            )
            activity.overridePendingTransition(0, 0)
        }
        inflate.findViewById<TextView>(R.id.wifi_security_text_layout).setOnClickListener {
            val activity = it.context as Activity
            activity.startActivity(
                Intent(
                    activity,
                    ProcessActivity::class.java
                ).apply {
                    this.putExtra("type", ScanType.SAFE.type)
                    this.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            )
            activity.overridePendingTransition(0, 0)
        }
        //wifi 安全item
        inflate.findViewById<LinearLayout>(R.id.wifi_security_item_layout).setOnClickListener {
            val activity = it.context as Activity
            activity.startActivity(
                Intent(
                    activity,
                    ProcessActivity::class.java
                ).apply {
                    this.putExtra("type", ScanType.SAFE.type)
                    this.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            )
            activity.overridePendingTransition(0, 0)
        }

        Log.d("MainFragment", "do list init")
        // Only the layout manager is set here. The adapter is attached later, in updateWifiList.
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        listView.layoutManager = layoutManager
        return inflate
    }

    override fun onResume() {
        super.onResume()
        Log.d("MainFragment", "onResume")
        // Fetched again on every resume, then the header and list are refreshed at once.
        repository = WifiRepository.instance
        refreshWifiState()
    }

    /**
     * Stops the spinner, swaps the loading layout for the list, and builds a new adapter from
     * repository.scanResults on each call. If repository is null, no new adapter is made, and only
     * the existing one, if any, is notified.
     */
    private fun updateWifiList() {
        //取消动画
        rotationAnimator?.cancel()
        rotationAnimator=null
        //隐藏加载效果
        wifiEmptyLayout.visibility=View.GONE
        //显示布局
        listView.visibility = View.VISIBLE
        val scanResult = repository?.scanResults
        scanResult?.let {
            Log.d("MainFragment", "哈哈list-size=" + scanResult.size)
            val displayMetrics: DisplayMetrics = resources.displayMetrics
            val layoutParams = listView.layoutParams
            // Sizes the list to 50 dp per row and adds 0.5 so the truncation to Int rounds to the
            // nearest pixel. Example: 6 results at density 3.0 give 6 * 50 * 3.0 + 0.5 = 900.5,
            // which becomes 900 px.
            layoutParams.height = (it.size * 50 * displayMetrics.density + 0.5f).toInt()
            //刷新列表
            listView.adapter =
                WifiListAdapter(it,
                    object : WifiListAdapter.OnItemClickListener {
                        override fun onItemClick(
                            position: Int,
                            item: WifiScanResult,
                            VH: WifiListAdapter.VH
                        ) {
                            // Compares the tapped item's SSID() with the ssid of the current
                            // connection. A match only shows a toast.
                            if (item.SSID() == repository?.currentConnection()?.ssid) {
                                Toast.makeText(context, "已经连接到此wifi", Toast.LENGTH_SHORT).show()
                            } else {
                                //点击item 出现对话框
                                Toast.makeText(context, "正在尝试连接此wifi", Toast.LENGTH_SHORT).show()
                                //延时后提示连接失败并弹出密码对话框
                                listView.postDelayed({
                                    // The screen may have gone in the meantime.
                                    if (!isAdded) return@postDelayed
                                    // For any other network, no connection is tried here. After
                                    // 1500 ms the failure toast and the password dialog follow,
                                    // unless the fragment is no longer added by then.
                                    Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show()
                                    showPasswordDialog(item)
                                }, 1500)
                            }
                        }
                    },
                    repository!!
                )
        }
        listView.adapter?.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        var viewModel=ViewModelProvider(this).get(MainViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removal in onDestroy, so the registry holds the fragment only between
        // these two callbacks.
        WifiScanListenerRegistry.listeners.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        WifiScanListenerRegistry.listeners.remove(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 0 is the request made in requestLocationPermission. Only the first result,
        // ACCESS_FINE_LOCATION, is checked, so refreshing does not depend on CHANGE_WIFI_STATE
        // being granted.
        if (requestCode == 0 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("MainFragment", "PERMISSION_GRANTED296")
            refreshWifiState()
        }
    }

    private fun requestLocationPermission() {
        // isShow only picks which log message is written. It does not affect the request below.
        var isShow =
            shouldShowRequestPermissionRationale(Manifest.permission.CHANGE_WIFI_STATE)
        Log.d("MainFragment", if (isShow) "用户点了禁止获取权限，但没有勾选不再提示" else "用户点了禁止获取权限，并勾选不再提示")
        val activity = activity ?: return
        // With fine location already granted, the state is refreshed at once. Otherwise both
        // permissions are requested under code 0, and onRequestPermissionsResult continues from
        // there.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            //有定位权限时，刷新wifi状态
            Log.d("MainFragment", "PERMISSION_GRANTED83")
            refreshWifiState()
        } else {
            // When a rationale is due, the hint toast appears first. The permission is requested
            // either way. If the user chose not to be asked again, the request comes back denied
            // without a dialog.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(context, "需要开启权限以搜索可用wifi", Toast.LENGTH_SHORT).show()
            }
            Log.d("MainFragment", "requestPermissions")
            requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CHANGE_WIFI_STATE
                ), 0
            )
        }
    }


    /**
     * Does nothing while repository is null. startScan runs on every call because it is the first
     * operand of the &&. Example: startScan false with 0 results gives the toast and stops the
     * spinner. Any cached results, whatever startScan returned, fill the list. startScan true with
     * 0 results re-runs this method after 1500 ms, which starts another scan, and this repeats
     * until results exist or startScan returns false.
     */
    private fun refreshWifiState() {
        //检测wifi-on/off
        repository?.let {
            // Connected means Wi-Fi is on and the device has joined a network.
            if (it.wifiManager.isWifiEnabled && it.currentConnection().supplicantState == SupplicantState.COMPLETED) {
                //wifi已经开启
                view?.findViewById<TextView>(R.id.wifi_state)?.text = "已连接"
                // Shows the ssid exactly as currentConnection() returns it.
                view?.findViewById<TextView>(R.id.wifi_name)?.text =
                    it.currentConnection().ssid
            } else {
                //wifi未开启
                view?.findViewById<TextView>(R.id.wifi_state)?.text = "未连接"
                view?.findViewById<TextView>(R.id.wifi_name)?.text = "当前未连接"
            }
            if (!it.wifiManager.startScan() && it.scanResults.size <= 0) {
                Log.d("MainFragment", "请扫描附近WiFi")
                Toast.makeText(activity, "请扫描附近WiFi", Toast.LENGTH_SHORT).show()

                rotationAnimator?.cancel()
                rotationAnimator=null
            } else if (it.scanResults.size > 0) {
                Log.d("MainFragment", "wifis.size>0")
                updateWifiList()
            } else {
                Log.d("MainFragment", "wifis.size=0")
                listView.postDelayed({
                    refreshWifiState()
                }, 1500)
            }
        }
    }

    /**
     * Asks for a password and tries to join the chosen network through WifiManager. The outcome
     * shown to the user rests on enableNetwork's return value, or on the device already being on
     * that SSID.
     */
    private fun showPasswordDialog(item: WifiScanResult) {
        val builder = AlertDialog.Builder(activity as Context)
        builder.setTitle("自动连接失败")
        builder.setMessage("请输入连接到 " + item.SSID() + " 的密码:")
        val dialogView = activity?.layoutInflater?.inflate(R.layout.dialog_auto_connect, null)
        builder.setView(dialogView)
        val passwordEditText = dialogView?.findViewById<EditText>(R.id.password_edit_text)
        builder.setPositiveButton(
            "连接"
        ) { dialog, which ->
            val curPassword = passwordEditText?.text.toString()
            // An empty password gives only a toast. The dialog still closes, since AlertDialog
            // buttons dismiss it on click.
            if (curPassword.isNotEmpty()) {
                var isSucceed = false
                // Disconnects before the SSID check, so the comparison below reads the connection
                // info after the disconnect call.
                repository?.wifiManager?.disconnect()
                isSucceed = repository?.let {
                    var succeed = false
                    // If the device is still on this SSID, the attempt counts as a success and no
                    // configuration is touched.
                    if (it.wifiManager.connectionInfo == null || !item.SSID().equals(it.wifiManager.connectionInfo.ssid)) {

                        val wifiManager = it.wifiManager
                        val existingConfigs = wifiManager.configuredNetworks
                        var existingConfig: WifiConfiguration? = null
                        // Reuses the first saved configuration whose SSID equals item.SSID(). In
                        // that case the typed password is not applied.
                        for (config in existingConfigs) {
                            if (config.SSID.equals(item.SSID())) {
                                existingConfig = config
                                break
                            }
                        }

                        // Starts at 0 only as a placeholder when no saved configuration exists. It
                        // is replaced by addNetwork's result, which is -1 if the network could not
                        // be added.
                        var netId = existingConfig?.networkId ?: 0
                        if (existingConfig == null) {
                            // 根据输入的密码配置Wi-Fi网络
                            val wifiConfig = WifiConfiguration()
                            wifiConfig.allowedAuthAlgorithms.clear()
                            wifiConfig.allowedGroupCiphers.clear()
                            wifiConfig.allowedKeyManagement.clear()
                            wifiConfig.allowedPairwiseCiphers.clear()
                            wifiConfig.allowedProtocols.clear()
                            wifiConfig.SSID = item.SSID()

                            // WEP is checked before WPA, so a capabilities string that contains
                            // both takes the WEP branch, and anything containing neither is set up
                            // as open. The password is wrapped in double quotes so
                            // WifiConfiguration reads it as ASCII text rather than hex.
                            if (item.capabilities().contains("WEP")) {
                                //无线加密： WEP或者WPA2/WPA
                                wifiConfig.wepKeys[0] = "\"$curPassword\""
                                //是否隐藏wifi
                                wifiConfig.hiddenSSID = true
                                //验证算法： open 开放系统验证，shared 共享密钥验证
                                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                                //关于wep加密 组密码：CCMP TKIP WEP40 WEP104
                                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                wifiConfig.wepTxKeyIndex = 0
                                //wifi连接所需的加密方式配置完成
                            } else if (item.capabilities().contains("WPA")) {
                                //无线加密 WPA2-psk
                                //是否隐藏wifi
                                wifiConfig.hiddenSSID = true
                                wifiConfig.preSharedKey = "\"$curPassword\""
                                //关于wpa加密 验证算法：WPA_PSK ，组密码TKIP CCMP
                                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                            } else {
                                //region wifi无密码配置
                                wifiConfig.wepKeys[0] = ""
                                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                                wifiConfig.wepTxKeyIndex = 0
                                //endregion
                            }

                            netId = wifiManager.addNetwork(wifiConfig)
                            // Saves the list of configured networks after the addition.
                            wifiManager.saveConfiguration()
                        }

                        // disableOthers is true, so other saved networks are disabled while this
                        // one is tried. showStatus is called whatever enableNetwork returned.
                        succeed = wifiManager.enableNetwork(netId, true)
                        it.showStatus(item.SSID(), "开始连接...")
                        succeed
                    } else {
                        succeed = true
                        succeed
                    }
                } ?: false
                if (isSucceed) {
                    //密码正确，连接wifi；
                    //当前wifi为目标wifi；
                    Toast.makeText(context, "连接成功", Toast.LENGTH_LONG).show()
                    // On success the permission check runs again, which leads to refreshWifiState
                    // updating the header and the list.
                    requestLocationPermission()
                } else {
                    //密码错误，连接失败
                    Toast.makeText(context, "密码错误，连接失败", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(activity as Context, "密码不能为空", Toast.LENGTH_SHORT).show()
            }
        }
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton("取消", null)
        val dialog = builder.create()
        dialog.show()
    }
}
