/*
 * Names the tracked body parts, each tied to the index of its heat-map channel and keypoint slot.
 */
package com.peldetia.posenet.data

enum class BodyPart constructor(val index: Int) {
    HEAD(0),
    NECK(1),
    LEFT_SHOULDER(2),
    RIGHT_SHOULDER(3),
    LEFT_ELBOW(4),
    RIGHT_ELBOW(5),
    LEFT_WRIST(6),
    RIGHT_WRIST(7),
    LEFT_HIP(8),
    RIGHT_HIP(9),
    LEFT_KNEE(10),
    RIGHT_KNEE(11),
    LEFT_ANKLE(12),
    RIGHT_ANKLE(13);


    companion object {
        private val map = BodyPart.values().associateBy(BodyPart::index)

        /**
         * Looks up by index through the map built once from values(); an index outside 0 to 13
         * makes getValue throw NoSuchElementException.
         */
        fun fromInt(position: Int): BodyPart {
            return map.getValue(position)
        }

    }
}
