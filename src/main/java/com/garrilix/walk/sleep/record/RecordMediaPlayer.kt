/*
 * A single shared MediaPlayer wrapper. play always stops and releases the previous player first,
 * so only one path plays at a time. With no player, the queries return 0 or false.
 */
package com.garrilix.walk.sleep.record

import android.media.MediaPlayer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Plays one recording at a time; progressData tells when the position jumps (end of play, stop). */
object RecordMediaPlayer {

    private var player: MediaPlayer? = null
    private var path: String? = null
    private val progress = MutableLiveData<Int>()

    fun progressData(): LiveData<Int> = progress

    fun currentPath() = path

    fun isPlaying() = player?.isPlaying ?: false

    fun duration() = player?.duration ?: 0

    fun position() = player?.currentPosition ?: 0

    fun play(path: String) {
        stop()
        this.path = path
        player = MediaPlayer().apply {
            setDataSource(path)
            // The player is kept after completion, so position() here reports where playback
            // ended.
            setOnCompletionListener { progress.value = position() }
            prepare()
            start()
        }
    }

    fun pause() {
        player?.pause()
    }

    fun resume() {
        player?.start()
    }

    fun stop() {
        player?.release()
        player = null
        path = null
        // play calls this too, so observers get 0 before each new file starts. Setting a LiveData
        // value requires the main thread.
        progress.value = 0
    }
}
