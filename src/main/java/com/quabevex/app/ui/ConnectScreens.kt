/*
 * Builds the Compose screens around connecting: the connect tab with its animated radar button,
 * notices and location row; the list of locations; and the speed test page. Connection state is
 * collected from RadarVpnService.current, while servers, delays, the chosen server, services and
 * account are collected from AppViewModel's flows. Each connect screen derives a Mode (OFF,
 * CONNECTING, ON, TROUBLE) from that state plus a local preparing flag, and the mode drives
 * colours, animations, texts and haptics. A tap on the radar core runs toggleConnection, which
 * asks for VPN consent through an activity-result launcher before a coroutine calls vm.connect,
 * and keeps the Job so a second tap can cancel it. Many helpers are plain functions that take
 * State or MutableState holders, so drawing and list code reads the latest values when it runs.
 */
package com.quabevex.app.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.view.HapticFeedbackConstants
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.quabevex.app.data.Service
import com.quabevex.app.vpn.Failure
import com.quabevex.app.vpn.RadarVpnService
import com.quabevex.app.vpn.Server
import com.quabevex.app.vpn.VpnState
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Download target handed to vm.speedTest; its query asks the server for 25,000,000 bytes.
 */
private const val SPEED_URL = "https://speed.cloudflare.com/__down?bytes=25000000"

/**
 * Main connect tab. It collects every flow it needs, derives the mode, and lays out a header, a
 * column of notices, the radar area and the location row from top to bottom. The preparing flag
 * and the connect Job live here as MutableState holders, so toggleConnection can read them at tap
 * time and the local connect function can write them.
 */
@Composable
fun ConnectTab(vm: AppViewModel, nav: NavHostController) {
  val p = LocalPalette.current
  val ctx = LocalContext.current
  val haptic = LocalView.current
  val scope = rememberCoroutineScope()

  // Connection state comes from the running service.
  val state by RadarVpnService.current.collectAsState()
  val selected by vm.selected.collectAsState()
  val servers by vm.servers.collectAsState()
  val chosen by vm.chosen.collectAsState()
  val delays by vm.delays.collectAsState()
  val account by vm.account.collectAsState()
  val offline by vm.offline.collectAsState()
  val internet by vm.internet.collectAsState()
  val message by vm.message.collectAsState()
  val busy by vm.busy.collectAsState()
  val update by vm.update.collectAsState()

  // Text of the status notice the user closed.
  val hiddenNotice = rememberSaveable { mutableStateOf<String?>(null) }
  // The holder itself is handed to ConnectTabNoticeLambda below, while this delegate serves the
  // reads in this function. rememberSaveable keeps the closed text across activity recreation.
  var dismissedNotice by hiddenNotice
  // True from the start of a connect coroutine until vm.connect returns, throws or is cancelled.
  // It is only remembered, so it starts again as false after recreation.
  val preparingState = remember { mutableStateOf(false) }
  var preparing by preparingState
  // The most recent connect coroutine, kept so that a tap made while preparing can cancel it.
  val jobState = remember { mutableStateOf<Job?>(null) }
  var job by jobState

  // Returns at once while a connect is being prepared, so repeated taps do not start a second
  // vm.connect. exclude names a server to avoid, as Trouble's retry passes it.
  fun connect(exclude: String? = null) {
    if (preparing) return
    // The Job is stored before its body runs, and the finally block clears preparing even when
    // toggleConnection cancels the job.
    job = scope.launch {
      preparing = true
      try {
        vm.connect(ctx, exclude)
      } finally {
        preparing = false
      }
    }
  }

  // The VPN consent screen's result goes to onVpnConsent, which calls connect() only on RESULT_OK
  // and otherwise sets a message in the view model.
  val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
    onVpnConsent(res, vm) { connect() }
  }
  // The permission result is ignored, so connecting goes ahead whether or not notifications are
  // allowed.
  val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}

  // The holders are passed rather than their values, so the lambda sees the current preparing flag
  // and Job when it is tapped, not when it was built.
  val toggle: () -> Unit = {
    toggleConnection(preparingState, jobState, state, ctx, notificationPermission, launcher) { connect() }
  }

  // Connecting counts both the service's Connecting state and a local prepare that has not yet
  // produced an On state.
  val connecting = state is VpnState.Connecting
  // Branches are checked in order. For example, Off plus preparing gives CONNECTING; On with
  // answering true gives ON; Off or any state other than On and Failed gives OFF. On with
  // answering false or null falls past the OFF test and, like Failed, lands in TROUBLE.
  val mode = when {
    connecting || (preparing && state !is VpnState.On) -> Mode.CONNECTING
    state is VpnState.On && (state as? VpnState.On)?.answering == true -> Mode.ON
    state !is VpnState.On && state !is VpnState.Failed -> Mode.OFF
    else -> Mode.TROUBLE
  }
  // The speed test shortcut in the location row is shown only in this mode.
  val onBtn = mode == Mode.ON

  // Starts equal to the current mode, so the first composition triggers no haptic.
  var lastMode by remember { mutableStateOf(mode) }
  // Runs again on each mode change. It confirms only the CONNECTING to ON step and rejects on any
  // entry into TROUBLE. CONFIRM and REJECT exist from API 30 (R), so older devices get LONG_PRESS
  // for both.
  LaunchedEffect(mode) {
    if (lastMode == Mode.CONNECTING && mode == Mode.ON)
      haptic.performHapticFeedback(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.LONG_PRESS)
    if (lastMode != Mode.TROUBLE && mode == Mode.TROUBLE)
      haptic.performHapticFeedback(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.REJECT else HapticFeedbackConstants.LONG_PRESS)
    lastMode = mode
  }

  // Server shown: the open session's, else the one being connected to, else the manual pick.
  val active: String? = ((state as? VpnState.On)?.server
    ?: (state as? VpnState.Connecting)?.server?.takeIf { it.isNotEmpty() })
    ?: chosen?.name

  // An empty server name from a Connecting state is dropped by takeIf above, so the manual pick is
  // shown instead of a blank.
  Column(Modifier.fillMaxSize().background(p.bg).statusBarsPadding()) {
    Row(
      Modifier.fillMaxWidth().heightIn(min = 64.dp).padding(horizontal = 20.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      RadarMark(34)
      val bootstrap by vm.bootstrap.collectAsState()
      // The brand name from bootstrap is used when present and not blank; otherwise a fixed title
      // is shown.
      Text(
        bootstrap?.brand?.name?.takeIf { it.isNotBlank() } ?: "رادار اسپید",
        modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
        color = p.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold,
      )
      // Zero when the account has not loaded yet. The badge sits over the bell's top-start corner,
      // and the bell's description mentions the count only when it is above zero.
      val unread = account?.unreadNotifications ?: 0
      Box {
        IconButtonBox(
          Ic.bell, if (unread > 0) "اطلاعیه‌ها، ${fa(unread)} خوانده‌نشده" else "اطلاعیه‌ها",
          onClick = { nav.navigate("notifications") },
        )
        Box(Modifier.align(Alignment.TopStart).padding(start = 6.dp, top = 6.dp)) {
          Badge(unread)
        }
      }
    }

    Column(Modifier.padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
      // A 2dp bar with butt caps and no gap, shown only while the view model reports busy.
      if (busy) {
        LinearProgressIndicator(
          modifier = Modifier.fillMaxWidth().height(2.dp).clip(RoundedCornerShape(1.dp)),
          color = p.brand,
          trackColor = p.line,
          strokeCap = StrokeCap.Butt,
          gapSize = 0.dp,
        )
      }
      // Shown only when a service is selected; a tap opens that service's route by id.
      selected?.let { service ->
        ServiceStrip(service) { nav.navigate(Routes.service(service.id)) }
      }

      Reveal(offline) {
        Notice(internet.notice)
      }

      // A notice is hidden only while its text equals the closed one, so a notice with different
      // text appears again.
      val statusNotice = account?.statusNotice?.takeIf { it.text != dismissedNotice }
      Reveal(statusNotice != null) {
        ConnectTabNoticeLambda(statusNotice, p, hiddenNotice)()
      }

      // Copied to a local val because a delegated property cannot be smart-cast; that lets
      // offer.forced be read after the null check. Forced offers are not shown in this list.
      val offer = update
      Reveal(offer != null && !offer.forced) {
        // The helper is given the State holder rather than the value read above.
        ConnectTabUpdateLambda(vm.update.collectAsState(), p, nav)()
      }
      Reveal(message != null) {
        ConnectTabMessageLambda(vm.message.collectAsState(), vm)()
      }
    }

    // The server lambda is invoked with this BoxWithConstraintsScope as its receiver, along with
    // the toggle and the preparing and Job holders.
    BoxWithConstraints(
      Modifier.weight(1f).fillMaxWidth().padding(horizontal = 20.dp),
      contentAlignment = Alignment.Center,
    ) {
      ConnectTabServerLambda(
        mode, vm.servers.collectAsState(), vm.delays.collectAsState(), active, toggle, state, nav, vm, scope, ctx,
        vm.selected.collectAsState(), preparingState, jobState,
      )(this)
    }

    // Location row
    Row(
      Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 14.dp),
      horizontalArrangement = Arrangement.spacedBy(10.dp),
      verticalAlignment = Alignment.Top,
    ) {
      // A tap anywhere on this card opens the locations route.
      Row(
        Modifier.weight(1f).heightIn(min = 66.dp)
          .clip(Radius.card).background(p.surface)
          .border(1.dp, p.line, Radius.card)
          .press(label = "انتخاب لوکیشن", onClick = { nav.navigate("locations") })
          .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The active server's flag when one is known; otherwise a bolt badge.
        if (active != null) {
          FlagDot(active)
        } else {
          Box(Modifier.size(34.dp).clip(CircleShape).background(p.brandSoft), contentAlignment = Alignment.Center) {
            Glyph(Ic.bolt, p.brandText, 18.dp)
          }
        }
        Column(Modifier.weight(1f)) {
          Text("لوکیشن", color = p.muted, fontSize = 12.sp)
          // A manual pick shows its name. Without one, an active server X is shown inside the
          // automatic label; with neither, the automatic-fastest text is shown. Flags are stripped
          // by withoutFlag in each case.
          Text(
            chosen?.let { withoutFlag(it.name) } ?: active?.let { "خودکار (${withoutFlag(it)})" } ?: "خودکار، سریع‌ترین",
            color = p.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis,
          )
        }
        // Delays are keyed by server name, so the bars appear only once the active server has been
        // measured.
        if (active != null && delays[active] != null) PingBars(delays[active])
        Glyph(Ic.chevron, p.faint, 18.dp)
      }
      // Scales in from 80% with a spring at stiffness 400 when the mode becomes ON, and shrinks
      // back the same way when it leaves ON.
      androidx.compose.animation.AnimatedVisibility(
        visible = onBtn,
        enter = fadeIn() + scaleIn(spring(stiffness = 400f), initialScale = 0.8f),
        exit = fadeOut() + scaleOut(spring(stiffness = 400f), targetScale = 0.8f),
      ) {
        // The speed lambda is invoked with the AnimatedVisibilityScope as its receiver.
        ConnectTabSpeedLambda(p, nav)(this)
      }
    }
  }
}

