/*
 * A file that can't be opened or read gives the samples read up to that point, which may be none.
 */
package com.talsaro.fitness.aicoach.core.csv;

import android.content.Context;
import android.text.TextUtils;

import com.peldetia.posenet.data.PointF3D;
import com.talsaro.fitness.aicoach.core.knn.classification.PoseSample;
import com.talsaro.fitness.aicoach.core.knn.classification.Utils;
import com.talsaro.fitness.aicoach.utils.LogUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads KNN pose samples from a CSV: one sample a line, "name,class,x,y,..." with the 14 key points in
 * BodyPart order, as x,y or x,y,z. Lines that don't parse are skipped.
 */
public class CsvFileUtil {

    /**
     * Each line must have exactly 14 × 2 or 14 × 3 numbers after the name and the class.
     */
    private static final int POINT_COUNT = 14;

    /** The samples of the CSV at csvPath (a downloaded file) or, with no path, of the video's own asset. */
    public static List<PoseSample> getPoseSample(Context context, int videoId, String csvPath) {
        List<PoseSample> samples = new ArrayList<>();
        // The stream opened here is closed when the try ends. Failures to open it are caught
        // below, like read errors.
        try (InputStream in = TextUtils.isEmpty(csvPath) ? openAsset(context, videoId) : new FileInputStream(csvPath)) {
            if (in == null) {
                // Happens when the video has no asset path.
                return samples;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                PoseSample sample = parse(line);
                if (sample != null) {
                    samples.add(sample);
                }
            }
        } catch (IOException e) {
            LogUtils.d("CsvFileUtil read error " + e);
        }
        return samples;
    }

    private static InputStream openAsset(Context context, int videoId) throws IOException {
        String path = Utils.getPoseFilePath(videoId);
        return TextUtils.isEmpty(path) ? null : context.getAssets().open(path);
    }

    private static PoseSample parse(String line) {
        String[] tokens = line.split(",");
        // The first two tokens are the name and the class. For example, 30 tokens leave 28 = 14 ×
        // 2 values, so dims is 2, and 44 tokens leave 42, so dims is 3. Any other count, such as a
        // blank line, is dropped.
        int values = tokens.length - 2;
        if (values != POINT_COUNT * 2 && values != POINT_COUNT * 3) {
            return null;
        }
        int dims = values / POINT_COUNT;
        List<PointF3D> landmarks = new ArrayList<>();
        try {
            for (int i = 0; i < POINT_COUNT; i++) {
                // Point i starts at token 2 + i × dims. With dims 3, point 1 reads tokens 5, 6 and
                // 7.
                float x = Float.parseFloat(tokens[2 + i * dims]);
                float y = Float.parseFloat(tokens[3 + i * dims]);
                float z = dims == 3 ? Float.parseFloat(tokens[4 + i * dims]) : 0f;
                landmarks.add(new PointF3D(x, y, z));
            }
        } catch (NumberFormatException e) {
            // One bad number drops the whole line; a header line of column names ends here too.
            return null;
        }
        // Name and class are trimmed, so spaces after commas don't change the class that
        // PoseClassifierProcessorV2 matches by prefix.
        return new PoseSample(tokens[0].trim(), tokens[1].trim(), landmarks);
    }
}
