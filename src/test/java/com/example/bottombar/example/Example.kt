/*
 * Opens a desktop window that stacks several three-item bottom bars, one per NavigationBarItem
 * style, to be checked by eye. Bar owns the selection state and the Row, and hands each item its
 * index, whether it is selected and a callback that selects it. The callers only decide how each
 * item is styled. First come three bars, one for each VisibleItem mode. They are followed by a
 * pill bar, a bar with default settings, an icon-only bar and a glowing one, all colored from the
 * Material theme.
 */
package com.example.bottombar.example

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.example.bottombar.components.NavigationBarItem
import com.example.bottombar.model.VisibleItem

/**
 * The size of this list sets the item count in every bar, and labelled items take their text by
 * index.
 */
private val labels = listOf("Home", "Search", "Profile")

// Placeholder icon: a solid square, which each item tints.
private val icon = ColorPainter(Color.Black)

/** One bottom bar of three items; a click on an item selects it. */
@Composable
private fun Bar(item: @Composable RowScope.(index: Int, selected: Boolean, onClick: () -> Unit) -> Unit) {
    // remember keeps one selection per Bar call, so a click in one bar leaves the others
    // unchanged; each bar starts on item 0.
    var selected by remember { mutableStateOf(0) }
    // Every bar spans the window's width at a fixed height of 72 dp.
    Row(Modifier.fillMaxWidth().height(72.dp)) {
        // The callback captures index, so a click writes that item's position and recomposes the
        // bar.
        for (index in labels.indices) item(index, selected == index) { selected = index }
    }
}

/** Shows one bar per item kind, and one per VisibleItem mode. */
fun main() = application {
    // Closing the window ends the whole application.
    Window(onCloseRequest = ::exitApplication, title = "Bottom bar items") {
        MaterialTheme {
            // Read inside MaterialTheme, so the bars below take their colors from its scheme.
            val colors = MaterialTheme.colorScheme
            Surface(Modifier.fillMaxSize()) {
                Column(Modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One bar for each VisibleItem value, with labelled items in default colors,
                    // so the modes can be compared side by side.
                    for (mode in VisibleItem.values()) Bar { index, selected, onClick ->
                        NavigationBarItem(
                            selected = selected, onClick = onClick, iconPainter = icon,
                            label = labels[index], visibleItem = mode
                        )
                    }
                    // Pill style: weight(1f) gives each item a third of the width, and the two
                    // indicator colors mark which item is selected.
                    Bar { index, selected, onClick ->
                        NavigationBarItem(
                            modifier = Modifier.weight(1f), selected = selected, onClick = onClick,
                            iconPainter = icon, contentColor = colors.onSecondaryContainer,
                            iconColor = colors.onSecondaryContainer, textColor = colors.onSecondaryContainer,
                            label = labels[index], activeIndicatorColor = colors.secondaryContainer,
                            inactiveIndicatorColor = colors.surfaceVariant
                        )
                    }
                    // Label and icon, with every other setting left at its default.
                    Bar { index, selected, onClick ->
                        NavigationBarItem(
                            selected = selected, onClick = onClick, iconPainter = icon, label = labels[index]
                        )
                    }
                    // Icon only, with no label, on the primary container color.
                    Bar { index, selected, onClick ->
                        NavigationBarItem(
                            modifier = Modifier, selected = selected, onClick = onClick, iconPainter = icon,
                            containerColor = colors.primaryContainer, contentColor = colors.onPrimaryContainer,
                            iconColor = colors.onPrimaryContainer
                        )
                    }
                    // The same icon-only item, plus a radial glow from the primary color fading to
                    // transparent.
                    Bar { index, selected, onClick ->
                        NavigationBarItem(
                            modifier = Modifier, selected = selected, onClick = onClick, iconPainter = icon,
                            containerColor = colors.primaryContainer, contentColor = colors.onPrimaryContainer,
                            iconColor = colors.onPrimaryContainer,
                            glowingBackground = Brush.radialGradient(listOf(colors.primary, Color.Transparent))
                        )
                    }
                }
            }
        }
    }
}