/**
 * A compact card for one service: a ring for the remaining traffic, its title, and a line joining
 * volume and days.
 */
@Composable
internal fun ServiceStrip(service: Service, onClick: () -> Unit) {
  val p = LocalPalette.current
  Row(
    Modifier.fillMaxWidth().clip(Radius.card).background(p.surface)
      .border(1.dp, p.line, Radius.card)
      .press(onClick = onClick)
      .padding(horizontal = 14.dp, vertical = 10.dp),
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    val traffic = service.traffic
    // A limit of 0 or less means unlimited, and the ring shows full (1f). A null remaining counts
    // as 0. For example, 1.5 GB left of 10 GB gives 0.15.
    val left = if (traffic.limitBytes > 0L) (traffic.remainingBytes ?: 0L).toFloat() / traffic.limitBytes else 1f
    // toneFor chooses the ring colour. With 0.15 left on a paid service the ring is amber; an
    // empty ring or no days left is rose.
    Ring(left, toneFor(left, service.daysLeft, p, service.trial), 42.dp, 5.dp)
    Column(Modifier.weight(1f)) {
      Text(
        service.title, color = p.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
        maxLines = 1, overflow = TextOverflow.Ellipsis,
      )
      // The remaining bytes when there is a limit; otherwise the unlimited label.
      val volume = if (traffic.limitBytes > 0L) bytesFa(traffic.remainingBytes ?: 0L) + " مانده" else "حجم نامحدود"
      // Days left when known. Without them, a first-use note appears if the service waits for its
      // first connection; otherwise nothing, and joinToString leaves only the volume.
      val days = service.daysLeft?.let { fa(it) + " روز" }
        ?: if (service.waitingFirstUse) "شروع از اولین اتصال" else null
      Text(listOfNotNull(volume, days).joinToString("، "), color = p.muted, fontSize = 13.sp)
    }
    Glyph(Ic.chevron, p.faint, 18.dp)
  }
}

/**
 * Shows how long since the time given in since (milliseconds), as hh:mm:ss passed through fa, in
 * left-to-right layout.
 */
@Composable
internal fun ConnectedClock(since: Long) {
  val p = LocalPalette.current
  var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
  // Restarts when since changes, and stops when the clock leaves composition.
  LaunchedEffect(since) {
    // Tick on each whole second.
    while (true) {
      now = System.currentTimeMillis()
      // Sleeps to the next whole second, so ticks land on second boundaries. At now = 12,345,678
      // ms the delay is 1000 - 678 = 322 ms.
      delay(1000 - now % 1000)
    }
  }
  // Clamped to zero, so a since value in the future shows 00:00:00.
  val seconds = ((now - since) / 1000).coerceAtLeast(0L)
  // Locale.US keeps ASCII digits and separators before fa. For example, 3725 s gives 01:02:05.
  // Hours are not wrapped, so 100 hours prints three digits.
  val text = fa(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
  // Forced to left-to-right so the hour, minute and second order does not flip in a right-to-left
  // layout.
  CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
    ConnectedClockLambda(text, p)()
  }
}

/**
 * An 8dp brand dot whose alpha swings from 1 to 0.35 and back every 900 ms. The alpha is read
 * inside graphicsLayer, so only the layer redraws on each frame.
 */
@Composable
internal fun LiveDot() {
  val p = LocalPalette.current
  val glow by rememberInfiniteTransition("live").animateFloat(
    1f, 0.35f, infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "liveA",
  )
  Box(Modifier.size(8.dp).graphicsLayer { alpha = glow }.clip(CircleShape).background(p.brand))
}

/**
 * The radar control. A Canvas draws rings, the sweep, ripples and server blips behind a round core
 * button whose colours, label and scale follow mode. enabled and onClick go to the core's press
 * modifier.
 */
