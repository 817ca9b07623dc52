/*
 * Builds each icon once, when Ic is first used, as an ImageVector whose single path is filled with
 * the non-zero rule. Each property hands icon() a PathBuilder block made of raw path commands and
 * the private helpers poly, rect, circle, line and band. Every helper closes its own subpath, so
 * the shapes pile up in one path. Filled parts must wind clockwise and cut-outs anticlockwise:
 * poly and circle choose the direction from their hole flag, while raw moveTo and arcTo outlines
 * depend on their point order.
 */
package com.quabevex.app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * The app's icon set: one plain solid shape per icon on a 24×24 grid, drawn in black and tinted
 * by [Glyph].
 */
object Ic {
    /**
     * Both rects are marked as holes, so poly winds them anticlockwise and they show as gaps in
     * the triangle instead of filling it again.
     */
    val alert = icon("alert") {
        poly(12f, 2f, 23f, 21f, 1f, 21f)
        rect(11f, 8f, 13f, 15f, hole = true)
        rect(11f, 17f, 13f, 19f, hole = true)
    }
    val bag = icon("bag") {
        rect(4f, 8f, 20f, 22f)
        rect(8f, 3f, 16f, 9f)
        rect(10f, 5f, 14f, 8f, hole = true)
    }
    /**
     * The outline goes up the left side, over the arc and back along the bottom, so it runs
     * clockwise like the helpers' filled shapes and the circle below adds to it.
     */
    val bell = icon("bell") {
        moveTo(5f, 17f)
        lineTo(5f, 11f)
        arcTo(7f, 7f, 0f, false, true, 19f, 11f)
        lineTo(19f, 17f)
        lineTo(21f, 19f)
        lineTo(3f, 19f)
        close()
        circle(12f, 21f, 2f)
    }
    val bolt = icon("bolt") { poly(13f, 2f, 4f, 14f, 11f, 14f, 10f, 22f, 20f, 9f, 13f, 9f) }
    val book = icon("book") {
        rect(2f, 4f, 11f, 20f)
        rect(13f, 4f, 22f, 20f)
    }
    val bulb = icon("bulb") {
        circle(12f, 9f, 7f)
        rect(9f, 15f, 15f, 19f)
        rect(10f, 20f, 14f, 22f)
    }
    val chart = icon("chart") {
        rect(3f, 13f, 7f, 21f)
        rect(10f, 8f, 14f, 21f)
        rect(17f, 3f, 21f, 21f)
    }
    val chat = icon("chat") {
        rect(3f, 4f, 21f, 16f)
        poly(6f, 15f, 6f, 21f, 12f, 15f)
    }
    val check = icon("check") { poly(3f, 12f, 6f, 9f, 10f, 13f, 18f, 5f, 21f, 8f, 10f, 19f) }

