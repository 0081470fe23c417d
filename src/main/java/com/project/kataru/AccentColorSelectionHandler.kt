/*
 * Callback that passes each chosen color to the view model's updateAccentColor.
 */
package com.project.kataru

import androidx.compose.ui.graphics.Color

internal class AccentColorSelectionHandler(
    private val activity: MainActivity
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        activity.viewModel.updateAccentColor(color)
    }
}