@Composable
internal fun RadarScope(mode: Mode, blips: List<Blip>, diameter: Dp, enabled: Boolean, onClick: () -> Unit) {
  val p = LocalPalette.current
  val on = mode == Mode.ON
  val trouble = mode == Mode.TROUBLE
  val connecting = mode == Mode.CONNECTING
  // One transition drives four endless loops: a 7 s turn, a 1.3 s turn used while connecting, a
  // 1.9 s ripple cycle and a 1.6 s blip pulse, all linear.
  val transition = rememberInfiniteTransition("radar")
  val slow by transition.animateFloat(0f, 360f, infiniteRepeatable(tween(7000, easing = LinearEasing)), label = "slow")
  val fast by transition.animateFloat(0f, 360f, infiniteRepeatable(tween(1300, easing = LinearEasing)), label = "fast")
  val ripple by transition.animateFloat(0f, 1f, infiniteRepeatable(tween(1900, easing = LinearEasing)), label = "ripple")
  val pulse by transition.animateFloat(0f, 1f, infiniteRepeatable(tween(1600, easing = LinearEasing)), label = "pulse")
  // Rose in TROUBLE and brand otherwise, cross-faded over 300 ms.
  val tone by animateColorAsState(if (trouble) p.rose else p.brand, tween(300), label = "tone")
  // Alpha of the outer ring: 0.55 when ON or in TROUBLE, 0.22 otherwise.
  val ring by animateFloatAsState(if (on || trouble) 0.55f else 0.22f, tween(400), label = "ring")
  // Peak alpha of the sweep wedge: 0.18 when OFF, 0.22 in TROUBLE, 0.42 when CONNECTING or ON.
  val sweep by animateFloatAsState(
    when (mode) {
      Mode.OFF -> 0.18f
      Mode.TROUBLE -> 0.22f
      else -> 0.42f
    },
    tween(400), label = "sweep",
  )
  val measurer = rememberTextMeasurer()
  // Scale of the core, animated for the pop when ON is entered.
  val scale = remember { Animatable(1f) }
  // Horizontal offset in pixels for the shake when TROUBLE is entered.
  val shake = remember { Animatable(0f) }

  // Runs on each mode change. When ON, the core snaps to 86% and springs back to full size with
  // damping 0.38, so it overshoots once or twice. When TROUBLE, the offset runs through -14, 12,
  // -8 and 4 px over 450 ms and ends at 0.
  LaunchedEffect(mode) {
    if (on) {
      scale.snapTo(0.86f)
      scale.animateTo(1f, spring(dampingRatio = 0.38f, stiffness = 380f))
    }
    if (trouble) {
      shake.snapTo(0f)
      shake.animateTo(0f, keyframes {
        durationMillis = 450
        -14f at 70
        12f at 160
        -8f at 250
        4f at 340
      })
    }
  }

  // The shake moves the whole radar, canvas and core together, as a translation in pixels.
  Box(Modifier.size(diameter).graphicsLayer { translationX = shake.value }, contentAlignment = Alignment.Center) {
    Canvas(Modifier.fillMaxSize()) {
      // The animated values were already read during composition, so each frame recomposes and
      // redraws with them.
      drawRadar(on, trouble, p, connecting, blips, tone, ring, fast, slow, sweep, ripple, mode, measurer, pulse)
    }

    // The core's fill and edge cross-fade over 350 ms. The edge is rose in TROUBLE, brand when ON
    // or CONNECTING, and line when OFF.
    val coreBg by animateColorAsState(
      when (mode) {
        Mode.ON -> p.brand
        Mode.CONNECTING -> p.brandSoft
        else -> p.surface
      },
      tween(350), label = "coreBg",
    )
    val coreEdge by animateColorAsState(
      when (mode) {
        Mode.TROUBLE -> p.rose
        Mode.ON, Mode.CONNECTING -> p.brand
        else -> p.line
      },
      tween(350), label = "coreEdge",
    )
    // The text and icon colour switches at once, with no animation.
    val coreInk = when (mode) {
      Mode.TROUBLE -> p.rose
      Mode.ON -> p.brandInk
      Mode.CONNECTING -> p.brandText
      else -> p.ink
    }
    // The core is 41% of the diameter. When ON, a 10dp soft border is drawn on the full circle and
    // the disc is padded in by 6dp, which leaves a halo around it. press and semantics come after
    // the clip, so the tap area is the inner circle.
    Column(
      Modifier.size(diameter * 0.41f)
        .graphicsLayer { applyScale(scale, this) }
        .then(if (on) Modifier.border(10.dp, p.brandSoft, CircleShape) else Modifier)
        .padding(if (on) 6.dp else 0.dp)
        .clip(CircleShape)
        .background(coreBg)
        .border(2.dp, coreEdge, CircleShape)
        .press(enabled = enabled, onClick = { onClick() })
        .semantics {
          describeMode(mode)
        },
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The label names the action a tap takes, one text each for ON, CONNECTING, and OFF or
      // TROUBLE, matching describeMode.
      Glyph(Ic.power, coreInk, 30.dp)
      Text(
        when (mode) {
          Mode.ON -> "قطع"
          Mode.CONNECTING -> "لغو"
          else -> "اتصال"
        },
        modifier = Modifier.padding(top = 2.dp),
        color = coreInk, fontSize = 15.sp, fontWeight = FontWeight.Bold,
      )
    }
  }
}

/** Scales [layer] by [scale]'s current value on both axes, as the radar's core pops when ON is entered. */
internal fun applyScale(scale: Animatable<Float, *>, layer: GraphicsLayerScope) = with(layer) {
  scaleX = scale.value; scaleY = scale.value
}

/** The Canvas body of [RadarScope]: its rings, the sweep, the connecting ripples and the server blips. */
internal fun DrawScope.drawRadar(
  on: Boolean, trouble: Boolean, p: Palette, connecting: Boolean, blips: List<Blip>,
  tone: Color, ring: Float, fast: Float, slow: Float, sweep: Float, ripple: Float,
  mode: Mode, measurer: TextMeasurer, pulse: Float,
) {
  val c = center
  // The 2dp inset keeps the 1.5dp ring stroke inside the canvas. A 260dp canvas gives r = 128dp.
  val r = size.minDimension / 2 - 2.dp.toPx()
  val stroke = Stroke(1.5.dp.toPx())
  // The outer ring stays in line colour while OFF or CONNECTING, and takes the tone at ring alpha
  // otherwise.
  drawCircle(if (!on && !trouble) p.line else tone.copy(alpha = ring), r, c, style = stroke)
  // Two inner rings at 72% and 44% of r, tinted only when ON.
  for (f in listOf(0.72f, 0.44f)) {
    drawCircle(if (on) tone.copy(alpha = 0.22f) else p.line.copy(alpha = 0.8f), r * f, c, style = stroke)
  }
  val cross = p.line.copy(alpha = 0.55f)
  drawLine(cross, Offset(c.x, c.y - r), Offset(c.x, c.y + r), 1.dp.toPx())
  drawLine(cross, Offset(c.x - r, c.y), Offset(c.x + r, c.y), 1.dp.toPx())

  // Turns the sweep by the animated angle, clockwise from 3 o'clock. The gradient stays clear
  // until 0.78 of the turn and then ramps to the tone, so a lit wedge of about 79 degrees trails
  // the line drawn at angle 0.
  rotate(if (connecting) fast else slow, c) {
    drawCircle(
      Brush.sweepGradient(
        0f to Color.Transparent,
        0.78f to Color.Transparent,
        1f to tone.copy(alpha = sweep),
        center = c,
      ),
      r, c,
    )
    drawLine(tone.copy(alpha = sweep + 0.2f), c, Offset(c.x + r, c.y), 1.5.dp.toPx())
  }

  // Three rings offset by a third of a cycle each. t runs 0 to 1, the radius grows from 38% to
  // 100% of r and alpha falls from 0.55 to 0. At ripple 0.5, t is 0.5, 0.833 and 0.167.
  if (connecting) {
    for (i in 0 until 3) {
      val t = (i / 3f + ripple) % 1f
      drawCircle(tone.copy(alpha = (1f - t) * 0.55f), (t * 0.62f + 0.38f) * r, c, style = Stroke(2.dp.toPx()))
    }
  }

  for (blip in blips) {
    // Angle is stable per server name; distance grows with delay.
    val angle = Math.toRadians(((blip.name.hashCode() and 0x7fffffff) % 360).toDouble())
    // The delay is clamped to 60 through 1500 ms and mapped linearly onto 52% through 94% of r.
    // For example, 780 ms gives 720 / 1440 × 0.42 + 0.52 = 0.73 r.
    val dist = ((blip.ms.coerceIn(60L, 1500L) - 60) / 1440f * 0.42f + 0.52f) * r
    val pos = Offset(cos(angle).toFloat() * dist + c.x, dist * sin(angle).toFloat() + c.y)
    // Only the active blip glows, and only while ON or CONNECTING. Its halo grows from 6dp to 16dp
    // and fades out with pulse.
    val lit = blip.active && (on || connecting)
    if (lit) {
      drawCircle(tone.copy(alpha = (1f - pulse) * 0.5f), 10.dp.toPx() * pulse + 6.dp.toPx(), pos)
    }
    // The active blip turns rose in TROUBLE, blips other than the active one are dimmed when OFF,
    // and every other case uses the tone. A lit blip is 6dp across; others are 4dp.
    drawCircle(
      when {
        blip.active && trouble -> p.rose
        mode == Mode.OFF && !blip.active -> p.muted.copy(alpha = 0.7f)
        else -> tone
      },
      (if (lit) 6.dp else 4.dp).toPx(), pos,
    )
    // Only the active blip is labelled: the name without its flag, cut to 18 characters and
    // centred below the dot, with x clamped so the text starts inside the canvas.
    if (blip.active) {
      val layout = measurer.measure(
        withoutFlag(blip.name).take(18),
        TextStyle(
          color = if (lit) p.brandText else p.muted,
          fontSize = 11.sp, fontWeight = FontWeight.SemiBold, fontFamily = Vazirmatn,
        ),
      )
      val width = layout.size.width
      val x = (pos.x - width / 2).coerceIn(0f, size.width - width)
      drawText(layout, topLeft = Offset(x, 8.dp.toPx() + pos.y))
    }
  }
}

