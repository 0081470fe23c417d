/*
 * Renders the "Add Content" card that offers MP3 upload, PDF conversion or cancel, and is drawn
 * inside an AnimatedVisibilityScope because Content is an extension on that receiver. The class
 * holds the shared showAddOptions flag and the two upload callbacks. Each upload option runs its
 * callback and then sets the flag to false, and Cancel only sets the flag to false. The caller is
 * expected to hide the panel when that flag changes.
 */
package com.project.kataru.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AudioFile
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.project.kataru.ui.theme.TextMuted
import com.project.kataru.ui.theme.TextPrimary

/**
 * showAddOptions is owned by the caller. This class only ever writes false to it and never reads
 * it.
 */
internal class LibraryScreenAddOptions(
    private val showAddOptions: MutableState<Boolean>,
    private val accentColor: Color,
    private val onUploadMp3: () -> Unit,
    private val onUploadPdf: () -> Unit
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The source is remembered so the same instance lives across recompositions. Together with
        // indication = null, the card shows no ripple or press feedback when tapped.
        val interactionSource = remember { MutableInteractionSource() }
        // Swallows clicks on the card so they don't reach whatever lies behind it
        val onDismissNoOp = remember { {} }

        // Modifier order matters here. The 32dp horizontal padding comes before clip and
        // background, so it stays outside the card. The 24dp padding comes after clickable, so the
        // inset area still absorbs taps.
        Box(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .clip(RoundedCornerShape(28.dp))
                .background(
                    Brush.verticalGradient(
                        colors = listOf(Color(0xFF1A1A1F), Color(0xFF121215))
                    )
                )
                .border(
                    width = 1.dp,
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.White.copy(alpha = 0.12f), Color.White.copy(alpha = 0.04f))
                    ),
                    shape = RoundedCornerShape(28.dp)
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onDismissNoOp
                )
                .padding(24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Spacers count as items, so spacedBy adds gaps around them. The gap from the subtitle
            // to the first card is 20 + 4 + 20 = 44dp, and the same gap lies between the second
            // card and Cancel.
            Column(
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "Add Content",
                    style = MaterialTheme.typography.headlineSmall,
                    color = TextPrimary,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp
                )

                Text(
                    "Choose how to add your audiobook",
                    style = MaterialTheme.typography.bodyMedium,
                    color = TextMuted,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(4.dp))

                UploadOptionCard(
                    icon = Icons.Default.AudioFile,
                    title = "Upload MP3",
                    subtitle = "Import audio files directly",
                    accentColor = accentColor,
                    delayMs = 0
                ) {
                    // The callback runs before the flag is cleared, so it is still invoked while
                    // the panel is marked visible.
                    onUploadMp3()
                    showAddOptions.value = false
                }

                UploadOptionCard(
                    icon = Icons.Default.PictureAsPdf,
                    title = "Convert PDF",
                    subtitle = "Transform documents to audio",
                    accentColor = accentColor,
                    delayMs = 50
                ) {
                    onUploadPdf()
                    showAddOptions.value = false
                }

                Spacer(modifier = Modifier.height(4.dp))

                val haptic = rememberHapticFeedback()
                // Cancel triggers haptic feedback and then closes the panel without calling either
                // upload callback.
                TextButton(
                    onClick = { haptic(); showAddOptions.value = false },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = TextMuted
                    )
                ) { Text("Cancel") }
            }
        }
    }
}
