/*
 * startRecording either requests the permission or opens an AudioRecord and a file. A single
 * background thread then copies 100 ms chunks into the file. reset stops that thread and the
 * recorder, then writes the 44-byte header once the data size is known. LiveData values here must
 * be set on the main thread.
 */
package com.garrilix.walk.sleep.viewmodel

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * 睡眠录音：麦克风的声音录进 `<开始时间>.wav`（16 位单声道 PCM），每段结束后收进 recordPaths
 */
class RecordViewModel : BaseViewModel() {

    companion object {
        private const val SAMPLE_RATE = 8000
        private const val CHUNK_MILLIS = 100L
        /**
         * 8000 samples a second × 2 bytes × 100 ms / 1000 gives 1600 bytes, one chunk of 16-bit
         * mono sound.
         */
        private const val CHUNK_BYTES = (SAMPLE_RATE * 2 * CHUNK_MILLIS / 1000).toInt()
        private const val HEADER_BYTES = 44
    }

    var bedTime = 0L
        private set

    var wakeTime = 0L
        private set

    val recordPaths = ArrayList<String>()

    private val status = MutableLiveData<Int>()
    private val recordingState = MutableLiveData<Boolean>()
    private var recorder: AudioRecord? = null
    private var reader: ScheduledExecutorService? = null
    private var file: RandomAccessFile? = null
    private var path = ""

    /** 2: the recording has ended and its result is due. */
    fun status(): MutableLiveData<Int> = status

    fun recordingState(): LiveData<Boolean> = recordingState

    fun isRecording() = recorder != null

    /** Marks the bed time, when the recording page starts. */
    fun markBedTime(time: Long) {
        bedTime = time
    }

    /** Marks the wake time, when the recording is reset at wake-up. */
    fun markWakeTime(time: Long) {
        wakeTime = time
    }

    fun startRecording(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Nothing starts without the permission. SleepRecordActivity's permission callback
            // calls this method again once it is granted.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 0)
            return
        }
        val minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // The record buffer holds at least four chunks (6400 bytes), or the device minimum if that
        // is larger.
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minBuffer, CHUNK_BYTES * 4))
        path = File(activity.filesDir, "${System.currentTimeMillis()}.wav").path
        val out = RandomAccessFile(path, "rw")
        // Reserves the header's 44 bytes and places the sound right after them. reset fills the
        // header in later.
        out.setLength(HEADER_BYTES.toLong())
        out.seek(HEADER_BYTES.toLong())
        audioRecord.startRecording()
        val buffer = ByteArray(CHUNK_BYTES)
        // Each run blocks until a chunk of sound has come in, so the rate only keeps the reads apart.
        reader = Executors.newSingleThreadScheduledExecutor().apply {
            scheduleAtFixedRate({
                val read = audioRecord.read(buffer, 0, buffer.size)
                // A negative read is an error code, not a length, so only positive counts are
                // written.
                if (read > 0) {
                    out.write(buffer, 0, read)
                }
            }, 0, CHUNK_MILLIS, TimeUnit.MILLISECONDS)
        }
        recorder = audioRecord
        file = out
        recordingState.value = true
    }

    /** Ends the recording under way, if any: its file is completed and collected, and the wake time is now. */
    fun reset() {
        val audioRecord = recorder ?: return
        reader?.run {
            shutdown()
            // Waiting for the reader to finish stops a last chunk write from racing the header
            // write and close below.
            awaitTermination(1, TimeUnit.SECONDS)
        }
        audioRecord.stop()
        audioRecord.release()
        file?.run {
            // Example: 10 s of sound is 160000 data bytes after the header, in a file of 160044
            // bytes.
            val dataBytes = length().toInt() - HEADER_BYTES
            seek(0)
            write(wavHeader(dataBytes))
            close()
        }
        recorder = null
        reader = null
        file = null
        recordPaths.add(path)
        wakeTime = System.currentTimeMillis()
        recordingState.value = false
    }

    /**
     * The RIFF size is 36 plus the data bytes, e.g. 160036 for 160000. The fmt chunk records PCM
     * (1), one channel, 8000 Hz, 16000 bytes a second, 2-byte frames and 16 bits per sample.
     */
    private fun wavHeader(dataBytes: Int): ByteArray = ByteBuffer.allocate(HEADER_BYTES).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + dataBytes).put("WAVE".toByteArray())
        .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
        .putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(dataBytes)
        .array()

    override fun onCleared() {
        // If the view model is cleared mid-recording, this releases the microphone and completes
        // the file.
        reset()
    }
}