/** [drawRadar] on [scope], with the animated values still in their states, read as the drawing starts. */
internal fun drawRadar(
  on: Boolean, trouble: Boolean, p: Palette, connecting: Boolean, blips: List<Blip>,
  tone: State<Color>, ring: State<Float>, fast: State<Float>, slow: State<Float>, sweep: State<Float>, ripple: State<Float>,
  mode: Mode, measurer: TextMeasurer, pulse: State<Float>, scope: DrawScope,
) = scope.drawRadar(
  on, trouble, p, connecting, blips, tone.value, ring.value, fast.value, slow.value, sweep.value, ripple.value,
  mode, measurer, pulse.value,
)

/** What RadarScope's connect button tells accessibility services: the action a tap takes in [mode]. */
internal fun SemanticsPropertyReceiver.describeMode(mode: Mode) {
  contentDescription = when (mode) {
    Mode.ON -> "قطع اتصال"
    Mode.CONNECTING -> "لغو اتصال"
    else -> "اتصال"
  }
}

/**
 * The text area under the radar. AnimatedContent is keyed by mode, so each mode change swaps the
 * block with statusTransition. The minimum height of 112dp keeps a short block from shrinking the
 * area.
 */
@Composable
internal fun StatusBlock(
  mode: Mode,
  state: VpnState,
  hasService: Boolean,
  noServers: Boolean,
  server: String?,
  delay: Long?,
  nav: NavHostController,
  vm: AppViewModel,
  onPick: (String?) -> Unit,
) {
  val p = LocalPalette.current
  // These stay as State holders and are handed to StatusBlockContent without being read here.
  val selected = vm.selected.collectAsState()
  val servicesKnown = vm.servicesKnown.collectAsState()
  val offline = vm.offline.collectAsState()

  AnimatedContent(
    targetState = mode,
    modifier = Modifier.fillMaxWidth().padding(top = 14.dp).heightIn(min = 112.dp),
    transitionSpec = {
      statusTransition()
    },
    label = "status",
  ) { target ->
    StatusBlockContent(
      state, server, delay, p, nav, onPick, hasService, noServers,
      selected, servicesKnown, offline,
    ).invoke(this, target)
  }
}

/** StatusBlock's change of mode: the new block fades in rising from a sixth of its height, the old one fades out. */
internal fun AnimatedContentTransitionScope<Mode>.statusTransition(): ContentTransform =
      (fadeIn(tween(260)) + slideInVertically(tween(260)) { it / 6 }) togetherWith fadeOut(tween(140))

/**
 * One line of progress. StatusBlockThin uses stage 0 for a step not started (line dot, muted
 * text), 1 for the current step (sky dot that blinks every 500 ms) and 2 for a finished step
 * (brand dot).
 */
@Composable
internal fun Step(text: String, stage: Int) {
  val p = LocalPalette.current
  val blink by rememberInfiniteTransition("step").animateFloat(
    1f, 0.3f, infiniteRepeatable(tween(500), RepeatMode.Reverse), label = "b",
  )
  Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
    Box(
      Modifier.size(8.dp)
        .graphicsLayer { applyStepAlpha(stage, blink) }
        .clip(CircleShape)
        .background(
          when (stage) {
            1 -> p.sky
            2 -> p.brand
            else -> p.line
          },
        ),
    )
    Text(
      text, color = if (stage == 0) p.muted else p.ink, fontSize = 14.sp,
      maxLines = 1, overflow = TextOverflow.Ellipsis,
    )
  }
}

/** The dot of [Step]: it blinks with [blink] while [stage] is 1, and is opaque otherwise. */
internal fun GraphicsLayerScope.applyStepAlpha(stage: Int, blink: Float) {
  alpha = if (stage == 1) blink else 1f
}

/**
 * The TROUBLE content. A state that is On here means the server stopped answering; a Failed state
 * supplies its own kind, title, message, server and blocking flag.
 */
