/*
 * Composes one option card that appears on its own schedule and reacts to presses. A
 * LaunchedEffect waits delayMs and then sets visible, which AnimatedVisibility animates in, so
 * cards given rising delays appear one after another. isPressed, handed to awaitPressRelease,
 * picks CardHover or CardBackground. rememberHapticFeedback returns a closure over the
 * composition's haptic feedback, for use from event handlers.
 */
package com.project.kataru.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import com.project.kataru.ui.theme.CardBackground
import com.project.kataru.ui.theme.CardHover
import com.project.kataru.ui.theme.TextMuted
import com.project.kataru.ui.theme.TextPrimary
import kotlinx.coroutines.delay

/**
 * One way to add content: it appears delayMs after the card, is lit while pressed and calls
 * onClick on a tap.
 */
@Composable
internal fun UploadOptionCard(
    icon: ImageVector,
    title: String,
    subtitle: String,
    accentColor: Color,
    delayMs: Int,
    onClick: () -> Unit
) {
    val visible = remember { mutableStateOf(false) }
    val isPressed = remember { mutableStateOf(false) }
    // Keyed on Unit, the delay runs once each time the card enters composition; a later change of
    // delayMs does not restart it.
    LaunchedEffect(Unit) {
        delay(delayMs.toLong())
        visible.value = true
    }
    AnimatedVisibility(visible.value) {
        Row(
            Modifier.fillMaxWidth()
                .background(if (isPressed.value) CardHover else CardBackground, RoundedCornerShape(20.dp))
                .pointerInput(onClick) {
                    // pointerInput is keyed on onClick, so a new lambda restarts gesture detection
                    // with it instead of keeping the old one.
                    detectTapGestures(onPress = { awaitPressRelease(isPressed) }, onTap = { onClick() })
                }
                .padding(16.dp),
            Arrangement.spacedBy(16.dp),
            Alignment.CenterVertically
        ) {
            // No content description: the title text beside the icon labels the row.
            Icon(icon, null, tint = accentColor)
            Column {
                Text(title, color = TextPrimary)
                Text(subtitle, color = TextMuted)
            }
        }
    }
}

/** A short buzz, as for a long press. */
@Composable
internal fun rememberHapticFeedback(): () -> Unit {
    // Read during composition; the returned lambda can then run from any click handler.
    val haptic = LocalHapticFeedback.current
    return { haptic.performHapticFeedback(HapticFeedbackType.LongPress) }
}
