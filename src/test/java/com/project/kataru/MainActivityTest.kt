/*
 * Drives the real MainActivity under Robolectric by walking Compose's semantics tree and sending
 * raw touch events to the Compose host view. Virtual time only moves when the main looper is idled
 * in 16 ms steps. waitFor also sleeps, so work off the main thread, such as the PDF conversion on
 * the IO dispatcher, can progress. The file picker is answered through the shadow activity, the
 * speech engine through ShadowTextToSpeech, and playback through media info registered with
 * ShadowMediaPlayer.
 */
package com.project.kataru

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.project.kataru.ui.theme.AccentSecondary
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A var because progressIsSavedOnPauseAndResumed destroys this activity and starts a new one.
     */
    private var controller = start()
    private val activity get() = controller.get()

    /** Compose's main dispatcher outlives the test: no task of it may be left when the looper is reset. */
    @After
    fun drainLooper() = frames(1000)

    @Test
    fun startShowsTheEmptyLibrary() {
        find("Kataru")
        find("Your library is empty")
    }

    @Test
    fun swatchRecolors() {
        tap("Accent color 2")
        assertEquals(AccentSecondary, activity.viewModel.accentColor.value)
    }

    @Test
    fun cancelClosesTheAddCard() {
        tap("Add content")
        tap("Cancel")
        // The card animates out, so its option must disappear within waitFor's time.
        waitFor { nodes().none { label(it) == "Upload MP3" } }
    }

    @Test
    fun uploadedAudioShowsInTheLibrary() {
        pick("Upload MP3", File(activity.cacheDir, "Tale.mp3").apply { writeText("mp3") })
        find("Tale")
    }

    @Test
    fun convertedPdfBecomesABook() {
        convert(pdf("Story", "Once upon a time"))
        find("Story")
    }

    @Test
    fun longTextIsSpokenInNumberedParts() {
        // About 4500 characters of text, more than one engine input holds but less than two, so
        // exactly two parts are expected.
        convert(pdf("Long", "word ".repeat(900)))
        find("Long (Part 2)")
        assertEquals(listOf("Long (Part 1)", "Long (Part 2)"), activity.viewModel.audioBooks.value.map { it.title })
    }

    @Test
    fun pdfWithoutTextShowsAnError() {
        // The default empty text makes a page with nothing to extract.
        pick("Convert PDF", pdf("Blank"))
        find("This PDF has no text to read")
    }

    @Test
    fun unreadablePdfShowsAToast() {
        pick("Convert PDF", File(activity.cacheDir, "Bad.pdf").apply { writeText("no pdf") })
        // Text that isn't a PDF fails while loading, and this checks the toast, not the status
        // line.
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Error starting conversion") == true }
    }

    @Test
    fun tappedBookPlaysAndOpensAgain() {
        addBook()
        tap("Tale")
        tap("Play")
        tap("Back to library")
        tap("Tale")
        find("Pause")
    }

    @Test
    fun progressIsSavedOnPauseAndResumed() {
        val path = addBook()
        tap("Tale")
        tap("Play")
        // Lets playback run for about five seconds of looper time before the activity is torn
        // down.
        frames(5000)
        controller.pause().stop().destroy()
        val saved = activity.getSharedPreferences("progress", 0).getInt(path, 0)
        // The saved position must cover at least the time played.
        assertTrue(saved >= 5000)
        controller = start()
        // Loading seeks to the saved position without playing, so saving again must keep the same
        // value.
        tap("Tale")
        controller.pause()
        assertEquals(saved, activity.getSharedPreferences("progress", 0).getInt(path, 0))
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).also {
        // Lifecycle's factory keeps the first Application; Robolectric makes one a test.
        AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }.setup()

    private fun addBook() = File(activity.viewModel.libraryFolder, "Tale.mp3").apply {
        writeText("mp3")
        // Registers a 60,000 ms duration for this path, so the shadow player can play the fake
        // file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(60_000, 0))
        activity.viewModel.loadAudioBooks()
    }.path

    private fun pdf(name: String, text: String = "") = File(activity.cacheDir, "$name.pdf").apply {
        PDFBoxResourceLoader.init(activity)
        PDDocument().use { document ->
            val page = PDPage().also(document::addPage)
            PDPageContentStream(document, page).use {
                it.beginText()
                it.setFont(PDType1Font.HELVETICA, 0.1f)
                it.showText(text)
                it.endText()
            }
            document.save(this)
        }
    }

    /** Opens the add card, taps the option and answers its picker with the file. */
    private fun pick(option: String, file: File) {
        tap("Add content")
        tap(option)
        // The picker launch is the next activity started for result, and the reply goes back to it
        // as a file Uri.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Converts the PDF, playing the device's engine: it starts, and each synthesis succeeds. */
    private fun convert(file: File) {
        pick("Convert PDF", file)
        waitFor { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The synthesis result is set before onInit, since completing the start lets the
        // conversion coroutine go on to synthesize right away.
        tts.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS)
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
    }

    private fun root() = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup)
        .getChildAt(0) as ViewRootForTest

    /** The host draws nothing, and Compose lays out anew when it draws. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(): List<SemanticsNode> {
        // Walks the unmerged tree depth first, each parent before its children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root().apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * Text wins over a content description; the label is null when a node has neither.
     */
    private fun label(node: SemanticsNode) = (node.config.getOrNull(SemanticsProperties.Text)
        ?: node.config.getOrNull(SemanticsProperties.ContentDescription))?.joinToString()

    /**
     * Integer division drops the rest: frames(1000) idles 62 steps, 992 ms, and frames(50) idles 3
     * steps, 48 ms.
     */
    private fun frames(ms: Int) = repeat(ms / 16) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 1000 tries, each idling 48 ms and sleeping 5 ms of real time, before failing.
        repeat(1000) {
            if (condition()) return
            frames(50)
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    private fun find(text: String): SemanticsNode {
        waitFor { nodes().any { label(it) == text } }
        return nodes().first { label(it) == text }
    }

    private fun tap(text: String) {
        find(text)
        // Lets entry animations, such as the option cards' delayed appearance, settle before the
        // position is read.
        frames(1000)
        // Found again because the node may have moved during those frames.
        val center = find(text).boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one event time and aim at the node's center, with 32 ms of frames
            // after each.
            root().view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, center.x, center.y, 0))
            frames(32)
        }
    }
}
