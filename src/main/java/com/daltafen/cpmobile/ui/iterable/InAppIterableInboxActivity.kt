/*
 * Shows the inbox screen inside the base frame, setting its title and checking the inbox item in
 * the navigation drawer. The two message layouts are looked up in onCreate, so they can be used
 * only after it has run. The message count is read from the Iterable SDK's in-app manager each
 * time it is asked for. A back press first closes an open drawer. If the drawer is closed, it
 * opens MainActivityV2 and finishes this screen.
 */
package com.daltafen.cpmobile.ui.iterable

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.daltafen.cpmobile.R
import com.daltafen.cpmobile.ui.BaseActivity
import com.daltafen.cpmobile.ui.MainActivityV2
import com.iterable.iterableapi.IterableApi

class InAppIterableInboxActivity : BaseActivity() {

    private lateinit var layout_messages: LinearLayout
    private lateinit var layout_no_saved_messages: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The inbox layout goes to initFrame before the lookups below, which search for views in
        // it.
        initFrame(R.layout.layout_iterable_inbox)
        layout_messages = findViewById(R.id.layout_messages) as LinearLayout
        layout_no_saved_messages = findViewById(R.id.layout_no_saved_messages) as LinearLayout

        mTitle.setText(getString(R.string.inbox))
        mNavigationView.menu.findItem(R.id.nav_inbox).isChecked = true
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Counts the messages the Iterable in-app manager holds in its inbox, so an empty inbox gives
     * zero.
     */
    fun getTotalMessageCount(): Int {
        return IterableApi.getInstance().inAppManager.inboxMessages.size
    }


    fun setViewsForInboxlayout() {
        val totalMessageCount = getTotalMessageCount()
        if (totalMessageCount > 0) {
            layout_messages.visibility
            layout_no_saved_messages.visibility
        } else {
            layout_messages.visibility
            layout_no_saved_messages.visibility
        }
    }

    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)

         // An open drawer takes the back press on its own, and the screen stays.
         if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            //close drawer menu when sided menu was open
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            // go main activity
            val intent = Intent(this@InAppIterableInboxActivity, MainActivityV2::class.java)
            startActivity(intent)
            finish()
            super.onBackPressed()
        }
    }

}