@Composable
internal fun Trouble(state: VpnState, service: Service?, nav: NavHostController, onRetry: (String?) -> Unit) {
  val p = LocalPalette.current
  val ctx = LocalContext.current
  val f = state as? VpnState.Failed
  val on = state as? VpnState.On
  // Title order: for On, a fixed not-answering text; else the failure's own title; else a text for
  // a DROPPED failure or a generic one. SERVICE failures are amber and all others rose.
  Text(
    if (on != null) "سرور جواب نمی‌دهد"
    else f?.title ?: if (f?.kind == Failure.DROPPED) "اتصال قطع شد" else "اتصال برقرار نشد",
    color = if (f?.kind == Failure.SERVICE) p.amber else p.rose,
    fontSize = 22.sp, fontWeight = FontWeight.Bold,
    textAlign = TextAlign.Center,
  )
  // For On, the message names the silent server; for Failed, its message; otherwise blank.
  Text(
    if (on != null) "لوکیشن «${on.server}» الان جواب نمی‌دهد. یک لوکیشن دیگر را امتحان کنید." else f?.message ?: "",
    modifier = Modifier.widthIn(max = 330.dp),
    color = p.muted, fontSize = 14.sp, textAlign = TextAlign.Center,
    lineHeight = 24.sp,
  )
  Row(
    Modifier.padding(top = 4.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.Top,
  ) {
    // A SERVICE failure with a known service offers buying from the store tab for a trial, or the
    // renew route otherwise.
    if (f?.kind == Failure.SERVICE && service != null) {
      if (service.trial) {
        SoftButton("خرید سرویس", icon = Ic.bag, tint = p.brandText, onClick = { nav.goTab("store") })
      } else {
        SoftButton("تمدید سرویس", icon = Ic.refresh, tint = p.brandText, onClick = { nav.navigate(Routes.renew(service.id)) })
      }
    } else if (on == null && f?.kind != Failure.SERVER) {
      if (f?.kind == Failure.DROPPED) {
        SoftButton("وصل دوباره", icon = Ic.refresh, tint = p.brandText, onClick = { onRetry(null) })
      } else {
        SoftButton("دوباره امتحان کنید", icon = Ic.refresh, tint = p.brandText, onClick = { onRetry(null) })
      }
    } else {
      // Reached for On that is not answering and for SERVER failures. It retries while excluding
      // the failing server, so another location is tried.
      SoftButton("اتصال با لوکیشن دیگر", icon = Ic.bolt, tint = p.brandText, onClick = { onRetry(on?.server ?: f?.server) })
    }
    // A blocking failure offers a full disconnect in place of troubleshooting; SERVICE failures
    // get neither.
    if (f != null && f.blocking) {
      SoftButton("قطع کامل", quiet = true, onClick = { RadarVpnService.disconnect(ctx) })
    } else if (f?.kind != Failure.SERVICE) {
      SoftButton("عیب‌یابی", icon = Ic.pulse, quiet = true, onClick = { nav.navigate("troubleshoot") })
    }
  }
  // The report link needs a service id, and it is left out for SERVICE failures.
  if (service != null && f?.kind != Failure.SERVICE)
    Text(
      "گزارش اختلال",
      modifier = Modifier.clip(Radius.small)
        .press(role = Role.Button, onClick = { nav.navigate(Routes.report(service.id)) })
        .padding(horizontal = 12.dp, vertical = 8.dp),
      color = p.sky, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
    )
}

/**
 * The locations list. States are collected here and passed whole to locationsPage. It measures
 * delays when needed and orders servers with favourites first.
 */
@Composable
fun LocationsScreen(vm: AppViewModel, nav: NavHostController) {
  val p = LocalPalette.current
  val scope = rememberCoroutineScope()
  // The list reads these states itself (locationsPage).
  val serversState = vm.servers.collectAsState()
  val servers by serversState
  val chosenState = vm.chosen.collectAsState()
  val delaysState = vm.delays.collectAsState()
  val servicesState = vm.services.collectAsState()
  val selectedState = vm.selected.collectAsState()
  val measuringState = remember { mutableStateOf(false) }
  var measuring by measuringState
  val favoritesState = vm.session.favorites.collectAsState(emptySet())
  val favorites by favoritesState

  // Measure once when some server has no delay yet.
  LaunchedEffect(servers) {
    if (servers.isNotEmpty() && servers.any { !vm.delays.value.containsKey(it.name) }) {
      measuring = true
      vm.measure()
      measuring = false
    }
  }

  // Favorites sort first because false orders before true. Within each group servers sort by
  // delay, then the unmeasured ones, then those that did not answer.
  val ordered = servers.sortedWith(
    LocationsDelayComparator(compareBy<Server> { !favorites.contains(it.name) }, vm.delays.collectAsState()),
  )
  // Passed as the State itself so the header reads the rotation where it is drawn.
  val spin = rememberInfiniteTransition("spin").animateFloat(
    0f, 360f, infiniteRepeatable(tween(900, easing = LinearEasing)), label = "r",
  )

  // The page header carries the re-measure action; the body is the list built by locationsPage.
  Page(
    "انتخاب لوکیشن", { nav.popBackStack() },
    actions = {
      LocationsPageContent(scope, vm, measuringState, serversState, p, spin)(this)
    },
  ) {
    locationsPage(
      ordered, servicesState, vm, selectedState, p, nav, serversState, chosenState, favoritesState,
      measuringState, scope, delaysState,
    )
  }
}

/**
 * The locations page's list: the service chips, the automatic choice, then every server with its
 * ping and favourite star. The states are read here as LocationsScreen reads them.
 */
internal fun LazyListScope.locationsPage(
  ordered: List<Server>,
  servicesState: State<List<Service>>,
  vm: AppViewModel,
  selectedState: State<Service?>,
  p: Palette,
  nav: NavController,
  serversState: State<List<Server>>,
  chosenState: State<Server?>,
  favoritesState: State<Set<String>>,
  measuringState: State<Boolean>,
  scope: CoroutineScope,
  delaysState: State<Map<String, Long>>,
) {
  val services by servicesState
  val selected by selectedState
  val servers by serversState
  val chosen by chosenState
  val favorites by favoritesState
  val measuring by measuringState
  val delays by delaysState
  // Service chips appear only with more than one service. A tap calls vm.select, and the selected
  // chip is outlined in brand.
  if (services.size > 1) item {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
      services.forEach { service ->
        val current = selected?.id == service.id
        Text(
          service.title,
          modifier = Modifier.clip(Radius.small)
            .border(1.dp, if (current) p.brand else p.line, Radius.small)
            .press(onClick = { vm.select(service) })
            .padding(horizontal = 12.dp, vertical = 8.dp),
          color = if (current) p.brandText else p.muted, fontSize = 13.sp,
        )
      }
    }
  }

  // Auto — fastest one-tap.
  item { LocationsItemContent(p, vm, nav, chosenState)(this) }

  item { SectionLabel("لوکیشن‌ها") }
  // A placeholder bar until servers arrive.
  if (servers.isEmpty()) item { SkeletonBar() }

  // Items are keyed by server name, so each name must appear once in ordered for the lazy list to
  // accept the keys.
  items(ordered, key = { it.name }) { s ->
    val picked = chosen?.name == s.name
    val favorite = favorites.contains(s.name)
    Row(
      Modifier.fillMaxWidth().clip(Radius.card).background(p.surface)
        .border(1.dp, if (picked) p.brand else p.line, Radius.card)
        .press(label = withoutFlag(s.name), onClick = ServerSelectAction(vm, s, nav))
        .semantics(properties = SelectedDescription(picked))
        .padding(horizontal = 14.dp, vertical = 12.dp),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      RadioDot(picked)
      FlagDot(s.name)
      Text(
        withoutFlag(s.name), Modifier.weight(1f), color = p.ink, fontSize = 14.sp,
        maxLines = 1, overflow = TextOverflow.Ellipsis,
      )
      // The placeholder shows only while a measurement runs and this server has no delay yet;
      // otherwise the bars get the delay or null.
      if (measuring && delays[s.name] == null) SkeletonBar() else PingBars(delays[s.name])
      // An 18dp star drawn behind its box, amber when the server is a favourite, with its own
      // semantics and tap.
      Box(
        Modifier.size(18.dp)
          .drawStarFill(if (favorite) p.amber else p.line)
          .semantics(properties = FavoriteDescription(favorite))
          .press(onClick = FavoriteLauncher(scope, vm, s)),
      )
    }
  }
}

/**
 * Paints the star behind the content, sized to the modifier's box.
 */
private fun Modifier.drawStarFill(color: Color): Modifier = drawBehind {
  drawStar(color)
}

/** The favourite star, filled with [color], drawn to the size of the scope. */
@JvmName("drawStar")
internal fun DrawScope.drawStar(color: Color) {
  // Star outline on a 24-unit grid, scaled to the box.
  val u = size.minDimension / 24f
  // Ten points alternate outer tips and inner corners, starting from the top tip at (12, 2). In
  // the 18dp box u is 0.75dp, so the top tip sits 1.5dp from the top.
  val star = Path().apply {
    moveTo(12f * u, 2f * u)
    lineTo(15.1f * u, 8.3f * u)
    lineTo(22f * u, 9.3f * u)
    lineTo(17f * u, 14.2f * u)
    lineTo(18.2f * u, 21f * u)
    lineTo(12f * u, 17.8f * u)
    lineTo(5.8f * u, 21f * u)
    lineTo(7f * u, 14.2f * u)
    lineTo(2f * u, 9.3f * u)
    lineTo(8.9f * u, 8.3f * u)
    close()
  }
  drawPath(star, color)
}

/**
 * A 56 by 12dp rounded bar whose alpha swings from 0.4 to 0.9 and back every 700 ms, used while
 * data is pending.
 */
@Composable
private fun SkeletonBar() {
  val p = LocalPalette.current
  val shimmer by rememberInfiniteTransition("sk").animateFloat(
    0.4f, 0.9f, infiniteRepeatable(tween(700), RepeatMode.Reverse), label = "a",
  )
  Box(
    Modifier.size(56.dp, 12.dp).graphicsLayer { alpha = shimmer }
      .clip(RoundedCornerShape(6.dp)).background(p.line),
  )
}

/**
 * A 22dp ring, brand when selected. Its inner dot springs from 0 to 10dp with damping 0.5, so it
 * overshoots a little on selection.
 */
@Composable
fun RadioDot(selected: Boolean) {
  val p = LocalPalette.current
  val dot by animateDpAsState(if (selected) 10.dp else 0.dp, spring(dampingRatio = 0.5f), label = "dot")
  Box(
    Modifier.size(22.dp).clip(CircleShape).border(2.dp, if (selected) p.brand else p.line, CircleShape),
    contentAlignment = Alignment.Center,
  ) {
    Box(Modifier.size(dot).clip(CircleShape).background(p.brand))
  }
}

/**
 * The speed test page. It runs vm.speedTest against one server and shows megabits per second, ping
 * and any error.
 */
@Composable
fun SpeedTestScreen(vm: AppViewModel, nav: NavHostController) {
  val p = LocalPalette.current
  val scope = rememberCoroutineScope()
  val state by RadarVpnService.current.collectAsState()
  val chosen by vm.chosen.collectAsState()
  val servers by vm.servers.collectAsState()
  // Priority: the manual pick, then the server the open session uses, then the first server. With
  // no servers it is null and the button does nothing.
  val s = chosen
    ?: servers.firstOrNull { it.name == (state as? VpnState.On)?.server }
    ?: servers.firstOrNull()
  var running by remember { mutableStateOf(false) }
  // -1 marks a value not yet measured, for both speed and latency.
  var speed by remember { mutableLongStateOf(-1L) }
  // Kept as the holder so SpeedTestCardsItem can read the ping.
  val latencyState = remember { mutableLongStateOf(-1L) }
  var latency by latencyState
  var err by remember { mutableStateOf<String?>(null) }

  Page("تست سرعت", { nav.popBackStack() }) {
    item {
      SpeedFigure(p, speed, running)
    }
    item { SpeedTestCardsItem(p, latencyState, s)(this) }
    err?.let { message ->
      item { SpeedTestNoticeItem(message, p)(this) }
    }
    item {
      SoftButton(
        if (running) "در حال سنجش…" else "شروع تست سرعت",
        onClick = {
          if (s != null && !running) scope.launch {
            // Earlier results and the error are cleared before the test, so the figures show
            // dashes while it runs.
            running = true
            err = null
            speed = -1L
            latency = -1L
            try {
              // Returns the ping and the speed in bits per second, taken apart into two values.
              val (ping, bitsPerSecond) = vm.speedTest(s, SPEED_URL)
              latency = ping
              speed = bitsPerSecond
            } catch (e: Exception) {
              // Any exception from the test shows one fixed message.
              err = "لطفاً اتصال را روشن نگه دارید."
            } finally {
              running = false
            }
          }
        },
      )
    }
    item { SpeedTestHintItem(p)(this) }
  }
}

