/*
 * Builds the Compose login flow: a phone-number screen, a code screen, the SMS consent auto-fill,
 * and the radar drawings shown beside them. MobileScreen collects a number and either a password
 * or nothing, then passes them to its onPassword or onSend callback. CodeScreen holds the typed
 * code, name and passwords in local Compose state and reports them through onVerify. SmsCode feeds
 * CodeScreen the code read from an incoming SMS after the user allows it. All fields share
 * LtrField or PasswordField styling through fieldColors, and every colour is read from
 * LocalPalette.
 */
@file:JvmName("LoginScreensKt")

package com.quabevex.app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.delay

/**
 * Screen for entering the SMS code. When state.sent.newAccount is set, it also collects a full
 * name and a password twice, so the same call can create the account. Input stays in local state;
 * nothing is sent until the button, or an auto-filled code for an existing account, calls
 * onVerify.
 */
@Composable
fun CodeScreen(
    state: Screen.Code,
    busy: Boolean,
    onVerify: (code: String, name: String?, pass: String?) -> Unit,
    onResend: () -> Unit,
    onBack: () -> Unit,
) {
    val palette = LocalPalette.current
    val newAcc = state.sent.newAccount
    // Code and both passwords use plain remember, so they are lost if the activity is recreated,
    // while fullName uses rememberSaveable and survives.
    var code by remember { mutableStateOf("") }
    var fullName by rememberSaveable { mutableStateOf("") }
    var pass1 by remember { mutableStateOf("") }
    var pass2 by remember { mutableStateOf("") }
    // Keyed on state.sent, so each new sent object (for example after a resend) restarts the
    // countdown from its resendIn value.
    var secondsLeft by remember(state.sent) { mutableIntStateOf(state.sent.resendIn) }

    // An existing account needs nothing but the code, so a code read from the SMS is submitted at
    // once unless a request is already busy. For a new account it only fills the field, because
    // the name and passwords are still needed.
    SmsCode(
        key = state.sent,
        codeLength = state.sent.codeLength,
        onCode = { c -> code = c; if (!newAcc && !busy) onVerify(c, null, null) },
    )

    // Restarts whenever state.sent changes. It counts down once per second, so resendIn 60 enables
    // the resend button after about 60 seconds, and resendIn 0 enables it at once.
    LaunchedEffect(state.sent) {
        while (secondsLeft > 0) { delay(1000); secondsLeft-- }
    }

    Column(
        Modifier.fillMaxSize().background(palette.bg).systemBarsPadding().imePadding()
            .verticalScroll(rememberScrollState()).padding(horizontal = 24.dp, vertical = 40.dp),
    ) {
        Spacer(Modifier.height(24.dp))
        IconTile(if (newAcc) Ic.userPlus else Ic.chat, palette.brandText, palette.brandSoft, size = 56.dp)
        Spacer(Modifier.height(20.dp))
        Text(
            if (newAcc) "ساخت حساب تازه" else "کد ورود را وارد کنید",
            color = palette.ink, fontSize = 26.sp, fontWeight = FontWeight.Bold,
        )
        Text(
            if (newAcc) "با شماره\u200cی ${ltr(fa(state.mobile))} حسابی نداریم. کد پیامک\u200cشده را بنویسید و حساب\u200cتان را بسازید." else "کد ورود برای ${ltr(fa(state.mobile))} پیامک شد.",
            color = palette.muted, fontSize = 15.sp, lineHeight = 27.sp, modifier = Modifier.padding(top = 10.dp),
        )

        Column(Modifier.padding(top = 28.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (newAcc) Text("کد پیامک\u200cشده", color = palette.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            // The placeholder shows one dash per expected digit; a code length of 5 gives "-----".
            val codeLen = state.sent.codeLength
            // Keep only Latin digits, up to the expected code length.
            LtrField(
                value = code,
                onChange = { code = asciiDigits(it).filter { c -> c in '0'..'9' }.take(codeLen) },
                placeholder = "-".repeat(state.sent.codeLength),
                type = KeyboardType.NumberPassword,
                big = true,
            )

            if (newAcc) {
                Text("نام و نام خانوادگی", color = palette.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(top = 12.dp))
                // The name is cut to 80 characters as it is typed; it is trimmed only when the
                // continue check runs and when it is submitted.
                OutlinedTextField(
                    value = fullName,
                    onValueChange = { fullName = it.take(80) },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp),
                    colors = fieldColors(),
                )
                Text("رمز عبور", color = palette.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(top = 12.dp))
                // Each password is cut to 128 characters as it is typed.
                PasswordField(pass1, { pass1 = it.take(128) })
                Text("دست\u200cکم ۶ کاراکتر؛ حرف، عدد یا هر دو. با این رمز در سایت هم وارد می\u200cشوید.",
                    color = palette.muted, fontSize = 12.sp, lineHeight = 20.sp)
                Text("تکرار رمز عبور", color = palette.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(top = 12.dp))
                PasswordField(pass2, { pass2 = it.take(128) })
                // The mismatch warning waits until something is typed in the second field, so it
                // does not show while that field is still empty.
                if (pass2.isNotEmpty() && pass2 != pass1)
                    Text("دو رمز یکی نیستند.", color = palette.rose, fontSize = 13.sp)
            }
            val error = state.error
            if (error != null) Text(error, color = palette.rose, fontSize = 14.sp)
        }

        // Needs a full-length code and, for a new account, a trimmed name of at least 2 characters
        // and two equal passwords of at least 6. With codeLength 5, "1234" fails; a name of " A "
        // trims to 1 character and fails; "abc123" typed twice passes.
        val canContinue = code.length == state.sent.codeLength &&
            (!newAcc || (fullName.trim().length >= 2 && pass1.length >= 6 && pass1 == pass2))
        // Submits the trimmed name, as checked above, and the first password only, since
        // canContinue has already ensured it equals the second.
        PrimaryButton(
            text = if (newAcc) "ساخت حساب و ورود" else "ورود",
            busy,
            enabled = canContinue,
            modifier = Modifier.padding(top = 20.dp),
            onClick = {
                if (newAcc) onVerify(code, fullName.trim(), pass1)
                else onVerify(code, null, null)
            },
        )

        Row(Modifier.fillMaxWidth().padding(top = 4.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            // Resend is allowed only once the countdown reaches exactly zero and no request is in
            // progress.
            TextButton(onClick = onResend, enabled = secondsLeft == 0 && !busy) {
                Text(
                    if (secondsLeft > 0) "ارسال دوباره\u200cی کد تا ${fa(secondsLeft.toString())} ثانیه"
                    else "ارسال دوباره\u200cی کد",
                    color = if (secondsLeft > 0) palette.muted else palette.sky,
                )
            }
            TextButton(onClick = onBack) { Text("شماره را اشتباه زده\u200cام", color = palette.sky) }
        }
    }
}

/** Rotating radar sweep shown above the login title. */
@Composable
internal fun LoginRadar(modifier: Modifier = Modifier) {
    val palette = LocalPalette.current
    // Turns linearly from 0 to 360 degrees every 6000 ms and starts over. Since 360 and 0 are the
    // same angle, the sweep keeps turning at an even speed with no visible jump.
    val transition = rememberInfiniteTransition(label = "login")
    val angle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(6000, easing = LinearEasing)),
        label = "a",
    )
    // The canvas is fixed at 150 dp; the drawing scales to whatever size the canvas has.
    Canvas(modifier.size(150.dp)) {
        drawLoginRadar(palette, angle)
    }
}