    /** Points forward: right in left-to-right layouts, left in the app's right-to-left one. */
    val chevron = icon("chevron", mirror = true) { poly(8f, 5f, 10f, 3f, 19f, 12f, 10f, 21f, 8f, 19f, 15f, 12f) }
    /**
     * A single outline of twelve corners traces the whole cross, so no overlapping parts are
     * needed.
     */
    val close = icon("close") {
        poly(5f, 3f, 12f, 10f, 19f, 3f, 21f, 5f, 14f, 12f, 21f, 19f, 19f, 21f, 12f, 14f, 5f, 21f, 3f, 19f, 10f, 12f, 3f, 5f)
    }
    val copy = icon("copy") {
        rect(8f, 2f, 22f, 16f)
        rect(10f, 4f, 20f, 14f, hole = true)
        rect(2f, 8f, 16f, 22f)
    }
    val download = icon("download") {
        poly(10f, 3f, 14f, 3f, 14f, 11f, 18f, 11f, 12f, 17f, 6f, 11f, 10f, 11f)
        rect(4f, 19f, 20f, 22f)
    }
    /**
     * The arc bows upward from (2,19) to (22,19) and close() draws the flat base, which makes a
     * half disc; the needle triangle is cut out of it as a hole.
     */
    val gauge = icon("gauge") {
        moveTo(2f, 19f)
        arcTo(10f, 10f, 0f, false, true, 22f, 19f)
        close()
        poly(11f, 19f, 13f, 19f, 16f, 11f, hole = true)
    }
    val globe = icon("globe") {
        circle(12f, 12f, 10f)
        circle(12f, 12f, 8f, hole = true)
        rect(4.5f, 11f, 19.5f, 13f)
        rect(11f, 4.5f, 13f, 11f)
        rect(11f, 13f, 13f, 19.5f)
    }
    val info = icon("info") {
        circle(12f, 12f, 10f)
        rect(11f, 10f, 13f, 17f, hole = true)
        rect(11f, 6.5f, 13f, 8.5f, hole = true)
    }
    val key = icon("key") {
        circle(7f, 12f, 5f)
        circle(7f, 12f, 2f, hole = true)
        rect(11f, 11f, 22f, 13f)
        rect(18f, 13f, 20f, 17f)
    }
    val layers = icon("layers") {
        poly(12f, 3f, 22f, 8f, 12f, 13f, 2f, 8f)
        poly(2f, 13f, 4.5f, 11.5f, 12f, 15.5f, 19.5f, 11.5f, 22f, 13f, 12f, 18.5f)
    }
    val link = icon("link") {
        circle(8f, 12f, 5f)
        circle(8f, 12f, 3f, hole = true)
        circle(16f, 12f, 5f)
        circle(16f, 12f, 3f, hole = true)
    }
    val lock = icon("lock") {
        rect(5f, 11f, 19f, 22f)
        rect(7f, 4f, 17f, 12f)
        rect(9f, 6f, 15f, 11f, hole = true)
        circle(12f, 16f, 1.5f, hole = true)
    }
    val logout = icon("logout") {
        rect(3f, 3f, 12f, 21f)
        rect(5f, 5f, 12f, 19f, hole = true)
        poly(9f, 11f, 17f, 11f, 17f, 8f, 22f, 12f, 17f, 16f, 17f, 13f, 9f, 13f)
    }
    /**
     * This loop runs down the outer edge and back up the inner one, which is anticlockwise on
     * screen; it is the icon's only subpath, so it still fills.
     */
    val moon = icon("moon") {
        // Outer edge: the left half of a circle of radius 9; inner edge: a flatter arc of radius 12.
        moveTo(12f, 3f)
        arcTo(9f, 9f, 0f, false, false, 12f, 21f)
        arcTo(12f, 12f, 0f, false, true, 12f, 3f)
        close()
    }
    val phone = icon("phone") {
        rect(6f, 2f, 18f, 22f)
        rect(8f, 4f, 16f, 17f, hole = true)
        circle(12f, 19.5f, 1f, hole = true)
    }
    val plus = icon("plus") {
        rect(10f, 4f, 14f, 20f)
        rect(4f, 10f, 10f, 14f)
        rect(14f, 10f, 20f, 14f)
    }
    val power = icon("power") {
        // The band runs clockwise from -60 to 240 degrees, which leaves a 60 degree gap centred on
        // -90, straight up, where the stem rect stands.
        band(12f, 13f, 9f, 6.5f, -60f, 300f)
        rect(10.75f, 1f, 13.25f, 12f)
    }
    val pulse = icon("pulse") {
        // The stroke is 2 wide through six points from (3,12) to (21,12), and the discs that line
        // draws at each point round off the corners.
        line(2f, 3f, 12f, 7f, 12f, 9.5f, 5f, 14f, 19f, 16.5f, 12f, 21f, 12f)
    }
    val qr = icon("qr") {
        rect(2f, 2f, 10f, 10f)
        rect(4f, 4f, 8f, 8f, hole = true)
        rect(14f, 2f, 22f, 10f)
        rect(16f, 4f, 20f, 8f, hole = true)
        rect(2f, 14f, 10f, 22f)
        rect(4f, 16f, 8f, 20f, hole = true)
        rect(14f, 14f, 18f, 18f)
        rect(18f, 18f, 22f, 22f)
    }
    val radar = icon("radar") {
        circle(12f, 12f, 10f)
        circle(12f, 12f, 8f, hole = true)
        circle(12f, 12f, 3f)
    }
    /**
     * Going from 0 through 270 degrees, the band ends straight up at x 12; the triangle's flat
     * side lies on x 12, so it sits there as the arrowhead.
     */
    val refresh = icon("refresh") {
        band(12f, 12f, 9f, 6.5f, 0f, 270f)
        poly(12f, 0f, 16.5f, 4.25f, 12f, 8.5f)
    }
    val send = icon("send", mirror = true) { poly(2f, 3f, 22f, 12f, 2f, 21f, 5f, 12f) }
    val share = icon("share") {
        circle(18f, 5f, 3f)
        circle(6f, 12f, 3f)
        circle(18f, 19f, 3f)
        poly(5f, 11f, 17f, 4f, 19f, 6f, 7f, 13f)
        poly(7f, 11f, 19f, 18f, 17f, 20f, 5f, 13f)
    }
    val sliders = icon("sliders") {
        rect(3f, 5f, 21f, 7f)
        rect(14f, 3f, 18f, 9f)
        rect(3f, 11f, 21f, 13f)
        rect(6f, 9f, 10f, 15f)
        rect(3f, 17f, 21f, 19f)
        rect(12f, 15f, 16f, 21f)
    }
    val speed = icon("speed", mirror = true) {
        poly(2f, 5f, 11f, 12f, 2f, 19f)
        poly(12f, 5f, 21f, 12f, 12f, 19f)
    }
    val tag = icon("tag") {
        poly(2f, 12f, 8f, 5f, 22f, 5f, 22f, 19f, 8f, 19f)
        circle(9f, 12f, 1.75f, hole = true)
    }
    val user = icon("user") {
        circle(12f, 7f, 5f)
        moveTo(3f, 22f)
        arcTo(9f, 8f, 0f, false, true, 21f, 22f)
        close()
    }
    val userPlus = icon("userPlus") {
        circle(9f, 7f, 5f)
        moveTo(1f, 22f)
        arcTo(8f, 8f, 0f, false, true, 17f, 22f)
        close()
        rect(19f, 6f, 21f, 14f)
        rect(16f, 9f, 24f, 11f)
    }
    val users = icon("users") {
        circle(8f, 8f, 4f)
        moveTo(1f, 20f)
        arcTo(7f, 7f, 0f, false, true, 15f, 20f)
        close()
        circle(17f, 6f, 3.5f)
        moveTo(15.5f, 12.5f)
        arcTo(6.5f, 6.5f, 0f, false, true, 23f, 17f)
        lineTo(16.5f, 17f)
        close()
    }
    val wallet = icon("wallet") {
        rect(2f, 5f, 22f, 20f)
        rect(14f, 10f, 22f, 15f, hole = true)
        circle(17f, 12.5f, 1.25f)
    }

