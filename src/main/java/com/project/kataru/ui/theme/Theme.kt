package com.project.kataru.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The dark theme, with the picked accent color as its primary color. */
@Composable
fun KataruTheme(accentColor: Color, content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(primary = accentColor, background = DeepBlue, surface = DeepPurple),
        content = content
    )
}
