/*
 * Modes deciding which of icon and label a bar item shows when selected or not.
 */
package com.example.bottombar.model

enum class VisibleItem {
    LABEL,
    ICON,
    BOTH
}
