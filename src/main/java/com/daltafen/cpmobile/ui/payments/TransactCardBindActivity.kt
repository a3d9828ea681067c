/*
 * Lets the user type a transact card number, sends it to the verify endpoint along with the stored
 * user token and id, and reports the outcome. Each text change reaches update() through
 * NumSpaceTextWatcher, and update() re-runs setDoneButton to decide whether Confirm is enabled.
 * Confirm calls verifyTransactCardNum, whose Retrofit callback records the result in isSuccessful
 * and updates AppConfig. The callback then posts a delayed message. The handler reads
 * isSuccessful, dismisses the loading dialog, and either finishes the activity or shows the
 * failure label.
 */
package com.daltafen.cpmobile.ui.payments

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daltafen.cpmobile.R
import com.daltafen.cpmobile.config.AppConfig
import com.daltafen.cpmobile.config.ConfigManager
import com.daltafen.cpmobile.modules.WbApiModule
import com.daltafen.cpmobile.responseModels.VerifyTransactResponse
import com.daltafen.cpmobile.ui.NewBaseAcivity
import com.daltafen.cpmobile.utils.CommonDialog
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper
import com.daltafen.cpmobile.utils.LoadingDialog
import com.daltafen.cpmobile.utils.LogUtils
import com.daltafen.cpmobile.utils.NewAppUtils
import com.daltafen.cpmobile.utils.NumSpaceTextWatcher
import com.daltafen.cpmobile.utils.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implementing UpdateConfirm lets the watcher created in onCreate call back into update() after
 * the text changes.
 */
class TransactCardBindActivity : NewBaseAcivity(), NumSpaceTextWatcher.UpdateConfirm {

    companion object {
        private const val TAG = "TransactCardBind"
        /**
         * The handler acts only on messages with this what value and ignores all others.
         */
        private const val DIALOG_MESSAGE = 1
    }

