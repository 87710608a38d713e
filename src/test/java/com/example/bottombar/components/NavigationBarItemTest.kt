/*
 * Renders NavigationBarItem in an offscreen Compose scene and checks how it looks selected and
 * unselected by counting pixel colors. clickSecond builds a 600 by 112 pixel scene of three items
 * and selects the middle one with a pointer press and release. It then asserts that a magenta
 * ripple is still present 100 ms in, advances the clock to 2 s and wraps the last image in a
 * Frame. Frame slices the image into 200-pixel columns, one per item, so a test can ask how many
 * pixels of one item lie near a given color. Each test picks an item style and compares item 1,
 * now selected, with item 0, now unselected.
 */
package com.example.bottombar.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PixelMap
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.Density
import com.example.bottombar.model.VisibleItem
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Compares only red, green and blue, each within 0.2, and ignores alpha; e.g. (0.5, 0.5, 1)
 * matches Color.Blue in blue but not in red or green, since 0.5 is far from 0.
 */
private fun near(p: Color, color: Color) =
    abs(p.red - color.red) < 0.2f && abs(p.green - color.green) < 0.2f && abs(p.blue - color.blue) < 0.2f

/** Draws only the pressed ripple, in solid magenta. */
private object MagentaRipple : RippleTheme {
    /**
     * None of the item colors in these tests is magenta, so any magenta pixel can only come from
     * the ripple.
     */
    @Composable override fun defaultColor() = Color.Magenta
    /**
     * The arguments run dragged, focused, hovered, pressed; only the pressed alpha is 1, so hover
     * or focus states add no magenta.
     */
    @Composable override fun rippleAlpha() = RippleAlpha(0f, 0f, 0f, 1f)
}

/**
 * Each test shows three items in a Row with the first selected, clicks the second, checks that its
 * ripple is still drawn 100 ms later, while the selection animates, and reads the settled frame.
 */
class NavigationBarItemTest {
    private val container = Color.White
    private val content = Color.Black
    /**
     * Icon and label colors differ by channel, so under near a pixel counts toward at most one of
     * them.
     */
    private val icon = Color.Blue
    private val text = Color.Red
    /**
     * A solid black square used as the icon; the tests look for the item's iconColor pixels, not
     * black ones.
     */
    private val painter = ColorPainter(Color.Black)

    /**
     * One settled image together with the selection index read at the same moment.
     */
    private class Frame(val pixels: PixelMap, val selected: Int) {
        /** Pixels of item [item] (100 dp wide, 2 px a dp) that are near [color]. */
        fun count(item: Int, color: Color): Int {
            var n = 0
            // Scans the full height of the item's column slice, so item 1 covers x from 200 to
            // 399.
            for (x in item * 200 until item * 200 + 200) for (y in 0 until pixels.height) {
                if (near(pixels[x, y], color)) n++
            }
            return n
        }

        // Middle pixel of the item; e.g. item 1 gives x 300 and y 56 in the 112-pixel-high scene.
        fun center(item: Int) = pixels[item * 200 + 100, pixels.height / 2]
    }

    private fun clickSecond(
        item: @Composable RowScope.(selected: Boolean, onClick: () -> Unit) -> Unit
    ): Frame {
        // Held outside the composition, so the write in the click callback recomposes the Row and
        // the returned Frame can report the new index.
        var selected by mutableStateOf(0)
        // 600 by 112 pixels at density 2 is 300 by 56 dp, which gives the 100 dp, 200-pixel item
        // width that Frame assumes.
        val scene = ImageComposeScene(600, 112, Density(2f)) {
            CompositionLocalProvider(LocalRippleTheme provides MagentaRipple) {
                Row(Modifier.fillMaxSize()) {
                    // Each item is told whether it is selected and gets a callback that selects it
                    // by index.
                    for (i in 0..2) item(selected == i) { selected = i }
                }
            }
        }
        // The finally block closes the scene even when the ripple assertion throws.
        try {
            // The first frame at time zero composes the bar with item 0 selected.
            scene.render(0)
            // (300, 56) is the centre of the scene, inside item 1's slice from 200 to 399.
            scene.sendPointerEvent(PointerEventType.Press, Offset(300f, 56f))
            scene.sendPointerEvent(PointerEventType.Release, Offset(300f, 56f))
            // A second render at time zero applies the new selection, so the animations start from
            // a clock of 0.
            scene.render(0)
            // Times are in nanoseconds: 100_000_000 is 100 ms, partway through the selection
            // change.
            var image = scene.render(100_000_000)
            val ripple = Frame(image.toComposeImageBitmap().toPixelMap(), selected).count(1, Color.Magenta)
            assertTrue("ripple cut off", ripple > 0)
            // Steps the clock in 100 ms increments from 200 ms to 2 s, nineteen frames, so the
            // animations finish; only the last image is kept.
            for (ms in 200L..2000L step 100) image = scene.render(ms * 1_000_000)
            return Frame(image.toComposeImageBitmap().toPixelMap(), selected)
        } finally {
            scene.close()
        }
    }