/** A speed test's figure: the measured megabits per second, or a dash until measured. */
@Composable
internal fun SpeedFigure(p: Palette, speed: Long, running: Boolean)
{
      Column(
        Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        // Bits per second over one million, with one decimal place. For example, 23,456,789 shows
        // as 23.5.
        Text(
          if (speed >= 0) fa(String.format(Locale.US, "%.1f", speed / 1_000_000.0)) else "—",
          color = p.ink, fontSize = 48.sp, fontWeight = FontWeight.ExtraBold,
        )
        Text(if (running) "در حال سنجش…" else "مگابیت در ثانیه", color = p.muted, fontSize = 12.sp)
      }
}

/**
 * The speed test's gauge: a three-quarter track in the palette's line colour, the measured share
 * of the scale over it in brand ([level], 0 to 1) and, while [running], a short arc that moves
 * along the track with [sweep], an infinite transition's value from 0 to 1.
 */
internal fun DrawScope.drawGauge(p: Palette, running: MutableState<Boolean>, sweep: State<Float>, level: State<Float>) {
  // The arc square shrinks by one stroke width, so the round caps stay inside. On a 200dp canvas
  // with a 10dp stroke the square is 190dp, inset by 5dp.
  val w = 10.dp.toPx()
  val d = size.minDimension - w
  val topLeft = Offset((size.width - d) / 2, (size.height - d) / 2)
  val arcSize = Size(d, d)
  // Angles run clockwise from 3 o'clock, so starting at 135 degrees and sweeping 270 leaves a gap
  // at the bottom. A level of 0.5 fills 135 degrees.
  drawArc(p.line, 135f, 270f, false, topLeft, arcSize, style = Stroke(w, cap = StrokeCap.Round))
  drawArc(p.brand, 135f, 270f * level.value.coerceIn(0f, 1f), false, topLeft, arcSize, style = Stroke(w, cap = StrokeCap.Round))
  if (running.value) {
    // The 30-degree marker starts at 135 + 240 × sweep, so at sweep 1 it ends at 405 degrees, the
    // end of the track.
    drawArc(p.sky, 135f + 240f * sweep.value, 30f, false, topLeft, arcSize, style = Stroke(w, cap = StrokeCap.Round))
  }
}

/**
 * The speed test page's items for one server, measured without the view model: the button runs
 * the test through [SpeedTestButtonItem], which fills the speed, ping and error states.
 */
internal fun LazyListScope.speedTestPage(
  p: Palette,
  speedState: MutableLongState,
  runningState: MutableState<Boolean>,
  ping: MutableLongState,
  s: Server?,
  errState: MutableState<String?>,
  scope: CoroutineScope,
) {
  // The delegates are read while the list is built, so the items reflect the values of that build.
  val speed by speedState
  val running by runningState
  val err by errState
  item {
    SpeedFigure(p, speed, running)
  }
  item { SpeedTestCardsItem(p, ping, s)(this) }
  err?.let { message ->
    item { SpeedTestNoticeItem(message, p)(this) }
  }
  item { SpeedTestButtonItem(s, scope, runningState, errState, speedState, ping)(this) }
  item { SpeedTestHintItem(p)(this) }
}

/** The measured ping of a speed test: the figure in ms and its bars; a dash until measured. */
@Composable
internal fun pingCard(palette: Palette, ping: MutableLongState) {
  // A ping of -1 or below counts as not measured: the figure shows a dash and the bars get null.
  val ms = ping.longValue.takeIf { it >= 0 }
  Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
    Column(Modifier.weight(1f)) {
      Text("پینگ", color = palette.muted, fontSize = 12.sp)
      Text(ms?.let { ltr(fa(it) + " ms") } ?: "—", color = palette.ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
    PingBars(ms)
  }
}

/** The location a speed test runs through, or a hint when there is none. */
@Composable
internal fun serverCard(palette: Palette, server: Server?) {
  Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
    server?.let { FlagDot(it.name) }
    Text(
      server?.let { withoutFlag(it.name) } ?: "لوکیشنی انتخاب نشده است",
      Modifier.weight(1f), color = palette.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
    )
  }
}

/**
 * ConnectTab's connect button: cancels a connect still preparing, asks for VPN consent (and on API
 * 33+ the notification permission) before connecting through [connect], or disconnects.
 */
internal fun toggleConnection(
  preparingState: MutableState<Boolean>,
  jobState: MutableState<Job?>,
  state: VpnState,
  ctx: Context,
  notificationPermission: ActivityResultLauncher<String>,
  launcher: ActivityResultLauncher<Intent>,
  connect: () -> Unit,
) {
  val preparing by preparingState
  val job by jobState
  // While a connect is still preparing, the tap cancels that coroutine and also tells the service
  // to disconnect.
  if (preparing) {
    job?.cancel()
    RadarVpnService.disconnect(ctx)
  } else if (state !is VpnState.On && state !is VpnState.Connecting) {
    // The permission request is launched without waiting for its answer; consent and connecting go
    // on at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
    // VpnService.prepare returns an Intent only when the user must still grant VPN consent. With
    // null, consent already exists and the connect starts directly.
    val intent = VpnService.prepare(ctx)
    if (intent != null) launcher.launch(intent) else connect()
  } else {
    RadarVpnService.disconnect(ctx)
  }
}

/**
 * The VPN consent screen's result: connects through [connect] when the user allowed it, otherwise
 * says why nothing connects.
 */
internal fun onVpnConsent(res: ActivityResult, vm: AppViewModel, connect: () -> Unit) {
  if (res.resultCode == Activity.RESULT_OK) {
    connect()
  } else {
    vm.message.value = "بدون اجازه‌ی VPN اتصال ساخته نمی‌شود."
  }
}

/**
 * Starts a connect that avoids the server named [exclude], unless one is already [preparing]. The
 * job is kept in [job] so the toggle can cancel it, and preparing clears even on cancellation.
 */
internal fun connect(
  scope: CoroutineScope,
  preparing: MutableState<Boolean>,
  vm: AppViewModel,
  ctx: Context,
  job: MutableState<Job?>,
  exclude: String?,
) {
  // The flag is set inside the coroutine, and the finally block clears it even when the job is
  // cancelled.
  if (preparing.value) return
  job.value = scope.launch {
    preparing.value = true
    try {
      vm.connect(ctx, exclude)
    } finally {
      preparing.value = false
    }
  }
}

/**
 * Picks a colour for remaining traffic (fraction, 0 to 1) and days. Checks run in order: no
 * traffic or days at or below 0 gives rose even for a trial; a trial otherwise stays brand; 15% or
 * less, or 3 days or less, gives amber. For example, 0.15 with 10 days gives amber, and 0.5 with 2
 * days gives amber.
 */
fun toneFor(fraction: Float, daysLeft: Int?, p: Palette, trial: Boolean = false): Color = when {
  fraction <= 0f || (daysLeft != null && daysLeft <= 0) -> p.rose
  trial -> p.brand
  fraction <= 0.15f || (daysLeft != null && daysLeft <= 3) -> p.amber
  else -> p.brand
}

