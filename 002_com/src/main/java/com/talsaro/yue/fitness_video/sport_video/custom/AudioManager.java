/*
 * Decodes the first track of a media source with MediaCodec and streams the PCM output into an
 * AudioTrack. prepare opens the source and runs the whole decode loop on its calling thread. It
 * returns only when playback ends, stalls or is stopped, handing back the exception that ended it
 * or null. stop can only take effect from another thread while that loop runs, by setting a flag
 * the loop checks on each pass. pause and play act on the AudioTrack directly.
 */
package com.talsaro.yue.fitness_video.sport_video.custom;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(16)
public class AudioManager {
    private static final String TAG = "player";
    protected AudioTrack audioTrack;
    protected MediaExtractor extractor;
    protected MediaCodec codec;
    protected int inputBufferIndex;
    protected int inputAttempts;
    /**
     * inputAttempts is never reset, so it keeps counting across prepare calls.
     */
    protected int bufferCount;
    private boolean stopRequested = false;

    public enum State {Retrieving, Stopped, Playing}

    ;
    /**
     * Becomes Playing when the first non-empty chunk is written and Stopped after the loop;
     * prepare does not set it back to Retrieving.
     */
    State state = State.Retrieving;

    public Exception prepare(String ossPath) {
        extractor = new MediaExtractor();
        try {
            // Cleared before playback so that the flag set when an earlier loop ended does not end
            // this run at once.
            stopRequested = false;
            extractor.setDataSource(ossPath);
        } catch (IOException e) {
            e.printStackTrace();
            return e;
        }

        try {
            decodeAndPlay();
        } catch (Exception e) {
            e.printStackTrace();
            // If decoding fails, whatever the loop had created is freed before the exception is
            // returned.
            releaseResources();
            return e;
        }
        return null;

    }

    private void decodeAndPlay() {
        // Track 0 supplies the format and is the track selected, so the source's first track must
        // be the audio one.
        MediaFormat format = extractor.getTrackFormat(0);
        String mime = format.getString(MediaFormat.KEY_MIME);
        try {
            codec = MediaCodec.createDecoderByType(mime);
        } catch (IOException e) {
            e.printStackTrace();
        }
        codec.configure(format, null, null, 0);
        codec.start();
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // A channel count of 1 means mono; any other count is treated as stereo.
        int channelConfiguration = (format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1) ?
                AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // The track uses the smallest buffer the platform allows for this rate and layout, and
        // 16-bit PCM; the decoder's bytes are written to it unchanged.
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(android.media.AudioManager.STREAM_MUSIC,
                sampleRate, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT, minSize,
                AudioTrack.MODE_STREAM);
        audioTrack.play();
        extractor.selectTrack(0);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean eosReceived = false;
        boolean inputEosReceived = false;
        int metric = 0;
        // metric counts passes since the last non-empty output. Each pass waits up to 10 ms for
        // input and 10 ms for output, so 50 quiet passes end the loop after about one second
        // without decoded audio.
        while (!eosReceived && metric < 50 && !stopRequested) {
            metric++;
            if (!inputEosReceived) {
                inputBufferIndex = codec.dequeueInputBuffer(10000);
                ++inputAttempts;
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];

                    // Read the sample data from the MediaExtractor
                    int bufferSize = extractor.readSampleData(inputBuffer, 0);

                    // Check for end of stream
                    long presentationTimeUs = 0;
                    // A negative size means the extractor has no samples left. An empty buffer
                    // flagged END_OF_STREAM is still queued so the decoder can drain its remaining
                    // output.
                    if (bufferSize < 0) {
                        Log.d(TAG, "saw input EOS.");
                        inputEosReceived = true;
                        bufferSize = 0;
                    } else {
                        // Get the presentation time of the current sample
                        presentationTimeUs = extractor.getSampleTime();
                    }

                    codec.queueInputBuffer(inputBufferIndex, 0, bufferSize, presentationTimeUs,
                            (inputEosReceived ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0));
                    if (!inputEosReceived) {
                        extractor.advance();
                    }
                } else {
                    Log.e(TAG, "inputBufIndex " + inputBufferIndex);
                }
            } // !EOS

            int ret = codec.dequeueOutputBuffer(info, 10000);
            if (ret >= 0) {
                if (info.size > 0) {
                    metric = 0;
                }
                int outputBufIndex = ret;
                ByteBuffer outBuf = outputBuffers[ret];
                // Copies exactly info.size bytes, then clears the buffer to reset its position and
                // limit before it goes back to the codec.
                final byte[] chunk = new byte[info.size];
                outBuf.get(chunk); // Read the buffer all at once
                ((Buffer) outBuf).clear();
                if (chunk.length > 0) {
                    audioTrack.write(chunk, 0, chunk.length);
                    state = State.Playing;
                }
                codec.releaseOutputBuffer(outputBufIndex, false);
                // The loop ends on end of stream only once the output side reports it, after the
                // last decoded data has been written.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.d(TAG, "saw output EOS.");
                    eosReceived = true;
                }
            } else if (ret == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The cached array goes stale when the codec swaps its output buffers, so it is
                // fetched again.
                outputBuffers = codec.getOutputBuffers();
                Log.d(TAG, "output buffers have changed.");
            } else if (ret == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outFormat = codec.getOutputFormat();
                Log.d(TAG, "output format has changed to " + outFormat);
            } else {
                Log.d(TAG, "dequeueOutputBuffer returned " + ret);
            }
        } //End while loop
        Log.d(TAG, "stopping...");
        releaseResources();
        state = State.Stopped;
        stopRequested = true;
    }

    private void releaseResources() {
        // Each resource is set to null once released, so a repeated call skips it. Codec and track
        // errors are caught so that the resources after them are still released.
        if (codec != null) {
            try {
                codec.flush();
                codec.stop();
                codec.release();
                codec = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (audioTrack != null) {
            try {
                audioTrack.flush();
                audioTrack.release();
                audioTrack = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    public void pause() {
        // The track is null before decoding starts and after resources are released, so these
        // calls then do nothing.
        if (audioTrack != null)
            audioTrack.pause();
    }

    public void play() {
        if (audioTrack != null)
            audioTrack.play();
    }

    public void stop() {
        // The loop reads this flag once per pass, so playback stops at the next pass boundary.
        stopRequested = true;
    }
}
