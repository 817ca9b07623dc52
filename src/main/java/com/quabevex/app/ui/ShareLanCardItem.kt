/*
 * Renders a card that toggles hotspot sharing and, while sharing is on, lists the addresses other
 * devices can use as a proxy. The class holds what the composable needs: a launcher `set` that
 * runs suspend blocks, the view model, a context for address lookup, the palette and the options
 * state. Toggling goes through onShareLanChanged to vm.session.setShareLan. The address section
 * appears only when options.value.shareLan is true, and while it is shown its addresses are polled
 * every two seconds.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.ConnectOptions
import com.quabevex.app.vpn.Hotspot
import kotlinx.coroutines.delay

internal class ShareLanCardItem(
    private val set: ((suspend () -> Unit) -> Unit),
    private val vm: AppViewModel,
    private val context: Context,
    private val palette: Palette,
    private val options: State<ConnectOptions>
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        Card(
          content = {
            val shareLan = options.value.shareLan
            val callback = remember(set, vm) { { on: Boolean -> onShareLanChanged(set, vm, on) } }
            ToggleRow(
              title = "اشتراک از طریق هات‌اسپات",
              subtitle = "دستگاهی که به هات‌اسپات همین گوشی وصل است، با این پروکسی از اتصال شما استفاده می‌کند.",
              checked = shareLan,
              onChange = callback
            )
            if (options.value.shareLan) {
              // Read once up front so the first frame shows current addresses before polling
              // starts.
              val list = Hotspot.addresses(context)
              // The producer runs only while this branch is composed, so turning sharing off
              // removes it from composition and cancels the loop.
              val ips by produceState(
                initialValue = list
              ) {
                // Refresh the hotspot addresses every two seconds
                while (true) {
                  delay(2000)
                  value = Hotspot.addresses(context)
                }
              }
              if (ips.isEmpty()) {
                Text(
                  text = "هات‌اسپات گوشی خاموش است. آن را روشن کنید تا نشانی پروکسی همین‌جا بیاید.",
                  color = palette.amber,
                  fontSize = 13.sp,
                  lineHeight = 21.sp
                )
              }
              // Each address gets its own host row followed by the same two fixed port rows; an
              // empty list adds no rows, leaving only the warning above.
              for (ip in ips) {
                CopyRow(label = "نشانی (میزبان)", value = ip)
                CopyRow(label = "درگاه HTTP", value = "10809")
                CopyRow(label = "درگاه SOCKS5", value = "10808")
              }
              if (ips.isNotEmpty()) {
                Text(
                  text = "در دستگاه دیگر: تنظیمات وای‌فای، همین هات‌اسپات، پروکسی «دستی»؛ نشانی و درگاه HTTP را وارد کنید. نام کاربری و رمز لازم نیست.",
                  color = palette.ink,
                  fontSize = 13.sp,
                  lineHeight = 21.sp
                )
              }
              Text(
                text = "فقط وقتی کار می‌کند که این گوشی وصل باشد و فقط برای دستگاه‌های روی هات‌اسپات خودتان. حجم مصرفی آن‌ها هم از سرویس شما کم می‌شود.",
                color = palette.muted,
                fontSize = 12.sp,
                lineHeight = 20.sp
              )
            }
          }
        )
    }

}

internal fun onShareLanChanged(
    set: ((suspend () -> Unit) -> Unit),
    vm: AppViewModel,
    on: Boolean
) {
    // setShareLan is suspending, so it is wrapped in a block handed to set, which decides when and
    // where it runs.
    set {
        vm.session.setShareLan(on)
      }
}
