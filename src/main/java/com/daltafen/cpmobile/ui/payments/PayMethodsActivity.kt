/*
 * Lets the user add or update a payment method, either a transact (student) card or a credit card.
 * onCreate binds two rows and their labels. It hides the transact row unless
 * AppConfig.IS_SUPPORT_TRANSACT equals "1". It labels each row add or update, depending on whether
 * AppConfig already holds that card's number. A tap opens the matching screen for a result, with
 * request code 125 or 101. If that screen returns the same code, the label changes to update, the
 * code is passed back to this screen's caller, and this screen finishes.
 */
package com.daltafen.cpmobile.ui.payments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daltafen.cpmobile.R
import com.daltafen.cpmobile.config.AppConfig
import com.daltafen.cpmobile.ui.NewBaseAcivity
import com.daltafen.cpmobile.ui.addfuns.AddBandCardActivity
import com.daltafen.cpmobile.utils.AnalyticsUtil
import com.daltafen.cpmobile.utils.CommonDialog
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper
import com.daltafen.cpmobile.utils.Utils
import java.util.Locale

class PayMethodsActivity : NewBaseAcivity(), View.OnClickListener {
    private val TAG = "TransactCardBind"

    private lateinit var ll_transact_card: LinearLayout
    private lateinit var ll_credit_card: LinearLayout

    private lateinit var tv_student_card: TextView
    private lateinit var tv_cc: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_methods)
        // Runs after setContentView, because it looks up views in that layout.
        initStatusBar()

        ll_transact_card = findViewById(R.id.ll_transact_card)
        ll_credit_card = findViewById(R.id.ll_credit_card)

        tv_student_card = findViewById(R.id.tv_student_card)
        tv_cc = findViewById(R.id.tv_cc)

        setTitleWithLeft("Cancel", "Payment Methods")

        // Logs the screen under its title text, lowercased in the default locale, read after
        // setTitleWithLeft has run.
        AnalyticsUtil.screen(this, tv_textTitle.text.toString().lowercase(Locale.getDefault()), null)

        // 是否设置transactcard的相关功能
        if (AppConfig.IS_SUPPORT_TRANSACT == "1") {
            ll_transact_card.visibility = View.VISIBLE
        } else {
            ll_transact_card.visibility = View.GONE
        }

        // TextUtils.isEmpty treats null as empty, so a null or blank STUDENT_CARD_NO gives the add
        // label.
        if (!TextUtils.isEmpty(AppConfig.STUDENT_CARD_NO)) {
            tv_student_card.text = getString(R.string.add_payment_method_update_transact_card)
        } else {
            tv_student_card.text = getString(R.string.add_payment_method_add_transact_card)
        }
        // Same rule for the credit card: a saved CARD_NO means update, null or empty means add.
        if (!TextUtils.isEmpty(AppConfig.CARD_NO)) {
            tv_cc.text = getString(R.string.add_payment_method_update_cc)
        } else {
            tv_cc.text = getString(R.string.add_payment_method_add_cc)
        }


        ll_transact_card.setOnClickListener(this)
        ll_credit_card.setOnClickListener(this)
    }

    private fun initStatusBar() {
        val rootContainer = findViewById<View>(R.id.root_container)
        val statusBarBg = findViewById<View>(R.id.status_bar_bg)
        val contentContainer = findViewById<View>(R.id.content_container)
        EdgeToEdgeHelper.applyEdgeToEdge(
            this,
            rootContainer,
            statusBarBg,
            contentContainer,
            false,
            ContextCompat.getColor(this, R.color.col04_theme)
        )
    }


    override fun onClick(view: View?) {
        // A null view or any other id matches no branch and does nothing.
        when (view?.id) {
            R.id.ll_transact_card -> {
                // Request code 125 is matched again in onActivityResult.
                startActivityForResult(Intent(this, TransactCardBindActivity::class.java), 125)
            }

            R.id.ll_credit_card -> {
                val currentActivity: Context = this
                // The card screen opens only when a network is available. Otherwise a dialog is
                // shown and nothing is launched.
                if (!Utils.isNetworkAvailable(currentActivity)) {//没网
                    CommonDialog.openSingleDialog(currentActivity,"No Internet Connection","Please check your setting or try again later")
                } else {
                    val intent = Intent(currentActivity, AddBandCardActivity::class.java)
                    intent.putExtra("source", "addfund")
                    startActivityForResult(intent, 101)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 125. A cancelled result is not 125, so
        // it leaves the label and the screen unchanged.
        if (requestCode == 125 && resultCode == 125) {
            tv_student_card.text = getString(R.string.add_payment_method_update_transact_card)
            // Passes 125 on to this screen's own caller before finishing, so that caller can react
            // the same way.
            setResult(125)
            finish()
        }

        // Works like the 125 branch, but for the credit card flow with code 101.
        if (requestCode == 101 && resultCode == 101) {
            tv_cc.text = getString(R.string.add_payment_method_update_cc)
            setResult(101)
            finish()
        }
    }
}
