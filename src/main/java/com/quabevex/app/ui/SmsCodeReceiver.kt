/*
 * Receives SMS Retriever broadcasts. When the status is successful, it takes the consent intent
 * from the extras and passes it to an activity-result launcher, which shows the system consent
 * prompt.
 */
package com.quabevex.app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.BundleCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/** BroadcastReceiver برای گرفتن و اجرای consent‌intent پیامک. */
class SmsCodeReceiver(
    private val consent: ActivityResultLauncher<Intent>,
) : BroadcastReceiver() {
    override fun onReceive(c: Context, intent: Intent) {
        // Other actions are ignored. A broadcast without extras returns quietly.
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        // A missing status reads as null, so the success check fails and nothing is launched.
        val status = BundleCompat.getParcelable(
            extras,
            SmsRetriever.EXTRA_STATUS,
            Status::class.java,
        )
        if (status?.statusCode == CommonStatusCodes.SUCCESS) {
            val consentIntent = BundleCompat.getParcelable(
                extras,
                SmsRetriever.EXTRA_CONSENT_INTENT,
                Intent::class.java,
            ) ?: return
            // Launch errors are swallowed so they don't propagate out of onReceive.
            runCatching {
                consent.launch(consentIntent)
            }
        }
    }

}