/** The login radar's drawing: three rings, the sweep turned to [angle] degrees and the centre dot. */
internal fun DrawScope.drawLoginRadar(palette: Palette, angle: Float)
{
        val c = center
        // Radius is half the shorter side less 2 px; on a 300 px canvas this gives 148 px, and the
        // rings sit at 148, about 98 and about 49 px.
        val r = size.minDimension / 2 - 2f
        // The outer ring is drawn at 0.35 alpha and the two inner rings at 0.22, so the outer edge
        // reads as the rim.
        listOf(1f, 0.66f, 0.33f).forEach { f ->
            drawCircle(palette.brand.copy(if (f == 1f) 0.35f else 0.22f), radius = r * f, center = c,
                style = Stroke(1.5.dp.toPx()))
        }
        // The sweep gradient stays clear for the first 80 percent of the turn and brightens to 45
        // percent brand colour at the end. Rotating the whole disc by angle moves that bright
        // trailing edge around the centre.
        rotate(angle, c) {
            drawCircle(
                Brush.sweepGradient(
                    0f to Color.Transparent,
                    0.8f to Color.Transparent,
                    1f to palette.brand.copy(0.45f),
                    center = c,
                ),
                radius = r,
                center = c,
            )
        }
        // A faint 18 dp halo is drawn before the solid 8 dp dot so the dot sits on top.
        drawCircle(palette.brand.copy(0.25f), radius = 18.dp.toPx(), center = c)
        drawCircle(palette.brand, radius = 8.dp.toPx(), center = c)
}

