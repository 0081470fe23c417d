package com.project.kataru

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.project.kataru.ui.MainViewModel
import com.project.kataru.ui.theme.KataruTheme

class MainActivity : ComponentActivity() {
    /**
     * Internal so that AccentColorSelectionHandler and runPdfConversion can reach the view model;
     * viewModels() keeps the same instance across configuration changes.
     */
    internal val viewModel: MainViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Draw content behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        // Hide system bars for immersive full-screen
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // A swipe shows the bars only briefly, and then they hide again.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        
        setContent {
            // Each new accent color emitted by the view model recomposes the theme.
            val accentColor by viewModel.accentColor.collectAsState()
            KataruTheme(accentColor = accentColor) { MainActivityContent(this) }
        }
    }

    /**
     * Saving here runs each time the activity leaves the foreground, before the process may be
     * stopped.
     */
    override fun onPause() {
        super.onPause()
        // Save progress when user puts app in background
        viewModel.saveCurrentProgress()
    }
}