/** A plainer form of [StatusBlock]; nothing calls it, [StatusBlock] is the one in use. */
@Composable
private fun StatusBlockThin(
  mode: Mode,
  state: VpnState,
  preparing: Boolean,
  hasServers: Boolean,
  server: String?,
  delay: Long?,
  nav: NavHostController,
  vm: AppViewModel,
  onRetry: (String?) -> Unit,
) {
  val p = LocalPalette.current
  val selected by vm.selected.collectAsState()
  val servicesKnown by vm.servicesKnown.collectAsState()
  val offline by vm.offline.collectAsState()

  AnimatedContent(
    targetState = mode,
    modifier = Modifier.fillMaxWidth().padding(top = 14.dp).heightIn(min = 112.dp),
    transitionSpec = {
      (fadeIn(tween(260)) + slideInVertically(tween(260)) { it / 6 }) togetherWith fadeOut(tween(140))
    },
    label = "status",
  ) { target ->
    Column(
      Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // Each branch builds the block for the mode being animated to.
      when (target) {
        Mode.ON -> {
          Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            LiveDot()
            Text(server?.let { withoutFlag(it) } ?: "", color = p.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            PingBars(delay)
          }
          // Remembered when the ON block enters, so the clock counts from the block's appearance,
          // not from the session's start, and restarts if ON is left and entered again.
          val since = remember { System.currentTimeMillis() }
          ConnectedClock(since)
        }
        Mode.TROUBLE -> Trouble(state, selected, nav, onRetry)
        Mode.CONNECTING -> {
          // While preparing, the first step is current and the second pending. Once the service
          // reports Connecting, the first is done and the server step is current.
          Step("آماده‌سازی اتصال", if (preparing) 1 else 2)
          Step(server?.let { withoutFlag(it) } ?: "خودکار، سریع‌ترین", if (preparing) 0 else 1)
        }
        // OFF cases in order: no internet, then known services with none selected, then no servers
        // yet, then the tap hint.
        Mode.OFF -> when {
          offline -> Text("اینترنت در دسترس نیست", color = p.muted, fontSize = 14.sp)
          servicesKnown && selected == null -> Text("سرویس فعالی ندارید", color = p.muted, fontSize = 14.sp)
          !hasServers -> SkeletonBar()
          else -> Text("برای اتصال ضربه بزنید", color = p.muted, fontSize = 14.sp)
        }
      }
    }
  }
}

/** A plainer form of [ConnectTab]; nothing calls it, [ConnectTab] is the one in use. */
@Composable
private fun ConnectTabThin(vm: AppViewModel, nav: NavHostController) {
  val p = LocalPalette.current
  val ctx = LocalContext.current
  val haptic = LocalView.current
  val scope = rememberCoroutineScope()

  // Connection state comes from the running service.
  val state by RadarVpnService.current.collectAsState()
  val selected by vm.selected.collectAsState()
  val servers by vm.servers.collectAsState()
  val chosen by vm.chosen.collectAsState()
  val delays by vm.delays.collectAsState()
  val account by vm.account.collectAsState()
  val offline by vm.offline.collectAsState()
  val internet by vm.internet.collectAsState()
  val message by vm.message.collectAsState()
  val busy by vm.busy.collectAsState()
  val update by vm.update.collectAsState()

  // Text of the status notice the user closed.
  var dismissedNotice by rememberSaveable { mutableStateOf<String?>(null) }
  var preparing by remember { mutableStateOf(false) }
  var job by remember { mutableStateOf<Job?>(null) }

  fun connect(exclude: String? = null) {
    if (preparing) return
    job = scope.launch {
      preparing = true
      try {
        vm.connect(ctx, exclude)
      } finally {
        preparing = false
      }
    }
  }

  val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
    if (res.resultCode == Activity.RESULT_OK) {
      connect()
    } else {
      vm.message.value = "بدون اجازه‌ی VPN اتصال ساخته نمی‌شود."
    }
  }
  val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}

  // The same decision as toggleConnection, written against the local delegates.
  val toggle: () -> Unit = {
    if (preparing) {
      job?.cancel()
      RadarVpnService.disconnect(ctx)
    } else if (state !is VpnState.On && state !is VpnState.Connecting) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
      val intent = VpnService.prepare(ctx)
      if (intent != null) launcher.launch(intent) else connect()
    } else {
      RadarVpnService.disconnect(ctx)
    }
  }

  val connecting = state is VpnState.Connecting
  val mode = when {
    connecting || (preparing && state !is VpnState.On) -> Mode.CONNECTING
    state is VpnState.On && (state as? VpnState.On)?.answering == true -> Mode.ON
    state !is VpnState.On && state !is VpnState.Failed -> Mode.OFF
    else -> Mode.TROUBLE
  }
  val onBtn = mode == Mode.ON

  var lastMode by remember { mutableStateOf(mode) }
  LaunchedEffect(mode) {
    if (lastMode == Mode.CONNECTING && mode == Mode.ON)
      haptic.performHapticFeedback(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.LONG_PRESS)
    if (lastMode != Mode.TROUBLE && mode == Mode.TROUBLE)
      haptic.performHapticFeedback(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.REJECT else HapticFeedbackConstants.LONG_PRESS)
    lastMode = mode
  }

  // Server shown: the open session's, else the one being connected to, else the manual pick.
  val active: String? = ((state as? VpnState.On)?.server
    ?: (state as? VpnState.Connecting)?.server?.takeIf { it.isNotEmpty() })
    ?: chosen?.name

  Column(Modifier.fillMaxSize().background(p.bg).statusBarsPadding()) {
    Row(
      Modifier.fillMaxWidth().heightIn(min = 64.dp).padding(horizontal = 20.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      RadarMark(34)
      val bootstrap by vm.bootstrap.collectAsState()
      Text(
        bootstrap?.brand?.name?.takeIf { it.isNotBlank() } ?: "رادار اسپید",
        modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
        color = p.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold,
      )
      val unread = account?.unreadNotifications ?: 0
      Box {
        IconButtonBox(
          Ic.bell, if (unread > 0) "اطلاعیه‌ها، ${fa(unread)} خوانده‌نشده" else "اطلاعیه‌ها",
          onClick = { nav.navigate("notifications") },
        )
        Box(Modifier.align(Alignment.TopStart).padding(start = 6.dp, top = 6.dp)) {
          Badge(unread)
        }
      }
    }

    Column(Modifier.padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
      if (busy) {
        LinearProgressIndicator(
          modifier = Modifier.fillMaxWidth().height(2.dp).clip(RoundedCornerShape(1.dp)),
          color = p.brand,
          trackColor = p.line,
          strokeCap = StrokeCap.Butt,
          gapSize = 0.dp,
        )
      }
      selected?.let { service ->
        ServiceStrip(service) { nav.navigate(Routes.service(service.id)) }
      }

      Reveal(offline) {
        Notice(internet.notice)
      }

      val statusNotice = account?.statusNotice?.takeIf { it.text != dismissedNotice }
      Reveal(statusNotice != null) {
        val text = statusNotice?.text.orEmpty()
        // A tap records this notice's text as closed, which hides it until a notice with other
        // text arrives.
        Box(Modifier.press(label = text, onClick = { dismissedNotice = text })) {
          Notice(text, p.amber)
        }
      }

      val offer = update
      Reveal(offer != null && !offer.forced) {
        // A tap on the update notice opens the update route.
        Box(Modifier.press(label = "نسخه جدید آماده است.", onClick = { nav.navigate("update") })) {
          Notice("نسخه جدید آماده است.", p.brand)
        }
      }
      Reveal(message != null) {
        // A tap clears the view model's message, which hides the notice.
        Box(Modifier.press(onClick = { vm.message.value = null })) {
          Notice(message.orEmpty(), p.rose)
        }
      }
    }

    Box(
      Modifier.weight(1f).fillMaxWidth().padding(horizontal = 20.dp),
      contentAlignment = Alignment.Center,
    ) {
      Column(horizontalAlignment = Alignment.CenterHorizontally) {
        RadarScope(
          mode = mode,
          blips = servers.mapNotNull { s -> delays[s.name]?.let { Blip(name = s.name, ms = it, active = s.name == active) } },
          diameter = 260.dp,
          enabled = true,
          onClick = toggle,
        )
        // onRetry forwards the server to exclude into connect.
        StatusBlockThin(
          mode = mode,
          state = state,
          preparing = preparing,
          hasServers = servers.isNotEmpty(),
          server = active,
          delay = active?.let { delays[it] },
          nav = nav,
          vm = vm,
          onRetry = { exclude -> connect(exclude) },
        )
      }
    }

    // Location row
    Row(
      Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 14.dp),
      horizontalArrangement = Arrangement.spacedBy(10.dp),
      verticalAlignment = Alignment.Top,
    ) {
      Row(
        Modifier.weight(1f).heightIn(min = 66.dp)
          .clip(Radius.card).background(p.surface)
          .border(1.dp, p.line, Radius.card)
          .press(label = "انتخاب لوکیشن", onClick = { nav.navigate("locations") })
          .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        if (active != null) {
          FlagDot(active)
        } else {
          Box(Modifier.size(34.dp).clip(CircleShape).background(p.brandSoft), contentAlignment = Alignment.Center) {
            Glyph(Ic.bolt, p.brandText, 18.dp)
          }
        }
        Column(Modifier.weight(1f)) {
          Text("لوکیشن", color = p.muted, fontSize = 12.sp)
          Text(
            chosen?.let { withoutFlag(it.name) } ?: active?.let { "خودکار (${withoutFlag(it)})" } ?: "خودکار، سریع‌ترین",
            color = p.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis,
          )
        }
        if (active != null && delays[active] != null) PingBars(delays[active])
        Glyph(Ic.chevron, p.faint, 18.dp)
      }
      androidx.compose.animation.AnimatedVisibility(
        visible = onBtn,
        enter = fadeIn() + scaleIn(spring(stiffness = 400f), initialScale = 0.8f),
        exit = fadeOut() + scaleOut(spring(stiffness = 400f), targetScale = 0.8f),
      ) {
        // A 66dp square that opens the speed test route.
        Box(
          Modifier.size(66.dp).clip(Radius.card).background(p.surface)
            .border(1.dp, p.line, Radius.card)
            .press(label = "تست سرعت", onClick = { nav.navigate("speedtest") }),
          contentAlignment = Alignment.Center,
        ) {
          Glyph(Ic.speed, p.brandText, 22.dp)
        }
      }
    }
  }
}

