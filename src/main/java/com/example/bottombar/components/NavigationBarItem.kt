/*
 * Five composable variants of a bottom navigation bar item, each turning a `selected` flag into a
 * different animated look: icon and label swaps, a rounded pill, a top icon with a bottom label,
 * an icon that grows, and a glow behind the icon. Four are RowScope extensions that give their
 * Surface weight(1f), so sibling items split the row equally. The pill variant is a plain function
 * sized only by the caller's modifier. Every variant wraps its content in a clickable Surface with
 * an unbounded 30dp ripple that forwards taps to onClick. Apart from the pill, each keeps a
 * remembered AnimationState that a LaunchedEffect keyed on `selected` updates, and its animated
 * values read that state.
 */
package com.example.bottombar.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.bottombar.model.AnimationState
import com.example.bottombar.model.VisibleItem

/**
 * Icon and label swap chosen by visibleItem. With BOTH, an unselected item shows only its icon,
 * and a selected item shows the icon above the label and scales down. With LABEL, the icon shows
 * while unselected and the label while selected. With any other value the roles are reversed.
 */
@Composable
fun RowScope.NavigationBarItem(
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: () -> Unit,
    iconPainter: Painter,
    containerColor: Color = MaterialTheme.colorScheme.primaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    iconColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    textColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    label: String,
    visibleItem: VisibleItem = VisibleItem.LABEL
) {
    // The state is remembered per item and starts at Start, so the first frame draws at full scale
    // before the effect below runs.
    var animationState by remember {
        mutableStateOf(AnimationState.Start)
    }
    // Start maps to 1f and Finish to 0.8f. For example, a selected BOTH item shrinks its whole
    // column to 80%.
    val scaleAnimation by animateFloatAsState(
        targetValue = if (animationState == AnimationState.Start) 1f else 0.8f,
        animationSpec = tween(easing = LinearEasing),
        label = ""
    )

    // The shrink animation only runs when icon and label are shown together
    LaunchedEffect(selected) {
        // For example, visibleItem LABEL with selected true still gives Start, so the scale stays
        // at 1f.
        animationState = if (selected && visibleItem == VisibleItem.BOTH) {
            AnimationState.Finish
        } else {
            AnimationState.Start
        }
    }
    // Weight and click handling sit on the Surface, so the whole equal-width cell is the touch
    // target. The caller's modifier goes to the inner Column, so it cannot change the weight or
    // the click area.
    Surface(
        modifier = Modifier
            .weight(1f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(bounded = false, radius = 30.dp),
                onClick = { onClick() }
            ),
        color = containerColor,
        contentColor = contentColor
    ) {
        Column(
            modifier = modifier
                .fillMaxHeight()
                .scale(scaleAnimation),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Icon-only slot for an unselected BOTH item. It enters from a fifth of its own height
            // below and leaves the same way. The offset is Int division, so a 24px icon starts 4px
            // low.
            AnimatedVisibility(
                visible = visibleItem == VisibleItem.BOTH && selected.not(),
                enter = fadeIn() + slideInVertically(
                    animationSpec = tween(easing = LinearEasing),
                    initialOffsetY = { it / 5 }
                ),
                exit = slideOutVertically(
                    animationSpec = tween(easing = LinearEasing),
                    targetOffsetY = { it / 5 }
                ) + fadeOut()
            ) {
                Icon(painter = iconPainter, contentDescription = null, tint = iconColor)
            }
            // Shown only for a selected BOTH item, in the opposite case to the slot above, so the
            // two cross-fade when selection changes. The offset is a tenth of the taller
            // icon-plus-label column, so a 40px column moves 4px.
            AnimatedVisibility(
                visible = visibleItem == VisibleItem.BOTH && selected,
                enter = fadeIn() + slideInVertically(
                    animationSpec = tween(easing = LinearEasing),
                    initialOffsetY = { it / 10 }
                ),
                exit = slideOutVertically(
                    animationSpec = tween(easing = LinearEasing),
                    targetOffsetY = { it / 10 }
                ) + fadeOut()
            ) {
                // The icon is repeated here so the selected state shows it together with the label
                // inside one animated block.
                Column (
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                        ){
                    Icon(painter = iconPainter, contentDescription = null, tint = iconColor)
                    Text(
                        text = label,
                        color = textColor,
                        fontSize = 10.sp,
                        overflow = TextOverflow.Clip
                    )
                }
            }
            // For non-BOTH modes the two slots below have opposite visibility, so exactly one of
            // icon or label is visible once the animation settles.
            if (visibleItem != VisibleItem.BOTH) {
                AnimatedVisibility(
                    visible = if (visibleItem == VisibleItem.LABEL) selected.not() else selected,
                    enter = fadeIn() + slideInVertically(
                        animationSpec = tween(easing = LinearEasing),
                        initialOffsetY = { it / 5 }
                    ),
                    exit = slideOutVertically(
                        animationSpec = tween(easing = LinearEasing),
                        targetOffsetY = { it / 5 }
                    ) + fadeOut()
                ) {
                    Icon(painter = iconPainter, contentDescription = null, tint = iconColor)
                }
                // The label is at 10sp with Clip overflow. softWrap is left at its default here,
                // so a long label can wrap to more lines instead of being cut.
                AnimatedVisibility(
                    visible = if (visibleItem == VisibleItem.LABEL) selected else selected.not(),
                    enter = fadeIn() + slideInVertically(
                        animationSpec = tween(easing = LinearEasing),
                        initialOffsetY = { it / 5 }
                    ),
                    exit = slideOutVertically(
                        animationSpec = tween(easing = LinearEasing),
                        targetOffsetY = { it / 5 }
                    ) + fadeOut()
                ) {
                    Text(
                        text = label,
                        color = textColor,
                        fontSize = 10.sp,
                        overflow = TextOverflow.Clip
                    )
                }
            }
        }
    }
}

