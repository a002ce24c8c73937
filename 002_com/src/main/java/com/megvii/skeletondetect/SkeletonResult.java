/*
 * Holds detection output for one image as flat arrays and reads single keypoints out of them. Each
 * person takes m_skeletonLength floats in m_skeletonLists, starting at iPerson * m_skeletonLength,
 * and each point within that block is three consecutive floats: x, y and score. The per-point
 * getters check the person index, add a fixed offset and call setPWSBy, which copies the triple
 * into a caller-owned PointWithScore only when it lies inside the array. No method here writes the
 * person count, stride or arrays; the constructor sets only the image size.
 */
package com.megvii.skeletondetect;

public class SkeletonResult {

    /**
     * Each offset is the point's slot times 3, because every point is stored as x, y, score;
     * RightFoot at slot 14 starts at float 42.
     */
    public static final int Head_OFFSET= 0 * 3;
    public static final int Neck_OFFSET= 1 * 3;
    public static final int TorsoMiddle_OFFSET= 2 * 3;
    public static final int LeftHand_OFFSET= 3 * 3;
    public static final int LeftElbow_OFFSET= 4 * 3;
    public static final int LeftShoulder_OFFSET= 5 * 3;
    public static final int RightHand_OFFSET= 6 * 3;
    public static final int RightElbow_OFFSET= 7 * 3;
    public static final int RightShoulder_OFFSET= 8 * 3;
    public static final int LeftButtocks_OFFSET= 9 * 3;
    public static final int LeftKnee_OFFSET= 10 * 3;
    public static final int LeftFoot_OFFSET= 11 * 3;
    public static final int RightButtocks_OFFSET= 12 * 3;
    public static final int RightKnee_OFFSET= 13 * 3;
    public static final int RightFoot_OFFSET= 14 * 3;

    /**
     * A score must be strictly greater than this to count as reliable in isFloatPerson.
     */
    public static final float MIN_NEED_SCORE= 10.0f;
    /**
     * Number of low-scoring main points at which isFloatPerson rejects a person.
     */
    private static final int FP_MAX_POINTS = 4;


    /**
     * The ordinal of MGSkeleton_LANDMARK_TAG_COUNT equals the number of constants declared before
     * it.
     */
    public enum SkeletonPoint{
        MGSkeleton_HEAD,
        MGSkeleton_NECK,
        MGSkeleton_LEFTHAND,
        MGSkeleton_LEFTELBOW,
        MGSkeleton_LEFTSHOULDER,
        MGSkeleton_RIGHTHAND,
        MGSkeleton_RIGHTELBOW,
        MGSkeleton_RIGHTSHOULDER,
        MGSkeleton_LEFTBUTTOCKS,
        MGSkeleton_LEFTKNEE,
        MGSkeleton_LEFTFOOT,
        MGSkeleton_RIGHTBUTTOCKS,
        MGSkeleton_RIGHTKNEE,
        MGSkeleton_RIGHTFOOT,

