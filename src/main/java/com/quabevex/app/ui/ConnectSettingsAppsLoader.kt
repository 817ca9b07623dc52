/*
 * Builds the app list for picking apps in connect settings. It asks the package manager for
 * launcher activities, keeps each package once and drops this app itself, then looks up a label
 * and an icon bitmap for each package. Apps already in the saved bypass or only-mode sets sort
 * first.
 */
package com.quabevex.app.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import com.quabevex.app.data.ConnectOptions

/** The first sort key of [ConnectSettingsAppsLoader]'s list: true for an app not picked for bypass or only-mode. */
internal fun isUnpicked(saved: ConnectOptions, app: Triple<String, String, Bitmap?>) =
    !saved.bypassApps.contains(app.first) && !saved.onlyApps.contains(app.first)

class ConnectSettingsAppsLoader(
    private val context: Context,
    private val saved: ConnectOptions
) {

    suspend operator fun invoke(): List<Triple<String, String, Bitmap?>> {
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val resolved = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL)

        // A package with several launcher activities would otherwise appear once per activity.
        val packageNames = resolved.map { it.activityInfo.packageName }
            .distinct()
            .filter { it != context.packageName }

        val list = packageNames.map { packageName ->
            val label = runCatching {
                pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
            }.getOrDefault(packageName)
            // A failed icon lookup yields null instead of aborting the whole list.
            val iconRef: Bitmap? = runCatching {
                pm.getApplicationIcon(packageName).toBitmap()
            }.getOrNull()
            Triple(packageName, label, iconRef)
        }

        // Apps already picked for bypass or only-mode come first, then by label
        return list.sortedWith(
            compareBy<Triple<String, String, Bitmap?>>(
                { isUnpicked(saved, it) },
                { it.second }
            )
        )
    }
}
