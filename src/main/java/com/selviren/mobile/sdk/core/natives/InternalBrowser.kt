package com.selviren.mobile.sdk.core.natives

import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v7.app.AppCompatActivity
import android.util.Patterns
import com.selviren.mobile.R
import com.selviren.mobile.sdk.core.log.loge

/**
 * A `CustomTabs`-based internal browser.
 */
class InternalBrowser : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        setContentView(R.layout.activity_internal_browser)

        // Only strings matching the platform web URL pattern are opened; anything else closes the
        // activity at once.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            // Continue with a valid URL.
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build()
            // The tab opens above this activity, which stays in the back stack until onRestart
            // finishes it.
            customTabsIntent.launchUrl(this, Uri.parse(url))
        } else {
            loge(this, "An invalid url was provided. Closing internal browser.")
            finish()
        }
    }

    /**
     * Closes the browser when the activity is restarted, e.g. after returning from the custom tab.
     */
    override fun onRestart() {
        super.onRestart()
        finish()
    }
}
