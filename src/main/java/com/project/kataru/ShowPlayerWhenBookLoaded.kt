/*
 * Opens the player whenever a non-null book becomes current; it never hides it.
 */
package com.project.kataru

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.project.kataru.data.AudioBook

@Composable
internal fun ShowPlayerWhenBookLoaded(
    currentBook: State<AudioBook?>,
    showPlayer: MutableState<Boolean>
) {
    // Keyed on the book, so the effect reruns on every change.
    LaunchedEffect(currentBook.value) {
        if (currentBook.value != null) {
            showPlayer.value = true
        }
    }
}