/**
 * Pill variant without RowScope. It takes no weight, so the caller's modifier alone decides its
 * width. Only the background colour animates. The label is added with no transition when selected,
 * so the pill's width changes at once.
 */
@Composable
fun NavigationBarItem(
    modifier: Modifier,
    selected: Boolean,
    onClick: () -> Unit,
    iconPainter: Painter,
    contentColor: Color,
    iconColor: Color,
    textColor: Color,
    label: String,
    activeIndicatorColor: Color,
    inactiveIndicatorColor: Color,
) {
    // Driven straight from `selected`, with no AnimationState, moving linearly between the two
    // indicator colours.
    val color by animateColorAsState(
        targetValue = if (selected) activeIndicatorColor else inactiveIndicatorColor,
        animationSpec = tween(easing = LinearEasing),
        label = ""
    )
    // BoxWithConstraints exposes maxHeight, so the Surface's corner radius is half the available
    // height. For example, 56dp of height gives a 28dp radius. A radius larger than half the
    // Surface's own height still yields round ends, because RoundedCornerShape shrinks oversized
    // corners to fit.
    BoxWithConstraints(
        modifier = modifier.fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        Surface(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(bounded = false, radius = 30.dp),
                onClick = { onClick() }
            ),
            shape = RoundedCornerShape(maxHeight / 2),
            color = color,
            contentColor = contentColor
        ) {
            // The 12dp horizontal padding keeps the icon, and the label when shown, clear of the
            // rounded ends.
            Row(
                modifier = Modifier.padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = iconPainter,
                    contentDescription = null,
                    tint = iconColor
                )
                // The label is composed only while selected, so the pill widens by the label's
                // width as soon as selection changes.
                if (selected) {
                    Text(
                        text = label,
                        color = textColor,
                        fontSize = 10.sp,
                        overflow = TextOverflow.Clip,
                    )
                }
            }
        }
    }
}

/**
 * Icon pinned to the top and label pinned to the bottom of a Box. On selection the icon shrinks
 * from 1f to 0.8f and its top padding drops from 20dp to 16dp, while the label fades in. Each of
 * these starts after a 100ms delay and takes 600ms.
 */
