/*
 * Turns a PDF into speech files. PDFBox extracts and trims the text, the text is cut into pieces
 * the engine accepts at once, and one TextToSpeech instance synthesizes the pieces one after
 * another into the target folder. Progress goes out through conversionState, from Converting to
 * Success or Error, and a failure is also rethrown to the caller. CompletableDeferred bridges the
 * engine's callbacks, its start result and each utterance's outcome, into the suspending code.
 */
package com.project.kataru.tts

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.project.kataru.data.displayName
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/** Speaks a PDF's text into audio files with the device's text-to-speech engine. */
class PdfConversionManager(private val context: Context) {
    sealed class ConversionState {
        /**
         * Idle is only the starting value; convertPdfToAudio never sets it again.
         */
        object Idle : ConversionState()
        object Converting : ConversionState()
        object Success : ConversionState()
        data class Error(val message: String) : ConversionState()
    }

    val conversionState = MutableStateFlow<ConversionState>(ConversionState.Idle)

    /**
     * Writes "<pdf name>.wav" into the folder, or numbered parts where the text is longer than
     * the engine takes at once. The final state is set before this returns; a file that can't be
     * read or spoken throws.
     */
    suspend fun convertPdfToAudio(pdfUri: Uri, folderUri: Uri) = withContext(Dispatchers.IO) {
        conversionState.value = ConversionState.Converting
        try {
            PDFBoxResourceLoader.init(context)
            val text = context.contentResolver.openInputStream(pdfUri)!!
                .use { PDDocument.load(it).use { document -> PDFTextStripper().getText(document).trim() } }
            if (text.isEmpty()) {
                conversionState.value = ConversionState.Error("This PDF has no text to read")
                return@withContext
            }
            val name = context.displayName(pdfUri).removeSuffix(".pdf")
            // chunked cuts at fixed character counts, even inside a word: a text one character
            // over the limit gives two parts, the second one character long.
            val parts = text.chunked(TextToSpeech.getMaxSpeechInputLength())
            val ready = CompletableDeferred<Int>()
            // The engine reports its start through this callback, and awaiting ready suspends
            // until it does.
            val tts = TextToSpeech(context) { ready.complete(it) }
            try {
                if (ready.await() != TextToSpeech.SUCCESS) throw IOException("Text-to-speech did not start")
                // A single part keeps the plain name, so "Story" gives Story.wav, while two parts
                // give "Story (Part 1).wav" and "Story (Part 2).wav".
                parts.forEachIndexed { i, part ->
                    val fileName = if (parts.size == 1) "$name.wav" else "$name (Part ${i + 1}).wav"
                    speak(tts, part, File(folderUri.path, fileName))
                }
            } finally {
                // Shut down in finally, so the engine is released when a part fails too.
                tts.shutdown()
            }
            conversionState.value = ConversionState.Success
        } catch (e: Exception) {
            conversionState.value = ConversionState.Error(e.toString())
            throw e
        }
    }

    /**
     * Sets a new listener for each part and waits for its outcome, so parts never overlap; the
     * file name doubles as the utterance ID.
     */
    private suspend fun speak(tts: TextToSpeech, text: String, file: File) {
        val done = CompletableDeferred<Boolean>()
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {}
            override fun onDone(utteranceId: String) {
                done.complete(true)
            }
            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) {
                done.complete(false)
            }
        })
        if (tts.synthesizeToFile(text, Bundle(), file, file.name) != TextToSpeech.SUCCESS || !done.await()) {
            throw IOException("Could not speak ${file.name}")
        }
    }
}