/** Single-line field laid out left-to-right, for phone numbers and codes. */
@Composable
@JvmName("LtrField")
internal fun LtrField(
    value: String,
    onChange: (String) -> Unit,
    placeholder: String,
    type: KeyboardType,
    big: Boolean = false,
) {
    val p = LocalPalette.current
    // Forces left-to-right layout for this field whatever the surrounding direction, so digits,
    // cursor and placeholder run left to right.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // Big mode (26 sp, 8 sp letter spacing, centred) is for codes; normal mode (18 sp,
        // start-aligned) is for phone numbers. The placeholder repeats the same size, spacing and
        // alignment so it lines up with typed text.
        OutlinedTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
            textStyle = TextStyle(
                color = p.ink,
                fontSize = if (big) 26.sp else 18.sp,
                letterSpacing = if (big) 8.sp else 1.sp,
                textAlign = if (big) TextAlign.Center else TextAlign.Start,
                textDirection = TextDirection.Ltr,
            ),
            placeholder = {
                Text(
                    placeholder,
                    modifier = Modifier.fillMaxWidth(),
                    color = p.muted,
                    fontSize = if (big) 26.sp else 18.sp,
                    letterSpacing = if (big) 8.sp else 1.sp,
                    textAlign = if (big) TextAlign.Center else TextAlign.Start,
                )
            },
            keyboardOptions = KeyboardOptions(keyboardType = type),
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
            colors = fieldColors(),
        )
    }
}

/**
 * First login screen: takes a mobile number and lets the user switch between the SMS-code route
 * (onSend) and the password route (onPassword).
 */