    // The same icons under the capitalised names some screens use.
    @JvmField val Bag = bag
    @JvmField val Check = check
    @JvmField val Info = info
    @JvmField val Power = power
    @JvmField val Refresh = refresh
    @JvmField val Wallet = wallet

    /**
     * Viewport and default size are both 24, so one path unit is one dp at the default size;
     * autoMirror flips the icon in right-to-left layouts, and only chevron, send and speed ask for
     * it.
     */
    private fun icon(name: String, mirror: Boolean = false, shape: PathBuilder.() -> Unit): ImageVector =
        ImageVector.Builder(
            name = "Ic.$name",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = mirror,
        ).path(fill = SolidColor(Color.Black), pathFillType = PathFillType.NonZero, pathBuilder = shape).build()

    /**
     * A closed polygon through the points given as x, y pairs. Its outline always runs clockwise,
     * or anticlockwise for a [hole], so that under the non-zero rule overlapping parts join and a
     * hole cuts through what it lies on.
     */
    private fun PathBuilder.poly(vararg xy: Float, hole: Boolean = false) {
        val n = xy.size / 2
        // Twice the signed area; positive means clockwise on screen, where y grows downwards.
        var area = 0f
        for (i in 0 until n) {
            val j = (i + 1) % n
            // For the alert's rect(11f, 8f, 13f, 15f), the corners (11,8), (13,8), (13,15),
            // (11,15) give -16 + 91 + 30 - 77 = 28, which is twice its 2 by 7 area, so rect's
            // corner order is clockwise.
            area += xy[2 * i] * xy[2 * j + 1] - xy[2 * j] * xy[2 * i + 1]
        }
        // The points keep their order when the winding already matches the wanted one and are
        // walked backwards otherwise, so that rect, as a hole, is drawn from (11,15) back to
        // (11,8).
        val order = if ((area > 0f) != hole) (0 until n) else (n - 1 downTo 0)
        order.forEachIndexed { k, i -> if (k == 0) moveTo(xy[2 * i], xy[2 * i + 1]) else lineTo(xy[2 * i], xy[2 * i + 1]) }
        close()
    }