        MGSkeleton_LEFTBREAST,
        MGSkeleton_RIGHTBREAST,
        MGSkeleton_LEFTWAIST,
        MGSkeleton_MIDWAIST,
        MGSkeleton_RIGHTWAIST,
        MGSkeleton_LEFTCROTCH,
        MGSkeleton_MIDCROTCH,
        MGSkeleton_RIGHTCROTCH,
        MGSkeleton_LEFTLEGBIGLEGKNEEONEQUARTERCONTOUR1,
        MGSkeleton_LEFTLEGBIGLEGKNEEONEQUARTERCONTOUR2,
        MGSkeleton_LEFTLEGBIGLEGKNEETWOQUARTERSCONTOUR1,
        MGSkeleton_LEFTLEGBIGLEGKNEETWOQUARTERSCONTOUR2,
        MGSkeleton_LEFTLEGBIGLEGKNEETHREEQUARTERSCONTOUR1,
        MGSkeleton_LEFTLEGBIGLEGKNEETHREEQUARTERSCONTOUR2,
        MGSkeleton_LEFTLEGKNEECONTOUR1,
        MGSkeleton_LEFTLEGKNEECONTOUR2,
        MGSkeleton_LEFTLEGCALFBEGINCONTOUR1,
        MGSkeleton_LEFTLEGCALFBEGINCONTOUR2,
        MGSkeleton_LEFTLEGCALFCONTOUR1,
        MGSkeleton_LEFTLEGCALFCONTOUR2,
        MGSkeleton_LEFTLEGCALFENDCONTOUR1,
        MGSkeleton_LEFTLEGCALFENDCONTOUR2,
        MGSkeleton_LEFTLEGTHINNESTCONTOUR1,
        MGSkeleton_LEFTLEGTHINNESTCONTOUR2,
        MGSkeleton_LEFTFOOTANKLECONTOUR1,
        MGSkeleton_LEFTFOOTANKLECONTOUR2,
        MGSkeleton_RIGHTLEGBIGLEGKNEEONEQUARTERCONTOUR1,
        MGSkeleton_RIGHTLEGBIGLEGKNEEONEQUARTERCONTOUR2,
        MGSkeleton_RIGHTLEGBIGLEGKNEETWOQUARTERSCONTOUR1,
        MGSkeleton_RIGHTLEGBIGLEGKNEETWOQUARTERSCONTOUR2,
        MGSkeleton_RIGHTLEGBIGLEGKNEETHREEQUARTERSCONTOUR1,
        MGSkeleton_RIGHTLEGBIGLEGKNEETHREEQUARTERSCONTOUR2,
        MGSkeleton_RIGHTLEGKNEECONTOUR1,
        MGSkeleton_RIGHTLEGKNEECONTOUR2,
        MGSkeleton_RIGHTLEGCALFBEGINCONTOUR1,
        MGSkeleton_RIGHTLEGCALFBEGINCONTOUR2,
        MGSkeleton_RIGHTLEGCALFCONTOUR1,
        MGSkeleton_RIGHTLEGCALFCONTOUR2,
        MGSkeleton_RIGHTLEGCALFENDCONTOUR1,
        MGSkeleton_RIGHTLEGCALFENDCONTOUR2,
        MGSkeleton_RIGHTLEGTHINNESTCONTOUR1,
        MGSkeleton_RIGHTLEGTHINNESTCONTOUR2,
        MGSkeleton_RIGHTFOOTANKLECONTOUR1,
        MGSkeleton_RIGHTFOOTANKLECONTOUR2,
        MGSkeleton_UPPERNECKCONTOUR1,
        MGSkeleton_UPPERNECKCONTOUR2,
        MGSkeleton_LOWERNECKCONTOUR1,
        MGSkeleton_LOWERNECKCONTOUR2,
        MGSkeleton_LEFTSHOULDERCONTOUR1,
        MGSkeleton_LEFTSHOULDERCONTOUR2,
        MGSkeleton_LEFTBIGARMHALFCONTOUR1,
        MGSkeleton_LEFTBIGARMHALFCONTOUR2,
        MGSkeleton_LEFTELBOWCONTOUR1,
        MGSkeleton_LEFTELBOWCONTOUR2,
        MGSkeleton_LEFTSMALLARMWIDESTCONTOUR1,
        MGSkeleton_LEFTSMALLARMWIDESTCONTOUR2,
        MGSkeleton_LEFTWRISTCONTOUR1,
        MGSkeleton_LEFTWRISTCONTOUR2,
        MGSkeleton_RIGHTSHOULDERCONTOUR1,
        MGSkeleton_RIGHTSHOULDERCONTOUR2,
        MGSkeleton_RIGHTBIGARMHALFCONTOUR1,
        MGSkeleton_RIGHTBIGARMHALFCONTOUR2,
        MGSkeleton_RIGHTELBOWCONTOUR1,
        MGSkeleton_RIGHTELBOWCONTOUR2,
        MGSkeleton_RIGHTSMALLARMWIDESTCONTOUR1,
        MGSkeleton_RIGHTSMALLARMWIDESTCONTOUR2,
        MGSkeleton_RIGHTWRISTCONTOUR1,
        MGSkeleton_RIGHTWRISTCONTOUR2,
        MGSkeleton_HIPLEGONEQUARTERCONTOUR1,
        MGSkeleton_HIPLEGONEQUARTERCONTOUR2,
        MGSkeleton_HIPLEGTWOQUARTERSCONTOUR1,
        MGSkeleton_HIPLEGTWOQUARTERSCONTOUR2,
        MGSkeleton_HIPLEGTHREEQUARTERSCONTOUR1,
        MGSkeleton_HIPLEGTHREEQUARTERSCONTOUR2,
        MGSkeleton_SPINEBASE,
        MGSkeleton_SPINEMID,
        MGSkeleton_SPINESHOULDER,
        MGSkeleton_LANDMARK_TAG_COUNT
    }

    /**
     * Output holder filled in place by the getters; when a check fails its fields are left
     * untouched, so values from an earlier call remain.
     */
    public static class PointWithScore{
        public float x;
        public float y;
        public float score;
    }

    /**
     * Returns the field itself rather than a copy, so the caller shares the array; the same holds
     * for getBodyRect and getSkeletonLists.
     */
    public float[] getLandmarkLists() {
        return m_landmarkLists;
    }

    private float m_landmarkLists[];

    public int[] getBodyRect() {
        return m_bodyRect;
    }

    private int m_bodyRect[];

    private int m_persons;
    /**
     * Stride in floats between consecutive persons in m_skeletonLists; every per-person index is
     * multiplied by it.
     */
    private int m_skeletonLength;
    private int m_skeletonCount;
    private float m_skeletonLists[];

    /**
     * Only the image size is recorded; counts stay 0 and arrays stay null, so with persons() at 0
     * every per-person getter returns at once.
     */
    public SkeletonResult(int width, int height) {
        m_nImageWidth = width;
        m_nImageHeight = height;
    }

