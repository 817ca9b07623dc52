/*
 * Emits the settings group's rows directly into the caller's column, with a GroupDivider between
 * each pair. The rows are connection settings, an inline theme picker, password, app lock,
 * devices, update and about. Status labels come from the passed-in State objects (account, lockOn,
 * update), so reading their values here refreshes the labels when those states change. Only the
 * theme picker changes anything in place, through model.setTheme. Every other row just navigates
 * to its own route.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.BuildConfig
import com.quabevex.app.data.Account

/** محتوای گروه تنظیمات: تنظیمات اتصال، تم (بخش‌شده)، و ردیف‌های امنیت/دستگاه/بهروزرسانی/درباره. */
@Composable
fun ColumnScope.AccountTabSettingsGroup(nav: NavController, palette: Palette, model: AppViewModel, theme: State<String>, account: State<Account?>, lockOn: State<Boolean>, update: State<UpdateOffer?>) {
            MenuRow(
                title = "تنظیمات اتصال",
                icon = Ic.sliders,
                onClick = {
                    nav.navigate(
                        "connect-settings",
                    )
                },
            )
            GroupDivider()
            // ردیف ظاهر: انتخاب تم
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 58.dp)
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon background is the sky colour at alpha 0.1 on a dark palette and 0.08
                // otherwise.
                IconTile(
                    Ic.moon,
                    palette.muted,
                    palette.sky.copy(alpha = if (palette.dark) 0.1f else 0.08f),
                )
                Text(
                    "ظاهر",
                    modifier = Modifier.weight(1f),
                    color = palette.ink,
                    fontSize = 15.sp,
                )
                // themeKeys and themeLabels are parallel lists: label i is shown for key i, and
                // onSelect maps the tapped index back through themeKeys[i], so both lists must
                // keep the same order and length.
                val themeKeys = listOf("dark", "light", "system")
                val themeLabels = listOf("تیره", "روشن", "مثل گوشی")
                // A stored theme that is not in themeKeys gives indexOf -1, which is clamped to 0,
                // so the first segment appears selected. The stored value stays as it is until the
                // user taps a segment.
                val themeIdx = themeKeys.indexOf(theme.value).let { if (it < 0) 0 else it }
                Segmented(
                    options = themeLabels,
                    selectedIndex = themeIdx,
                    onSelect = { i ->
                        model.setTheme(themeKeys[i])
                    },
                )
            }
            GroupDivider()
            // A null account, or one without a password, counts as having no password and gets the
            // "ندارید" label instead of "تغییر".
            val hasPassword = account.value?.hasPassword == true
            val passStatusLabel = if (hasPassword) "تغییر" else "ندارید"
            MenuRow(
                title = "رمز عبور حساب",
                status = passStatusLabel,
                icon = Ic.key,
                onClick = {
                    nav.navigate(
                        "password",
                    )
                },
            )
            GroupDivider()
            // The lock label reflects lockOn at composition time; the lock itself is changed only
            // on the lock-settings screen.
            val lockStatus = if (lockOn.value) "روشن" else "خاموش"
            MenuRow(title = "قفل برنامه", status = lockStatus, icon = Ic.lock, onClick = {
                nav.navigate(
                    "lock-settings",
                )
            })
            GroupDivider()
            MenuRow(
                title = "گوشی‌های وارد شده",
                icon = Ic.phone,
                onClick = {
                    nav.navigate(
                        "devices",
                    )
                },
            )
            GroupDivider()
            // وضعیت بهروزرسانی
            val upd = update.value
            // With no update offer the row shows the installed BuildConfig.VERSION_NAME; with an
            // offer it shows the offered version, both passed through fa. upd is a local copy so
            // the null check smart-casts for upd.version.
            val updateStatus = if (upd == null) "نسخه‌ی ${fa(BuildConfig.VERSION_NAME)}" else "نسخه‌ی تازه: ${fa(upd.version)}"
            // An available update colours the status with palette.sky; otherwise null is passed as
            // valueColor.
            val updateStatusColor = if (update.value != null) palette.sky else null
            MenuRow(
                title = "به‌روزرسانی برنامه",
                status = updateStatus,
                valueColor = updateStatusColor,
                icon = Ic.download,
                onClick = {
                    nav.navigate(
                        "update",
                    )
                },
            )
            GroupDivider()
            MenuRow(
                title = "درباره‌ی برنامه",
                icon = Ic.info,
                onClick = {
                    nav.navigate(
                        "about",
                    )
                },
            )
}