    /**
     * This value is written in onResponse and read by the handler one second later, so it is only
     * meaningful between those two points.
     */
    private var isSuccessful: Boolean = false
    private lateinit var et_card_num: EditText
    private lateinit var tv_card_num: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transact_card_bind)
        initStatusBar()
        et_card_num = findViewById<EditText>(R.id.et_card_num)
        tv_card_num = findViewById<TextView>(R.id.tv_card_num)
        et_card_num.isFocusable = true
        et_card_num.isFocusableInTouchMode = true
        et_card_num.requestFocus()
        et_card_num.addTextChangedListener(NumSpaceTextWatcher(et_card_num, 4, this@TransactCardBindActivity))
        et_card_num.postDelayed({
            NewAppUtils.showSoftKeyboard(this@TransactCardBindActivity, et_card_num)
        }, 500)
        // The Confirm action checks connectivity first, so an offline tap shows the dialog and
        // never shows the loading dialog.
        setTitleWithBothText("Transact Card","Cancel","Confirm", View.OnClickListener {
            if (Utils.isNetworkAvailable(this@TransactCardBindActivity)) {
                NewAppUtils.hideSoftKeyboard(this@TransactCardBindActivity, et_card_num)
                verifyTransactCardNum()
            } else {
                CommonDialog.openSingleDialog(
                    this@TransactCardBindActivity, "No Internet Connection", "Make sure your device is connected to the internet")
            }
        })
        // This runs after the title listener is attached, so the clickability chosen here is what
        // applies on the first screen.
        setDoneButton()
    }

    private fun initStatusBar(){
        val rootView =  findViewById<View>(R.id.root_container)
        val statusBg =  findViewById<View>(R.id.status_bar_bg)
        val contentContainer = findViewById<View>(R.id.content_container)
        EdgeToEdgeHelper.applyEdgeToEdge(this@TransactCardBindActivity, rootView, statusBg, contentContainer, false,
            ContextCompat.getColor(this@TransactCardBindActivity, R.color.col04_theme))
    }

    private fun verifyTransactCardNum() {
        // Spaces added for display are removed, so "1234 5678" is sent as "12345678".
        var card_number: String = et_card_num.text.trim().toString().replace(" ","")
        // The loading text depends on the bind flag: "1" shows the update message, and any other
        // value shows the add message.
        if (AppConfig.BIND_STUDENT_CARD == "1") {
            LoadingDialog.show(
                    this@TransactCardBindActivity,
                    getResources().getString(R.string.update_transact_card_loading)
            )
        } else {
            LoadingDialog.show(
                    this@TransactCardBindActivity,
                    getResources().getString(R.string.add_transact_card_loading)
            )
        }
        // LinkedHashMap keeps the keys in the order they are inserted: token, user_id,
        // card_number.
        val params: MutableMap<String, String> = LinkedHashMap()
        params.apply {
            params["token"] = AppConfig.USER_TOKEN
            params["user_id"] = AppConfig.USER_ID
            params["card_number"] = card_number
        }
        LogUtils.e(TAG, "user_id =  ${AppConfig.USER_ID} ,card_number =  ${et_card_num?.getText().toString().replace(" ","")}")
        WbApiModule.getVerifyTransactInfo(object: Callback<VerifyTransactResponse> {

            override fun onResponse(call: Call<VerifyTransactResponse>, response: Response<VerifyTransactResponse>) {
                // Only HTTP 200 counts as success, and the response body is not inspected.
                if (response.code() == 200) {
                    // If a stored card suffix exists, this is an update. Otherwise it is a first
                    // bind, and setting the flag to "1" makes the next attempt show the update
                    // loading text.
                    if (!TextUtils.isEmpty(AppConfig.STUDENT_CARD_NO)) {
                        LoadingDialog.setText(resources.getString(R.string.update_transact_card_successful_loading))
                    } else {
                        AppConfig.BIND_STUDENT_CARD = "1"
                        LoadingDialog.setText(resources.getString(R.string.add_transact_card_successful_loading))
                    }
                    // Only the last four characters are kept, so "12345678" becomes "5678".
                    // Confirm is enabled only once the entered text is at least four characters
                    // long.
                    AppConfig.STUDENT_CARD_NO =
                        card_number.substring(card_number.length - 4, card_number.length)
                    LogUtils.e(
                        TAG,
                        "STUDENT_CARD_NO : ${AppConfig.STUDENT_CARD_NO}"
                    )
                    // This persists the updated AppConfig fields, including the bind flag and the
                    // card suffix.
                    ConfigManager.saveUserInfo()
                    isSuccessful = true
                } else {
                    LoadingDialog.setText(resources.getString(R.string.add_transact_card_not_successful_loading))
                    isSuccessful = false
                }
                // The one-second delay keeps the result text visible in the loading dialog before
                // the handler dismisses it.
                handler.sendEmptyMessageDelayed(DIALOG_MESSAGE, 1000)
            }

            override fun onFailure(call: Call<VerifyTransactResponse>, t: Throwable) {
                // A transport failure posts no handler message, so isSuccessful is unchanged and
                // the activity stays open.
                LoadingDialog.dismiss()
                CommonDialog.openSingleDialog(this@TransactCardBindActivity, "No Internet Connection", "Make sure your device is connected to the internet")
            }
        }, params)
    }

    // Closes the loading dialog once the verification result has been shown
    private val handler = Handler(Handler.Callback { msg ->
        if (msg.what == DIALOG_MESSAGE) {
            LoadingDialog.dismiss()
            if (isSuccessful) {
                // Result code 125 is how the caller learns that the card was verified.
                setResult(125)
                finish()
            } else {
                // On failure the activity stays open and the label is replaced with the failure
                // text until the user edits the field again.
                commitFail()
            }
        }
        true
    })

    override fun update() {
        setDoneButton()
    }

    /**
     * The label text and colour are reset on every call, so any edit clears the failure state set
     * by commitFail. A trimmed length of 4 to 23 enables Confirm: for example, 4 enables it while
     * 3 or 24 disables it.
     */
    private fun setDoneButton(){
        tv_card_num.setText(resources.getString(R.string.card_num_str))
        tv_card_num.setTextColor(ContextCompat.getColor(this@TransactCardBindActivity, R.color.colorPrimary))
        val length = et_card_num.text.trim().toString().length
        if (length >= 4 && length < 24) {
            tv_rightText.isClickable = true
            tv_rightText.setTextColor(ContextCompat.getColor(this@TransactCardBindActivity, R.color.col01))
            tv_rightText.contentDescription = getString(R.string.verify_transact_done_btn_active)
        } else {
            tv_rightText.isClickable = false
            tv_rightText.setTextColor(ContextCompat.getColor(this@TransactCardBindActivity, R.color.col16))
            tv_rightText.contentDescription = getString(R.string.verify_transact_done_btn_inactive)
        }
    }

    private fun commitFail() {
        tv_card_num.setText(resources.getString(R.string.add_transact_card_fail))
        tv_card_num.setTextColor(ContextCompat.getColor(this, R.color.col17))
    }

    /**
     * The keyboard is hidden whenever the activity leaves the foreground, matching the hide done
     * before verification.
     */
    override fun onPause() {
        super.onPause()
        NewAppUtils.hideSoftKeyboard(this@TransactCardBindActivity, et_card_num)
    }

}