    public int getImageWidth() {return m_nImageWidth;}
    public int getImageHeight() {return m_nImageHeight;}
    private int m_nImageWidth;
    private int m_nImageHeight;

    public int persons(){
        return  m_persons;
    }

    public int GetSkeletonTagCount(){
        return m_skeletonCount;
    }

    public float[] getSkeletonLists() {
        return m_skeletonLists;
    }

    public void getHead(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        // With a stride of 51, person 2's head starts at 2 * 51 + 0 = 102, so x, y and score are
        // read from 102, 103 and 104.
        int iBase = iPerson * m_skeletonLength+Head_OFFSET;
        setPWSBy(iBase,pws);
    }

    // enumSkeletonPoint is 1-based, from 1 to 17
    public void getPWSBy(int iPerson,int enumSkeletonPoint,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()) || !(enumSkeletonPoint <= 17 && enumSkeletonPoint >= 1))return;
        // Point n maps to slot n - 1, so n = 5 gives offset 12, the same place as
        // LeftElbow_OFFSET, and n = 17 gives offset 48.
        int iBase = iPerson * m_skeletonLength+(enumSkeletonPoint-1)  * 3;
        setPWSBy(iBase,pws);
    }

    // A person counts as a false detection once FP_MAX_POINTS of the 15 main points score at most MIN_NEED_SCORE
    public boolean isFloatPerson(int iperson){
        // An out-of-range person is reported as a false detection rather than as valid.
        if (!(iperson >=0 && iperson < persons()))return true;
        int iBase;
        int iFpCount=0;
        for (int i = 0; i < 15; i++) {
            iBase =   m_skeletonLength*iperson+i*3;
            // Only the score at base + 2 is tested; a score of exactly 10.0 falls through and is
            // counted as low.
            if (m_skeletonLists[iBase + 2] > MIN_NEED_SCORE)continue;
            iFpCount++;
            // Returns early on the fourth low score. With scores 12, 8, 5, 30, 9, 3 the low ones
            // are 8, 5, 9 and 3, so the loop stops at the sixth point and returns true; three low
            // scores in all 15 points return false.
            if (iFpCount>=FP_MAX_POINTS)return true;
        }
        return false;
    }

    /**
     * Like every named getter, an out-of-range person returns without writing pws.
     */
    public void getNeck(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+Neck_OFFSET;
        setPWSBy(iBase,pws);
    }


    public void getTorsoMiddle(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+TorsoMiddle_OFFSET;
        setPWSBy(iBase,pws);
    }

    public void getLeftHand(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+ LeftHand_OFFSET;
        setPWSBy(iBase,pws);
    }

    public void getLeftElbow(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+ LeftElbow_OFFSET;
        setPWSBy(iBase,pws);
    }

    public void getLeftShoulder(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+ LeftShoulder_OFFSET;
        setPWSBy(iBase,pws);
    }

    public void getRightHand(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+RightHand_OFFSET;
        setPWSBy(iBase,pws);
    }

    public void getRightElbow(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+ RightElbow_OFFSET;
        setPWSBy(iBase,pws);
    }

    public void getRightShoulder(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+ RightShoulder_OFFSET;
        setPWSBy(iBase,pws);
    }

    public void getLeftButtocks(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+  LeftButtocks_OFFSET;
        setPWSBy(iBase,pws);
    }

    public void getLeftKnee(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+ LeftKnee_OFFSET;
        setPWSBy(iBase,pws);
    }

    public void getLeftFoot(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+ LeftFoot_OFFSET;
        setPWSBy(iBase,pws);
    }

    public void getRightButtocks(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+ RightButtocks_OFFSET;
        setPWSBy(iBase,pws);
    }

    public void getRightKnee(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+ RightKnee_OFFSET;
        setPWSBy(iBase,pws);
    }

    /**
     * RightFoot uses offset 42, so its score sits at base + 44, the last float of the 15 named
     * points in a person's block.
     */
    public void getRightFoot(int iPerson,PointWithScore pws){
        if (!(iPerson >=0 && iPerson < persons()))return;
        int iBase = iPerson * m_skeletonLength+  RightFoot_OFFSET;
        setPWSBy(iBase,pws);
    }

    /**
     * Head_OFFSET is 0, so adding it leaves every index unchanged; iBase alone selects the x
     * value.
     */
    private void setPWSBy(int iBase,PointWithScore pws){
        // Checks only that the score index lies inside the array, which also covers x and y. A
        // null array or a short array, such as a stride larger than the data written, leaves pws
        // unchanged.
        if ((m_skeletonLists != null) &&  iBase + Head_OFFSET + 2 < m_skeletonLists.length ){
            pws.x = m_skeletonLists[iBase + Head_OFFSET];
            pws.y = m_skeletonLists[iBase + Head_OFFSET + 1];
            pws.score = m_skeletonLists[iBase + Head_OFFSET + 2];
        }
    }
}