@Composable
fun MobileScreen(
    state: Screen.Mobile,
    busy: Boolean,
    brand: String,
    onSend: (String) -> Unit,
    onPassword: (String, String) -> Unit,
) {
    val palette = LocalPalette.current
    // The number survives activity recreation through rememberSaveable; the password uses plain
    // remember and does not.
    var mobile by rememberSaveable { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Keyed on state, so each new Mobile state resets the toggle to its password flag, while a
    // recreated activity keeps the user's choice.
    var withPassword by rememberSaveable(state) { mutableStateOf(state.password) }

    Column(
        Modifier.fillMaxSize().background(palette.bg).systemBarsPadding().imePadding()
            .verticalScroll(rememberScrollState()).padding(horizontal = 24.dp, vertical = 40.dp),
    ) {
        Spacer(Modifier.height(12.dp))
        LoginRadar(Modifier.align(Alignment.CenterHorizontally))
        Text(
            "ورود یا ثبت\u200cنام",
            modifier = Modifier.padding(top = 24.dp),
            color = palette.ink,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
        )
        val helpText = if (withPassword) {
            "شماره\u200cی موبایل و رمز عبور حساب\u200cتان را بنویسید؛ همان رمزی که در سایت دارید."
        } else {
            "شماره\u200cی موبایل\u200cتان را بنویسید تا کد برایتان پیامک شود. اگر در $brand حساب ندارید، بعد از کد، حساب تازه\u200cتان را می\u200cسازید."
        }
        Text(
            helpText,
            color = palette.muted,
            fontSize = 15.sp,
            lineHeight = 27.sp,
            modifier = Modifier.padding(top = 10.dp),
        )

        Row(Modifier.padding(top = 24.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Segment index 0 is the SMS route and 1 the password route; picking a segment sets
            // withPassword from the chosen index.
            Segmented(
                listOf("با کد پیامکی", "با رمز عبور"),
                if (withPassword) 1 else 0,
                Modifier.fillMaxWidth(),
                true,
            ) { withPassword = it == 1 }
        }

        Text("شماره موبایل", color = palette.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(top = 20.dp, bottom = 8.dp))
        // Keep only Latin digits and '+', at most 14 characters.
        LtrField(
            value = mobile,
            onChange = { mobile = asciiDigits(it).filter { c -> c in '0'..'9' || c == '+' }.take(14) },
            placeholder = "0912 345 6789",
            type = KeyboardType.Phone,
        )
        if (withPassword) {
            Text("رمز عبور", color = palette.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(top = 16.dp, bottom = 8.dp))
            PasswordField(password, { password = it.take(128) })
        }
        val error = state.error
        if (error != null)
            Text(error, modifier = Modifier.padding(top = 8.dp), color = palette.rose, fontSize = 14.sp)

        if (withPassword) {
            // Here the password only has to be non-empty; the six-character minimum applies only
            // when creating an account on the code screen. A number needs at least 10 characters,
            // so "09123456789" (11) passes.
            PrimaryButton(
                text = "ورود",
                busy,
                enabled = mobile.length >= 10 && password.isNotEmpty(),
                modifier = Modifier.padding(top = 16.dp),
                onClick = { onPassword(mobile, password) },
            )
            // Forgotten or missing password: switch back to the SMS code route.
            TextButton(
                onClick = { withPassword = false },
                modifier = Modifier.padding(top = 4.dp),
            ) {
                Text("رمز را فراموش کرده\u200cام یا رمز ندارم: ورود با کد پیامکی", color = palette.sky, fontSize = 14.sp)
            }
        } else {
            // The same 10-character minimum enables the SMS route; whether the number is well
            // formed is left to onSend's receiver.
            PrimaryButton(
                text = "دریافت کد ورود",
                busy,
                enabled = mobile.length >= 10,
                modifier = Modifier.padding(top = 16.dp),
                onClick = { onSend(mobile) },
            )
        }
    }
}

/** type="password" field with a show/hide toggle. */
@Composable
fun PasswordField(
    value: String,
    onChange: (String) -> Unit,
    placeholder: String? = null,
) {
    val palette = LocalPalette.current
    var visible by remember { mutableStateOf(false) }
    // The label is shown only when placeholder is given: a null placeholder makes the label lambda
    // null, so no label slot is drawn. The visible flag uses plain remember, so the field returns
    // to masked text when it leaves the composition.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
        textStyle = TextStyle(color = palette.ink, fontSize = 17.sp, textDirection = TextDirection.Ltr),
        label = placeholder?.let { { Text(it) } },
        trailingIcon = {
            TextButton(onClick = { visible = !visible }) {
                // Tapping flips visible, which swaps the password mask for plain text and back.
                Text(if (visible) "پنهان" else "نمایش", color = palette.sky, fontSize = 12.sp)
            }
        },
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        colors = fieldColors(),
    )
}

/** Static radar logo: two rings, a sweep wedge and a centre dot. */
@Composable
fun RadarMark(size: Int = 64) {
    val palette = LocalPalette.current
    Canvas(Modifier.size(size.dp)) {
        drawRadarMark(palette)
    }
}

/** The Canvas body of [RadarMark], drawn in [palette]'s brand colour. */
internal fun DrawScope.drawRadarMark(palette: Palette) {
    // Sizes scale with the canvas. On a 100 px canvas the outer radius is 47 px, the stroke 4.5
    // px, the inner ring about 27 px and the centre dot 9 px.
    val c = Offset(this.size.width / 2, this.size.height / 2)
    val r = this.size.minDimension / 2 - this.size.minDimension * 0.03f
    val stroke = this.size.minDimension * 0.045f
    drawCircle(palette.brand.copy(alpha = 0.45f), radius = r, center = c, style = Stroke(stroke))
    drawCircle(palette.brand.copy(alpha = 0.7f), radius = r * 0.58f, center = c, style = Stroke(stroke))
    // Starting at -90 degrees, which is straight up, and sweeping 60 degrees clockwise with
    // useCenter set draws a filled pie wedge from twelve to two o'clock.
    drawArc(
        palette.brand.copy(alpha = 0.35f),
        startAngle = -90f,
        sweepAngle = 60f,
        useCenter = true,
        topLeft = Offset(c.x - r, c.y - r),
        size = Size(r * 2, r * 2),
    )
    drawCircle(palette.brand, radius = this.size.minDimension * 0.09f, center = c)
}

/**
 * Uses the SMS User Consent API: once the user allows it, the code of [codeLength]
 * digits is taken from the message (Persian and Arabic digits included).
 */
@Composable
private fun SmsCode(key: Any, codeLength: Int, onCode: (String) -> Unit) {
    // Each time key changes, a new consent request is started and a new receiver is registered.
    // The code read from the message of the chosen length is passed to onCode.
    val context = LocalContext.current
    // The launcher callback is registered once, so it reads onCode through this updated state to
    // always call the newest lambda with its current busy and newAccount values.
    val currentOnCode by rememberUpdatedState(onCode)
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        smsCodeResult(codeLength, currentOnCode, result)
    }
    // Keyed on key, so a new key disposes of the old effect (unregistering its receiver) before a
    // fresh consent request starts.
    DisposableEffect(key) {
        smsConsentEffect(launcher, context)
    }
}