@Composable
fun RowScope.NavigationBarItem(
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: () -> Unit,
    iconPainter: Painter,
    containerColor: Color = MaterialTheme.colorScheme.primaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    iconColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    textColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    label: String,
) {
    var animationState by remember {
        mutableStateOf(AnimationState.Start)
    }
    val scaleAnimation by animateFloatAsState(
        targetValue = if (animationState == AnimationState.Start) 1f else 0.8f,
        animationSpec = tween(
            delayMillis = 100,
            durationMillis = 600,
            easing = LinearEasing,
        ),
        label = "",
    )
    // The spec is read with the new state. Going to Finish fades in over 600ms after 100ms; going
    // back to Start fades out over 300ms with no delay, so the label disappears faster than it
    // appears.
    val alphaAnimation by animateFloatAsState(
        targetValue = if (animationState == AnimationState.Start) 0f else 1f,
        animationSpec = tween(
            delayMillis = if (animationState == AnimationState.Start) 0 else 100,
            durationMillis = if (animationState == AnimationState.Start) 300 else 600,
            easing = LinearEasing,
        ),
        label = "",
    )
    val paddingAnimation by animateDpAsState(
        targetValue = if (animationState == AnimationState.Start) 20.dp else 16.dp,
        animationSpec = tween(easing = LinearEasing, delayMillis = 100, durationMillis = 600),
        label = ""
    )

    // The effect also runs on first composition, so an item that starts selected animates from
    // Start to Finish when first shown.
    LaunchedEffect(selected) {
        if (selected) {
            animationState = AnimationState.Finish
        }else{
            animationState = AnimationState.Start
        }
    }
    Surface(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(bounded = false, radius = 30.dp),
                onClick = { onClick() }
            )
            .weight(1f),
        color = containerColor,
        contentColor = contentColor
    ) {
        Box(
            modifier = modifier
                .fillMaxHeight(),
            contentAlignment = Alignment.TopCenter) {
            // Padding comes after scale in the chain, so the top gap sits inside the scaled layer
            // and shrinks along with the icon.
            Icon(
                painter = iconPainter,
                contentDescription = null,
                modifier = Modifier
                    .scale(scaleAnimation)
                    .padding(top = paddingAnimation),
                tint = iconColor
            )
            // The label is always composed and only its alpha changes, so it keeps its space and
            // the layout does not shift. With softWrap off and maxLines 1, a long label is cut at
            // the edge rather than wrapped.
            Text(
                text = label,
                modifier = Modifier.align(Alignment.BottomCenter).alpha(alphaAnimation).padding(bottom = 16.dp),
                color = textColor,
                fontSize = 10.sp,
                overflow = TextOverflow.Clip,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}

/**
 * Icon-only variant. When selected, the whole cell's content grows to 1.2f after 100ms over 300ms,
 * and the tint moves from half alpha to full iconColor.
 */
@Composable
fun RowScope.NavigationBarItem(
    modifier: Modifier,
    selected: Boolean,
    onClick: () -> Unit,
    iconPainter: Painter,
    containerColor: Color,
    contentColor: Color,
    iconColor: Color
) {
    var animationState by remember {
        mutableStateOf(AnimationState.Start)
    }
    val scaleAnimation by animateFloatAsState(
        targetValue = if (animationState == AnimationState.Start) 1f else 1.2f,
        animationSpec = tween(
            delayMillis = 100,
            durationMillis = 300,
            easing = LinearEasing,
        ),
        label = "",
    )
    // The first argument of Color.copy is alpha, so an unselected icon is drawn at 50% opacity of
    // iconColor.
    val color by animateColorAsState(
        targetValue = if (selected) iconColor else iconColor.copy(0.5f),
        animationSpec = tween(easing = LinearEasing),
        label = "",
    )

    LaunchedEffect(selected) {
        if (selected) {
            animationState = AnimationState.Finish
        }else{
            animationState = AnimationState.Start
        }
    }

    Surface(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(bounded = false, radius = 30.dp),
                onClick = { onClick() }
            )
            .weight(1f),
        color = containerColor,
        contentColor = contentColor
    ) {
        // Scale is applied to the full-height Box, so everything in the cell grows around its
        // centre, not just the icon's bounds.
        Box(
            modifier = modifier
                .fillMaxHeight()
                .scale(scaleAnimation),
            contentAlignment = Alignment.Center) {
            Icon(
                painter = iconPainter,
                contentDescription = null,
                tint = color
            )
        }
    }
}

/**
 * Glow variant: while selected, a box filled with glowingBackground scales from 0f to 1f behind a
 * fixed-size icon.
 */
@Composable
fun RowScope.NavigationBarItem(
    modifier: Modifier,
    selected: Boolean,
    onClick: () -> Unit,
    iconPainter: Painter,
    containerColor: Color,
    contentColor: Color,
    iconColor: Color,
    glowingBackground: Brush
) {
    var animationState by remember {
        mutableStateOf(AnimationState.Start)
    }
    // Start maps to 0f, which fully collapses the glow. The 100ms delay lets the selection settle
    // before the glow begins to grow.
    val scaleAnimation by animateFloatAsState(
        targetValue = if (animationState == AnimationState.Start) 0f else 1f,
        animationSpec = tween(
            delayMillis = 100,
            durationMillis = 300,
            easing = LinearEasing,
        ),
        label = "",
    )

    LaunchedEffect(selected) {
        if (selected) {
            animationState = AnimationState.Finish
        }else{
            animationState = AnimationState.Start
        }
    }

    Surface(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(bounded = false, radius = 30.dp),
                onClick = { onClick() }
            )
            .weight(1f),
        color = containerColor,
        contentColor = contentColor
    ) {
        Box(
            modifier = modifier
                .fillMaxHeight(),
            contentAlignment = Alignment.Center) {
            // Glow behind the icon grows in when the item becomes selected
            if (selected){
                // The glow fills the whole cell and scales about its centre. It is removed from
                // composition the moment `selected` turns false, so its scale-down back to 0f is
                // never seen; only the grow-in plays.
                Box(modifier = Modifier.fillMaxSize().scale(scaleAnimation).background(glowingBackground))
            }
            // Declared after the glow box, so the icon is drawn on top of it.
            Icon(
                painter = iconPainter,
                contentDescription = null,
                tint = iconColor
            )
        }
    }
}
