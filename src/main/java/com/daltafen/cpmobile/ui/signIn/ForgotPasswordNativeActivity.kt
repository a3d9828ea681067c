/*
 * Lets a user ask for a password-reset email. A tap on the get-password button checks the network,
 * validates the typed email, then sends the trimmed address to the forgot-password API, with the
 * progress bar shown before the call and hidden in each callback. A body status of 200 opens an
 * alert whose only button closes the screen. A 400 shows the server's "message" field, and any
 * other code or a transport failure shows a generic error dialog. Each outcome is also sent to
 * analytics with the trimmed email.
 */
package com.daltafen.cpmobile.ui.signIn

import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.daltafen.cpmobile.R
import com.daltafen.cpmobile.databinding.ActivityForgotPwdNativeBinding
import com.daltafen.cpmobile.modules.WbApiModule
import com.daltafen.cpmobile.responseModels.NormalResponse
import com.daltafen.cpmobile.utils.AnalyticsUtil
import com.daltafen.cpmobile.utils.CommonDialog
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper
import com.daltafen.cpmobile.utils.Utils
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordNativeActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before initStatusBar and initialiseUi run, so both can rely on the
     * inflated layout.
     */
    lateinit var binding: ActivityForgotPwdNativeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_pwd_native)
         // Must follow setContentView, because initStatusBar looks views up by id in the inflated
         // layout.
         initStatusBar()
        AnalyticsUtil.screen(
            this,
            "Viewed forgot password screen",
            null
        )

        initialiseUi()

    }

    private fun initStatusBar() {
        val root = findViewById<View>(R.id.root_container)
        val statusBg = findViewById<View>(R.id.status_bar_bg)
        val content = findViewById<View>(R.id.content_container)
        // All three ids must exist in activity_forgot_pwd_native, or findViewById returns null for
        // that view.
        EdgeToEdgeHelper.applyEdgeToEdge(this, root, statusBg, content, false, ContextCompat.getColor(this, R.color.col04_theme))
    }

    private fun initialiseUi() {

        binding.getPassword.setOnClickListener {
            // Without a network this listener shows nothing itself and sends no request.
            if (Utils.isNetworkAvailable(this))
                if (doValidateEmail()) {
                    AnalyticsUtil.trackForgotPasswordAction(this, "Get a new password")
                    requestForgotPasswordEmail(binding.etEmail.text.toString().trim())
                }
        }

        binding.backImg.setOnClickListener {
            finish()
        }

    }

    private fun doValidateEmail(): Boolean {

        when {
            // Emptiness is tested on the untrimmed text, so input of only spaces passes here and
            // is caught by the pattern check instead, showing "Invalid Email".
            binding.etEmail.text.toString().isEmpty() -> {
                CommonDialog.openSingleDialog(this,
                    "",
                    "Email cannot be empty.")
            }
            // The match runs on the trimmed text, the same value that is sent.
            !Patterns.EMAIL_ADDRESS.matcher(binding.etEmail.text.toString().trim()).matches() -> {
                CommonDialog.openSingleDialog(
                    this,
                    "Invalid Email",
                    "Please enter valid email"
                )
            }
            else -> {
                return true
            }
        }

        // Reached only after one of the two error dialogs has been opened.
        return false
    }


    /*
    * -------------------------------------------
    *
    *       Password recover API
    *
    * -------------------------------------------
    * */

    private fun requestForgotPasswordEmail(passwordEmail: String) {
        binding.progressBar.visibility = View.VISIBLE
        // The map is the request payload, holding a single "email" key.
        val hashMap = HashMap<String, String>()
        hashMap["email"] = passwordEmail


        // Api call
        WbApiModule.forgotPassword(object :
            Callback<NormalResponse> {
            override fun onResponse(call: Call<NormalResponse>, response: Response<NormalResponse>) {
                binding.progressBar.visibility = View.GONE

                val normalResponse: NormalResponse? = response.body()
                // Success needs both a parsed body and a status of 200 inside it. An HTTP 200
                // whose body status differs falls through to the else branch, and since its code
                // is not 400 it gets the generic error.
                if (null != normalResponse && normalResponse.status == 200) {
                    AnalyticsUtil.trackForgotPasswordSuccess(
                        this@ForgotPasswordNativeActivity,
                        binding.etEmail.text.toString().trim(),
                        normalResponse.message
                    )
                    showSuccessAlert(normalResponse.message)


                } else {
                    if (response.code() == 400) {

                        try {
                            // A 400 body is read as JSON with a "message" string. If parsing fails
                            // or the key is absent, the handlers below only print the trace, so
                            // the user sees no dialog.
                            val jObjError = JSONObject(response.errorBody()!!.string())
                            val errorMessage = jObjError.getString("message")

                            AnalyticsUtil.trackForgotPasswordFailed(
                                this@ForgotPasswordNativeActivity,
                                binding.etEmail.text.toString().trim(),
                                errorMessage
                            )

                            CommonDialog.openSingleDialog(
                                this@ForgotPasswordNativeActivity,
                                "",
                                errorMessage
                            )

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    } else {
                        AnalyticsUtil.trackForgotPasswordFailed(
                            this@ForgotPasswordNativeActivity,
                            binding.etEmail.text.toString().trim(),
                            "something went wrong, please try again"
                        )

                        CommonDialog.openSingleDialog(
                            this@ForgotPasswordNativeActivity,
                            "Error",
                            "something went wrong, please try again"
                        )
                    }
                }
            }

            // Called when no HTTP response arrived at all, so there is no status code or body to
            // inspect.
            override fun onFailure(call: Call<NormalResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE

                AnalyticsUtil.trackForgotPasswordFailed(
                    this@ForgotPasswordNativeActivity,
                    binding.etEmail.text.toString().trim(),
                    "something went wrong, please try again"
                )

                CommonDialog.openSingleDialog(
                    this@ForgotPasswordNativeActivity,
                    "Error",
                    "Something went wrong please try again later"
                )

            }
        }, hashMap)
    }




    /* Popup on response success */

    private fun showSuccessAlert(message: String) {
        // The response can arrive after the user has left. Showing a dialog on a finishing or
        // destroyed activity fails with a window error, so the alert is skipped.
        if (isFinishing || isDestroyed) return
        // The dialog is not cancelable, so back presses and outside taps do nothing. Its OK button
        // is the only way out, and it finishes the activity.
        val alertDialogBuilder =
            AlertDialog.Builder(this)

        // set dialog message
        alertDialogBuilder
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_ok) { dialog, which ->
                finish()
            }
        // create alert dialog
        val alertDialog: AlertDialog = alertDialogBuilder.create()

        // show it
        alertDialog.show()
    }

}
