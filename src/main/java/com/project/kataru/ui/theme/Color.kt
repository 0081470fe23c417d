package com.project.kataru.ui.theme

import androidx.compose.ui.graphics.Color

// Base palette - Dark elegant theme
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

// Premium dark theme colors
val DeepBlue = Color(0xFF080808)
val DeepPurple = Color(0xFF0A0A0C)
val SurfaceDark = Color(0xFF1A1A2E)
val SurfaceGlass = Color(0xFF1E1E32)
val SurfaceCard = Color(0xFF16162A)
/**
 * Alpha 0x80 is 128/255, about 50% black.
 */
val SurfaceOverlay = Color(0x80000000)

// Premium accent colors with gradient pairs
val AccentPrimary = Color(0xFFBB86FC)      // Soft Purple
val AccentSecondary = Color(0xFF03DAC6)   // Cyan/Teal
val AccentTertiary = Color(0xFFFF6B9D)    // Pink
val AccentGold = Color(0xFFFFD700)

// Gradient colors for premium effects
val GradientPurpleStart = Color(0xFF6C5CE7)
val GradientPurpleEnd = Color(0xFFA855F7)
val GradientPinkStart = Color(0xFFEC4899)
val GradientTealStart = Color(0xFF06B6D4)
val GradientOrangeStart = Color(0xFFF97316)

// Purple-tinted dark gradient
val PurpleGradientStart = Color(0xFF1C1A22)
val PurpleGradientMid = Color(0xFF110F14)
val PurpleGradientEnd = Color(0xFF0A090C)

// Glow effects
val GlowPurple = Color(0x40BB86FC)
/**
 * Glow colors reuse the accent RGB with 0x40 in the top alpha byte, so 64/255 is about 25%
 * opacity.
 */
val GlowPink = Color(0x40FF6B9D)
val GlowTeal = Color(0x4003DAC6)
/**
 * Alpha 0x15 is 21/255, about 8% white.
 */
val GlowWhite = Color(0x15FFFFFF)

// Shadow colors
val ShadowDark = Color(0x60000000)

// Text colors - Premium hierarchy
val TextPrimary = Color(0xFFF5F5F5)
val TextSecondary = Color(0xFFB8B8C0)
val TextMuted = Color(0xFF6B6B7B)
/**
 * TextAccent, SliderActive and MiniPlayerGlow alias AccentPrimary, so changing that accent
 * recolors all three.
 */
val TextAccent = AccentPrimary

// Player-specific colors
val PlayerBackground = Color(0xFF0D0B18)
val PlayerSurface = Color(0xFF1A1625)
val SliderActive = AccentPrimary
val SliderInactive = Color(0xFF3A3550)

// Card and container colors
val CardBackground = Color(0xFF1C1B2E)
/**
 * Alpha 0x20 is about 12.5% white, the same value as PressedOverlay.
 */
val CardBorder = Color(0x20FFFFFF)
val CardHover = Color(0xFF252540)

// Mini player colors
val MiniPlayerBackground = Color(0xFF2D2B4A)
val MiniPlayerGlow = AccentPrimary    

// Progress indicator colors
val ProgressActive = Color(0xFF9C7CF4)
val ProgressTrack = Color(0xFF2A2840)

// Special effect colors
val PlayingGlow = Color(0xFF7C4DFF)
val PressedOverlay = Color(0x20FFFFFF)
/**
 * RippleColor aliases GlowPurple, so ripples keep its 0x40 alpha, about 25% opacity (64/255).
 */
val RippleColor = GlowPurple
