/*
 * Composes the app's one screen from the view model's flows: a small player for the loaded book,
 * or else the library with accent swatches, the conversion status, the book list and an add
 * button. A picked audio file goes straight to the view model's import. A picked PDF starts
 * runPdfConversion in a coroutine of this composition, and the manager's conversionState drives
 * the status line. Which branch shows depends on both showPlayer and currentBook, and
 * ShowPlayerWhenBookLoaded is handed both.
 */
package com.project.kataru

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts.GetContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.project.kataru.tts.PdfConversionManager
import com.project.kataru.tts.PdfConversionManager.ConversionState
import com.project.kataru.ui.LibraryScreenAddOptions
import com.project.kataru.ui.theme.AccentGold
import com.project.kataru.ui.theme.AccentPrimary
import com.project.kataru.ui.theme.AccentSecondary
import com.project.kataru.ui.theme.AccentTertiary
import com.project.kataru.ui.theme.CardBackground
import com.project.kataru.ui.theme.TextMuted
import kotlinx.coroutines.launch

/**
 * The library screen, or the player once a book is loaded.
 */
@Composable
internal fun MainActivityContent(activity: MainActivity) {
    val viewModel = activity.viewModel
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one manager, and with it one conversionState, across recompositions; a fresh
    // one would drop a running status back to Idle. It is built on the application context, not
    // the activity.
    val manager = remember { PdfConversionManager(context.applicationContext) }
    val conversionState = manager.conversionState.collectAsState()
    val currentBook = viewModel.currentBook.collectAsState()
    val accentColor = viewModel.accentColor.collectAsState().value
    val onAccentColor = remember { AccentColorSelectionHandler(activity) }
    // Both flags live in remember, not rememberSaveable, so they start false again whenever the
    // composition is rebuilt, for example after the activity is recreated.
    val showPlayer = remember { mutableStateOf(false) }
    val showAddOptions = remember { mutableStateOf(false) }
    // GetContent hands back null when the user leaves the picker without choosing, and the let
    // then skips the import.
    val audioPicker = rememberLauncherForActivityResult(GetContent()) { it?.let(viewModel::importAudio) }
    // The library folder goes to the conversion as a file Uri, and convertPdfToAudio writes under
    // that Uri's path, so converted audio lands directly among the books.
    val pdfPicker = rememberLauncherForActivityResult(GetContent()) { uri ->
        val sourceFolderUri = Uri.fromFile(viewModel.libraryFolder)
        if (uri != null) {
            // This scope is cancelled when the composition leaves, which also cancels a conversion
            // still running in it.
            scope.launch { runPdfConversion(manager, uri, sourceFolderUri, activity, context, conversionState) }
        }
    }
    ShowPlayerWhenBookLoaded(currentBook, showPlayer)

    val book = currentBook.value
    Surface(Modifier.fillMaxSize()) {
        // The player needs both a set flag and a loaded book; with either missing the library
        // shows, so the flag can be true while no book is loaded yet.
        if (showPlayer.value && book != null) {
            Column(Modifier.padding(32.dp), Arrangement.spacedBy(24.dp, Alignment.CenterVertically), Alignment.CenterHorizontally) {
                Text(book.title, style = MaterialTheme.typography.headlineSmall)
                Button(viewModel::togglePlayPause) { Text(if (viewModel.isPlaying.collectAsState().value) "Pause" else "Play") }
                TextButton({ showPlayer.value = false }) { Text("Back to library") }
            }
        } else Box {
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The swatch equal to the current accent is drawn at 36 dp and the others at
                    // 28 dp; labels count from 1, so AccentSecondary is "Accent color 2".
                    listOf(AccentPrimary, AccentSecondary, AccentTertiary, AccentGold).forEachIndexed { i, color ->
                        Box(
                            Modifier.size(if (color == accentColor) 36.dp else 28.dp)
                                .background(color, CircleShape)
                                .clickable { onAccentColor(color) }
                                .semantics { contentDescription = "Accent color ${i + 1}" }
                        )
                    }
                }
                // Idle and Success show nothing; an Error shows its message, which for a thrown
                // exception is that exception's toString.
                when (val state = conversionState.value) {
                    is ConversionState.Converting -> Text("Converting PDF to audio…")
                    is ConversionState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                    else -> {}
                }
                val books = viewModel.audioBooks.collectAsState().value
                // The empty-library text sits above the LazyColumn, which is still composed with
                // no items.
                if (books.isEmpty()) Text("Your library is empty", color = TextMuted)
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(books) {
                        // The loaded book opens as it is; another one is loaded, and then opened by
                        // ShowPlayerWhenBookLoaded.
                        Text(
                            it.title,
                            Modifier.fillMaxWidth().background(CardBackground)
                                .clickable { if (it == book) showPlayer.value = true else viewModel.loadBook(it) }
                                .padding(16.dp)
                        )
                    }
                }
            }
            FloatingActionButton(
                { showAddOptions.value = true },
                Modifier.align(Alignment.BottomEnd).padding(24.dp),
                containerColor = MaterialTheme.colorScheme.primary
            ) {
                Icon(Icons.Default.Add, "Add content")
            }
            // The card receives the showAddOptions state itself rather than a close callback.
            AnimatedVisibility(showAddOptions.value, Modifier.align(Alignment.Center)) {
                // The MIME filters limit each picker to audio files or to PDFs.
                val onUploadMp3 = { audioPicker.launch("audio/*") }
                val onUploadPdf = { pdfPicker.launch("application/pdf") }
                with(LibraryScreenAddOptions(showAddOptions, accentColor, onUploadMp3, onUploadPdf)) { Content() }
            }
        }
    }
}