/**
 * SmsCode's effect: starts the consent request and registers the receiver that launches
 * [launcher] with the consent intent; the result unregisters it.
 */
internal fun DisposableEffectScope.smsConsentEffect(launcher: ActivityResultLauncher<Intent>, context: Context): DisposableEffectResult = run {
        // Acts only on an SMS-retrieved broadcast with a success status and a consent intent. Any
        // other broadcast is dropped quietly, and a failed launch is swallowed by runCatching.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
                val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
                if (status.statusCode != CommonStatusCodes.SUCCESS) return
                val consent = intent.getParcelableExtra<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT) ?: return
                runCatching { launcher.launch(consent) }
            }
        }
        // startSmsUserConsent(null) places no limit on the sender. The SEND_PERMISSION argument
        // means only a broadcaster holding that permission can reach the receiver, and it is
        // exported because the broadcast comes from outside this app. If Play services or
        // registration throws, runCatching keeps the screen working for manual entry.
        runCatching {
            SmsRetriever.getClient(context).startSmsUserConsent(null)
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null,
                ContextCompat.RECEIVER_EXPORTED,
            )
        }
        // Unregistering a receiver that was never registered throws, which can happen when
        // registration above failed, so the call is wrapped in runCatching.
        onDispose { runCatching { context.unregisterReceiver(receiver) } }
}

/**
 * The SMS consent screen's result: the first run of exactly [codeLength] digits in the message
 * goes to [currentOnCode].
 */
internal fun smsCodeResult(codeLength: Int, currentOnCode: (String) -> Unit, result: ActivityResult) {
    // Returns without calling back when the result carries no data or no message text, as when
    // consent is not given.
    val msg = result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
    // Moves Extended Arabic-Indic digits (U+06F0 to U+06F9) and Arabic-Indic digits (U+0660 to
    // U+0669) onto ASCII digits. For example U+06F5 (1781) minus 1728 is 53, which is '5', and
    // U+0665 (1637) minus 1584 is also 53. Other characters pass through unchanged.
    val digits = msg.map { c ->
        when (c) {
            in '\u06f0'..'\u06f9' -> c - 1728
            in '\u0660'..'\u0669' -> c - 1584
            else -> c
        }
    }.joinToString("")
    // On the JVM, \d matches only ASCII digits, which is why the text is converted first. The
    // lookarounds reject runs that belong to longer numbers: with codeLength 5, "code 12345, ref
    // 9876543" yields "12345", and "9876543" alone yields nothing.
    val code = Regex("(?<!\\d)\\d{$codeLength}(?!\\d)").find(digits)?.value
    if (code != null) currentOnCode(code)
}

/**
 * The palette colours for every text field in this file; focused and unfocused states share the
 * surface and text colours and differ in border colour only.
 */
@Composable
fun fieldColors(): TextFieldColors {
    val p = LocalPalette.current
    return OutlinedTextFieldDefaults.colors(
        focusedTextColor = p.ink, unfocusedTextColor = p.ink,
        focusedBorderColor = p.brand, unfocusedBorderColor = p.line,
        focusedContainerColor = p.surface, unfocusedContainerColor = p.surface,
        cursorColor = p.brand,
    )
}

/** Function form of [String.asciiDigits], as the field filters call it. */
fun asciiDigits(s: String): String = s.asciiDigits()
