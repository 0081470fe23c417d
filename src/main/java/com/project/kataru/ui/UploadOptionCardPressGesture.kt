/*
 * Marks a press active until the pointer is released, clearing the flag even when the gesture is
 * cancelled.
 */
package com.project.kataru.ui

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState

suspend fun PressGestureScope.awaitPressRelease(isPressed: MutableState<Boolean>) {
    isPressed.value = true
    try {
        awaitRelease()
    } finally {
        isPressed.value = false
    }
}
