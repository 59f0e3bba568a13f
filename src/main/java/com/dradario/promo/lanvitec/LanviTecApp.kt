/*
 * Lists known apps as sealed singleton objects, each with a package name and display name, with
 * Custom covering any other package. The companion builds the list of predefined apps through
 * Kotlin reflection and offers lookups by package name. forPackage throws when a package is not
 * listed, while customOrDefault falls back to a new Custom.
 */
package com.dradario.promo.lanvitec

import lanvitec.placement.UnknownPackageException

sealed class LanviTecApp {

    abstract val packageName: String

    abstract val name: String

    object Guitar : LanviTecApp() {
        override val packageName = "com.dradario.guitar"
        override val name = "Real Guitar"
    }

    object GuitarPlay : LanviTecApp() {
        override val packageName = "com.dradario.guitar.game.player"
        override val name = "Guitar Play"
    }

    object Tuner : LanviTecApp() {
        override val packageName = "com.dradario.guitar.tuner"
        override val name = "Tuner"
    }

    object Ukulele : LanviTecApp() {
        override val packageName = "com.dradario.ukulelefree"
        override val name = "Ukulele"
    }

    object Piano : LanviTecApp() {
        override val packageName = "com.dradario.realpianofree"
        override val name = "Piano"
    }

    object PianoCrush : LanviTecApp() {
        override val packageName = "com.dradario.piano.games.music.keyboard"
        override val name = "Piano Crush"
    }

    object WeDrum: LanviTecApp() {
        override val packageName = "com.dradario.realdrum2free"
        override val name = "WeDrum"
    }

    object BeatMakerGo: LanviTecApp() {
        override val packageName = "com.dradario.drum.pads.machine"
        override val name = "Beat Maker Go"
    }

    object BeatMakerStar: LanviTecApp() {
        override val packageName = "com.dradario.beat.maker.star.dancing.rhythm.game"
        override val name = "Beat Maker Star"
    }

    object Metronome : LanviTecApp() {
        override val packageName = "com.dradario.metronomefree"
        override val name = "Metronome"
    }

    object Karaoke : LanviTecApp() {
        override val packageName = "com.dradario.karaoke"
        override val name = "Karaoke Face"
    }

    object MusicZen: LanviTecApp() {
        override val packageName = "com.dradario.relax"
        override val name = "Music Zen"
    }

    /**
     * The display name defaults to the package name, so Custom("x.y") has name "x.y"; being a
     * class, it is never part of values.
     */
    class Custom(override val packageName: String, override val name: String = packageName) : LanviTecApp()

    companion object {
        // All predefined apps, collected from the sealed object subclasses
        val values: List<LanviTecApp> by lazy {
            // objectInstance is null for the Custom class, so mapNotNull keeps only the singleton
            // objects; lazy computes the list once.
            LanviTecApp::class.sealedSubclasses.mapNotNull { it.objectInstance }
        }

        /**
         * Throws UnknownPackageException for any package that matches none of the predefined apps.
         */
        fun forPackage(packageName: String): LanviTecApp =
            findOrDefault(packageName) { throw UnknownPackageException(packageName) }

        /**
         * Inline so the default lambda may throw or return from the caller; it runs only when no
         * entry matches, and the first match wins.
         */
        inline fun findOrDefault(packageName: String, default: () -> LanviTecApp): LanviTecApp =
            values.firstOrNull { it.packageName == packageName } ?: default()

        /**
         * Never throws, but each unknown package yields a fresh Custom on every call, not a cached
         * one.
         */
        fun customOrDefault(packageName: String): LanviTecApp =
            findOrDefault(packageName) { Custom(packageName) }
    }
}
