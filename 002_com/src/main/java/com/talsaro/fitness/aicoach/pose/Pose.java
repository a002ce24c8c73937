package com.talsaro.fitness.aicoach.pose;

/**
 * A frame's skeleton as the detection code hands it on: float[2][14], row 0 the x and row 1 the y of the 14
 * key points (head, neck, right shoulder, elbow, wrist, left shoulder, elbow, wrist, right hip, knee, ankle,
 * left hip, knee, ankle) in view pixels, 0 where a point was not found.
 */
public class Pose {

    public static final int POINT_COUNT = 14;

    /** The key points of one frame, as above. */
    public final float[][] pos;

    public Pose(float[][] pos) {
        this.pos = pos;
    }

    /** Whether point i of the pose was found. */
    public static boolean isPointDetected(float[][] pose, int i) {
        return pose[0][i] > 0 && pose[1][i] > 0;
    }

    /** True when at least one point of the body was found. */
    public static boolean isPartBodyInScreen(float[][] pose) {
        if (pose == null || pose.length < 2) {
            return false;
        }
        for (int i = 0; i < Math.min(pose[0].length, pose[1].length); i++) {
            if (isPointDetected(pose, i)) {
                return true;
            }
        }
        return false;
    }

    /** True when all 14 points were found. */
    public static boolean isWholeBodyInScreen(float[][] pose) {
        if (pose == null || pose.length < 2 || pose[0].length < POINT_COUNT || pose[1].length < POINT_COUNT) {
            return false;
        }
        for (int i = 0; i < POINT_COUNT; i++) {
            if (!isPointDetected(pose, i)) {
                return false;
            }
        }
        return true;
    }

    /** A line of the skeleton between two points, named "start-end" as in the attitude rules. */
    public static class LineId {
        public final int start;
        public final int end;

        public LineId(int start, int end) {
            this.start = start;
            this.end = end;
        }

        /** The line "a-b", or null when the name is not two point numbers. */
        public static LineId parse(String name) {
            String[] parts = name == null ? new String[0] : name.split("-");
            try {
                return parts.length == 2 ? new LineId(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LineId && ((LineId) o).start == start && ((LineId) o).end == end;
        }

        @Override
        public int hashCode() {
            return start * 31 + end;
        }

        @Override
        public String toString() {
            return start + "-" + end;
        }
    }
}
