/*
 * Copies a time window of a media file into an MPEG-4 file, sample by sample. Every track of src
 * is selected and added to the muxer with its own format. Samples are then read from the sync
 * point before startMs and written with their times shifted to start at zero. Copying stops when a
 * sample passes endMs or the input ends.
 */
package com.talsaro.fitness.aicoach.share;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Cuts a part of a video file into another, without re-encoding (MediaExtractor to MediaMuxer). */
public class VideoClipUtils {

    /** Copies the samples of src from startMs to endMs into dst (MPEG-4). */
    public static void clip(String src, String dst, long startMs, long endMs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            // The read buffer is at least 1 MiB, and larger if any track declares a bigger maximum
            // input size.
            int maxSize = 1024 * 1024;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxSize = Math.max(maxSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // The muxer starts only after all tracks are added, as MediaMuxer requires.
            muxer.start();
            // Seeking to the previous sync sample makes the clip begin on a key frame, so it can
            // start a little before startMs.
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                // A negative size marks the end of input. Times are in microseconds, so endMs 5000
                // stops at the first sample after 5000000.
                if (info.size < 0 || time > endMs * 1000) {
                    break;
                }
                info.offset = 0;
                // Samples read from before startMs, because of the earlier sync point, are clamped
                // to time 0.
                info.presentationTimeUs = Math.max(0, time - startMs * 1000);
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            // Both are released even when reading or writing throws.
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