    /**
     * Because poly corrects the direction, swapping left and right or top and bottom still fills
     * or cuts as asked.
     */
    private fun PathBuilder.rect(left: Float, top: Float, right: Float, bottom: Float, hole: Boolean = false) =
        poly(left, top, right, top, right, bottom, left, bottom, hole = hole)

    /**
     * Two half-turn arcs go from the leftmost point to the rightmost and back; the sweep flag is
     * set for filled circles, which makes them clockwise on screen, and cleared for holes.
     */
    private fun PathBuilder.circle(cx: Float, cy: Float, r: Float, hole: Boolean = false) {
        moveTo(cx - r, cy)
        arcToRelative(r, r, 0f, true, !hole, 2 * r, 0f)
        arcToRelative(r, r, 0f, true, !hole, -2 * r, 0f)
        close()
    }

    /** A line of the given width through the x, y pairs, with round joins and ends. */
    private fun PathBuilder.line(width: Float, vararg xy: Float) {
        // Each point gets a disc of half the width, and each point after the first adds a
        // rectangle back to the previous point; all of these wind clockwise, so they merge into
        // one stroke.
        val h = width / 2
        for (i in 0 until xy.size / 2) {
            circle(xy[2 * i], xy[2 * i + 1], h)
            if (i == 0) continue
            val x1 = xy[2 * i - 2]; val y1 = xy[2 * i - 1]; val x2 = xy[2 * i]; val y2 = xy[2 * i + 1]
            val len = hypot(x2 - x1, y2 - y1)
            // The segment's normal, scaled to half the width.
            val nx = -(y2 - y1) / len * h; val ny = (x2 - x1) / len * h
            poly(x1 + nx, y1 + ny, x2 + nx, y2 + ny, x2 - nx, y2 - ny, x1 - nx, y1 - ny)
        }
    }

    /**
     * A thick arc between radii [inner] and [outer], from [start] degrees through [sweep] degrees
     * clockwise; 0 degrees points right and -90 up. The outline runs clockwise.
     */
    private fun PathBuilder.band(cx: Float, cy: Float, outer: Float, inner: Float, start: Float, sweep: Float) {
        // Because y grows downward, increasing degrees turn clockwise on screen, which is why -90
        // points up.
        fun x(r: Float, deg: Float) = cx + r * cos(Math.toRadians(deg.toDouble())).toFloat()
        fun y(r: Float, deg: Float) = cy + r * sin(Math.toRadians(deg.toDouble())).toFloat()
        val end = start + sweep
        // A sweep over 180 degrees needs the large-arc flag, because the same endpoints also bound
        // the shorter arc; power (300) and refresh (270) both set it.
        val large = sweep > 180f
        moveTo(x(outer, start), y(outer, start))
        arcTo(outer, outer, 0f, large, true, x(outer, end), y(outer, end))
        // The inner arc runs back with its sweep flag cleared, so the outline returns along the
        // inner edge and encloses only the ring between the two radii.
        lineTo(x(inner, end), y(inner, end))
        arcTo(inner, inner, 0f, large, false, x(inner, start), y(inner, start))
        close()
    }
}
