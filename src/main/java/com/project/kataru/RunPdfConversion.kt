/*
 * Runs a PDF-to-audio conversion, then checks the shared conversion state to decide whether the
 * audiobook list needs reloading. Failures other than cancellation are printed and shown to the
 * user as a long toast.
 */
package com.project.kataru

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.State
import com.project.kataru.tts.PdfConversionManager
import kotlinx.coroutines.CancellationException

internal suspend fun runPdfConversion(
    manager: PdfConversionManager,
    selectedUri: Uri,
    sourceFolderUri: Uri,
    activity: MainActivity,
    localContext: Context,
    conversionState: State<PdfConversionManager.ConversionState>
) {
        try {
            manager.convertPdfToAudio(
                selectedUri,
                sourceFolderUri
            )
            // Only a Success state triggers a reload; any other state leaves the list unchanged.
            when (conversionState.value) {
                is PdfConversionManager.ConversionState.Success -> {
                    // Reload audiobooks to show the newly converted book
                    activity.viewModel.loadAudioBooks()
                }
                else -> {}
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates rather than being reported as a
            // conversion error.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                localContext,
                "Error starting conversion: ${e.message}",
                Toast.LENGTH_LONG
            ).show()
        }
}