/** A plainer form of [LocationsScreen]; nothing calls it, [LocationsScreen] is the one in use. */
@Composable
private fun LocationsScreenThin(vm: AppViewModel, nav: NavHostController) {
  val p = LocalPalette.current
  val scope = rememberCoroutineScope()
  val servers by vm.servers.collectAsState()
  val chosen by vm.chosen.collectAsState()
  val delays by vm.delays.collectAsState()
  val services by vm.services.collectAsState()
  val selected by vm.selected.collectAsState()
  var measuring by remember { mutableStateOf(false) }
  val favorites by vm.session.favorites.collectAsState(emptySet())

  // Measure once when some server has no delay yet.
  LaunchedEffect(servers) {
    if (servers.isNotEmpty() && servers.any { !vm.delays.value.containsKey(it.name) }) {
      measuring = true
      vm.measure()
      measuring = false
    }
  }

  // Favourites first, then by delay within each group. Unmeasured servers sort as Long.MAX_VALUE,
  // so they go last, and sortedWith is stable, so ties keep the list's order.
  val ordered = servers.sortedWith(
    compareBy<Server> { !favorites.contains(it.name) }.thenBy { delays[it.name] ?: Long.MAX_VALUE },
  )
  val spin by rememberInfiniteTransition("spin").animateFloat(
    0f, 360f, infiniteRepeatable(tween(900, easing = LinearEasing)), label = "r",
  )

  Page(
    "انتخاب لوکیشن", { nav.popBackStack() },
    actions = {
      Box(Modifier.graphicsLayer { rotationZ = if (measuring) spin else 0f }) {
        IconButtonBox(
          Ic.refresh, "سنجش دوباره تأخیر",
          onClick = {
            if (!measuring && servers.isNotEmpty()) scope.launch {
              measuring = true
              vm.measure()
              measuring = false
            }
          },
        )
      }
    },
  ) {
    if (services.size > 1) item {
      Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        services.forEach { service ->
          val current = selected?.id == service.id
          Text(
            service.title,
            modifier = Modifier.clip(Radius.small)
              .border(1.dp, if (current) p.brand else p.line, Radius.small)
              .press(onClick = { vm.select(service) })
              .padding(horizontal = 12.dp, vertical = 8.dp),
            color = if (current) p.brandText else p.muted, fontSize = 13.sp,
          )
        }
      }
    }

    // Auto — fastest one-tap.
    item {
      // No chosen server means the automatic choice; a tap clears the choice and returns to the
      // previous screen.
      val auto = chosen == null
      Row(
        Modifier.fillMaxWidth().clip(Radius.card).background(p.surface)
          .border(1.dp, if (auto) p.brand else p.line, Radius.card)
          .press(label = "خودکار", onClick = { vm.choose(null); nav.popBackStack() })
          .padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        RadioDot(auto)
        Column(Modifier.weight(1f)) {
          Text("خودکار", color = p.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
          Text("سریع‌ترین لوکیشن الان / وصل کردن یک‌ضرب", color = p.muted, fontSize = 12.sp)
        }
        Glyph(Ic.bolt, p.brandText, 18.dp)
      }
    }

    item { SectionLabel("لوکیشن‌ها") }
    if (servers.isEmpty()) item { SkeletonBar() }

    items(ordered, key = { it.name }) { s ->
      val picked = chosen?.name == s.name
      val favorite = favorites.contains(s.name)
      Row(
        Modifier.fillMaxWidth().clip(Radius.card).background(p.surface)
          .border(1.dp, if (picked) p.brand else p.line, Radius.card)
          .press(label = withoutFlag(s.name), onClick = { vm.choose(s); nav.popBackStack() })
          .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        RadioDot(picked)
        FlagDot(s.name)
        Text(
          withoutFlag(s.name), Modifier.weight(1f), color = p.ink, fontSize = 14.sp,
          maxLines = 1, overflow = TextOverflow.Ellipsis,
        )
        if (measuring && delays[s.name] == null) SkeletonBar() else PingBars(delays[s.name])
        Box(
          Modifier.size(18.dp)
            .drawStarFill(if (favorite) p.amber else p.line)
            .press(onClick = { scope.launch { vm.session.toggleFavorite(s.name) } }),
        )
      }
    }
  }
}

/** A plainer form of [SpeedTestScreen]; nothing calls it, [SpeedTestScreen] is the one in use. */
@Composable
private fun SpeedTestScreenThin(vm: AppViewModel, nav: NavHostController) {
  val p = LocalPalette.current
  val scope = rememberCoroutineScope()
  val state by RadarVpnService.current.collectAsState()
  val chosen by vm.chosen.collectAsState()
  val servers by vm.servers.collectAsState()
  val s = chosen
    ?: servers.firstOrNull { it.name == (state as? VpnState.On)?.server }
    ?: servers.firstOrNull()
  var running by remember { mutableStateOf(false) }
  var speed by remember { mutableLongStateOf(-1L) }
  var latency by remember { mutableLongStateOf(-1L) }
  var err by remember { mutableStateOf<String?>(null) }

  Page("تست سرعت", { nav.popBackStack() }) {
    item {
      Column(
        Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        Text(
          if (speed >= 0) fa(String.format(Locale.US, "%.1f", speed / 1_000_000.0)) else "—",
          color = p.ink, fontSize = 48.sp, fontWeight = FontWeight.ExtraBold,
        )
        Text(if (running) "در حال سنجش…" else "مگابیت در ثانیه", color = p.muted, fontSize = 12.sp)
      }
    }
    item {
      Row(
        Modifier.fillMaxWidth().clip(Radius.card).background(p.surface)
          .border(1.dp, p.line, Radius.card)
          .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        s?.let { FlagDot(it.name) }
        Text(
          s?.let { withoutFlag(it.name) } ?: "لوکیشنی انتخاب نشده است",
          Modifier.weight(1f), color = p.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
        )
        // A latency of -1 is turned into null, so the bars show as not measured.
        PingBars(latency.takeIf { it >= 0 })
      }
    }
    err?.let { message ->
      item { Text(message, color = p.rose, fontSize = 12.sp) }
    }
    item {
      SoftButton(
        if (running) "در حال سنجش…" else "شروع تست سرعت",
        onClick = {
          if (s != null && !running) scope.launch {
            running = true
            err = null
            speed = -1L
            latency = -1L
            try {
              val (ping, bitsPerSecond) = vm.speedTest(s, SPEED_URL)
              latency = ping
              speed = bitsPerSecond
            } catch (e: Exception) {
              err = "لطفاً اتصال را روشن نگه دارید."
            } finally {
              running = false
            }
          }
        },
      )
    }
    item {
      Text(
        "مجموعاً ۲۵ مگابایت دانلود می‌شود. پیشنهاد اکید: از وای‌فای استفاده کنید.",
        color = p.muted, fontSize = 11.sp, textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
      )
    }
  }
}