    @Test
    fun visibleItemSwapsIconAndLabelByMode() {
        // mode to (selected shows icon, selected shows label, unselected shows icon, unselected shows label)
        val expected = mapOf(
            VisibleItem.LABEL to listOf(false, true, true, false),
            VisibleItem.ICON to listOf(true, false, false, true),
            VisibleItem.BOTH to listOf(true, true, true, false),
        )
        // Each mode gets a fresh scene, so one mode's selection never carries into the next.
        for ((mode, shows) in expected) {
            val frame = clickSecond { selected, onClick ->
                NavigationBarItem(
                    selected = selected, onClick = onClick, iconPainter = painter,
                    containerColor = container, contentColor = content, iconColor = icon,
                    textColor = text, label = "Home", visibleItem = mode
                )
            }
            // Confirms that the press landed on item 1 before its pixels are read as the selected
            // item's.
            assertEquals(1, frame.selected)
            // The order matches the expected lists, with item 1 selected and item 0 unselected;
            // e.g. LABEL wants item 1 to show only text and item 0 only its icon.
            val seen = listOf(frame.count(1, icon), frame.count(1, text), frame.count(0, icon), frame.count(0, text))
            // The message carries the raw counts, so a failure shows which of the four checks was
            // off and by how much.
            assertEquals("$mode: $seen", shows, seen.map { it > 0 })
        }
    }

    @Test
    fun pillShowsLabelAndActiveIndicatorOnlyWhileSelected() {
        // Green and gray are the two indicator colors, and neither is near the icon, text or
        // ripple colors.
        val active = Color.Green
        val inactive = Color.Gray
        // weight(1f) splits the 600-pixel Row into three equal 200-pixel items, matching Frame's
        // slices.
        val frame = clickSecond { selected, onClick ->
            NavigationBarItem(
                modifier = Modifier.weight(1f), selected = selected, onClick = onClick,
                iconPainter = painter, contentColor = content, iconColor = icon, textColor = text,
                label = "Home", activeIndicatorColor = active, inactiveIndicatorColor = inactive
            )
        }
        assertEquals(1, frame.selected)
        // On the selected item the label and the active indicator are drawn and the inactive
        // indicator is gone.
        assertTrue(frame.count(1, text) > 0 && frame.count(1, active) > 0 && frame.count(1, inactive) == 0)
        // The unselected item is the mirror case: no label and no active indicator, only the
        // inactive one.
        assertTrue(frame.count(0, text) == 0 && frame.count(0, active) == 0 && frame.count(0, inactive) > 0)
    }

    @Test
    fun shrinkingIconFadesLabelInWhenSelectedAndOutWhenNot() {
        // No visibleItem is passed, so this checks the item's default mode.
        val frame = clickSecond { selected, onClick ->
            NavigationBarItem(
                selected = selected, onClick = onClick, iconPainter = painter,
                containerColor = container, contentColor = content, iconColor = icon,
                textColor = text, label = "Home"
            )
        }
        assertEquals(1, frame.selected)
        assertTrue(frame.count(1, text) > 0 && frame.count(1, icon) > 0)
        // The unselected item keeps its icon but shows no label once the fade has settled at 2 s.
        assertTrue(frame.count(0, text) == 0 && frame.count(0, icon) > 0)
    }

    @Test
    fun iconOnlyTintsUnselectedIconAtHalfAlpha() {
        // No label is passed, so the tests read the centre pixel as the icon.
        val frame = clickSecond { selected, onClick ->
            NavigationBarItem(
                modifier = Modifier, selected = selected, onClick = onClick, iconPainter = painter,
                containerColor = container, contentColor = content, iconColor = icon
            )
        }
        assertEquals(1, frame.selected)
        // Blue at alpha 0.5 over the white container: red and green become 0.5 × 0 + 0.5 × 1 =
        // 0.5, and blue stays 1.
        val halfBlueOnWhite = Color(0.5f, 0.5f, 1f)
        assertTrue(near(frame.center(1), icon))
        assertTrue(near(frame.center(0), halfBlueOnWhite))
    }

    @Test
    fun glowIsDrawnOnlyWhileSelected() {
        // Only the glow uses yellow, so any yellow pixel in an item belongs to it.
        val glow = Color.Yellow
        val frame = clickSecond { selected, onClick ->
            NavigationBarItem(
                modifier = Modifier, selected = selected, onClick = onClick, iconPainter = painter,
                containerColor = container, contentColor = content, iconColor = icon,
                glowingBackground = SolidColor(glow)
            )
        }
        assertEquals(1, frame.selected)
        // The selected item draws both glow and icon, while the unselected one keeps its icon
        // without the glow.
        assertTrue(frame.count(1, glow) > 0 && frame.count(1, icon) > 0)
        assertTrue(frame.count(0, glow) == 0 && frame.count(0, icon) > 0)
    }
}
