/*
 * Keeps the app's state as StateFlows and owns the one MediaPlayer. The library is the contents of
 * a folder under filesDir, re-listed into audioBooks after each import. loadBook saves the
 * outgoing book's position before it replaces the player and seeks the new one to the position
 * stored under its file path.
 */
package com.project.kataru.ui

import android.app.Application
import android.media.MediaPlayer
import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.AndroidViewModel
import com.project.kataru.data.AudioBook
import com.project.kataru.data.displayName
import com.project.kataru.ui.theme.AccentPrimary
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

class MainViewModel(application: Application) : AndroidViewModel(application) {
    val accentColor = MutableStateFlow(AccentPrimary)
    val audioBooks = MutableStateFlow<List<AudioBook>>(emptyList())
    val currentBook = MutableStateFlow<AudioBook?>(null)
    val isPlaying = MutableStateFlow(false)

    /** The library: each file in it is a book. */
    val libraryFolder = File(application.filesDir, "audiobooks").apply { mkdirs() }

    /** Playback positions in milliseconds by file path. */
    private val progress = application.getSharedPreferences("progress", 0)
    private var player: MediaPlayer? = null

    init {
        loadAudioBooks()
    }

    fun updateAccentColor(color: Color) {
        accentColor.value = color
    }

    fun loadAudioBooks() {
        // listFiles gives null when the folder can't be listed, and the library is then empty;
        // books are sorted by title.
        audioBooks.value = libraryFolder.listFiles().orEmpty()
            .map { AudioBook(it.nameWithoutExtension, it) }
            .sortedBy { it.title }
    }

    /** Copies a picked audio file into the library under its own name. */
    fun importAudio(uri: Uri) {
        val context = getApplication<Application>()
        // A picked file with the same name as an existing book replaces that book's file.
        context.contentResolver.openInputStream(uri)!!.use { input ->
            File(libraryFolder, context.displayName(uri)).outputStream().use { input.copyTo(it) }
        }
        loadAudioBooks()
    }

    /** Opens the book where its saved progress left it, after saving the one before. */
    fun loadBook(book: AudioBook) {
        saveCurrentProgress()
        player?.release()
        player = MediaPlayer().apply {
            setDataSource(book.file.path)
            // prepare is synchronous, so the seek runs on a ready player.
            prepare()
            seekTo(progress.getInt(book.file.path, 0))
        }
        isPlaying.value = false
        currentBook.value = book
    }

    fun togglePlayPause() {
        val player = player ?: return
        if (player.isPlaying) player.pause() else player.start()
        // The flag is read back from the player rather than flipped.
        isPlaying.value = player.isPlaying
    }

    fun saveCurrentProgress() {
        val path = currentBook.value?.file?.path ?: return
        // loadBook sets player before currentBook, so once a book is current the player exists.
        progress.edit().putInt(path, player!!.currentPosition).apply()
    }

    override fun onCleared() {
        saveCurrentProgress()
        player?.release()
    }
}
