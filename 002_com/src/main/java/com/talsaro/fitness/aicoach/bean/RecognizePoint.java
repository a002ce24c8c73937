/*
 * Holds one timestamped sample value with eight 2D positions, pos2 to pos13, plus a tag, body
 * height, a camera correction weight and a wave status. Most fields are public and set directly by
 * callers; clonePoint copies only the positions into new PointF objects.
 */
package com.talsaro.fitness.aicoach.bean;

import android.graphics.PointF;

public class RecognizePoint {
	public long ts = 0;
	public float val = 0F;
	public PointF pos2;
	public PointF pos5;
	public PointF pos8;
	public PointF pos11;
	public PointF pos9;
	public PointF pos10;
	public PointF pos12;
	public PointF pos13;
	// 摄像头修正权重
	private float correctVal = 0;
	public String tag = "";
	public float bodyHeight = 0;
	private int waveStatus;

	/**
	 * Copies only the eight positions, each into a new PointF so later changes to the source do
	 * not show here; ts, val, tag and the other fields are left as they were. Every position in
	 * the source must be non-null, or a NullPointerException is thrown.
	 */
	public void clonePoint(RecognizePoint cloneRecognizePoint) {
		this.pos2 = new PointF(cloneRecognizePoint.pos2.x, cloneRecognizePoint.pos2.y);
		this.pos5 = new PointF(cloneRecognizePoint.pos5.x, cloneRecognizePoint.pos5.y);
		this.pos8 = new PointF(cloneRecognizePoint.pos8.x, cloneRecognizePoint.pos8.y);
		this.pos11 = new PointF(cloneRecognizePoint.pos11.x, cloneRecognizePoint.pos11.y);
		this.pos9 = new PointF(cloneRecognizePoint.pos9.x, cloneRecognizePoint.pos9.y);
		this.pos10 = new PointF(cloneRecognizePoint.pos10.x, cloneRecognizePoint.pos10.y);
		this.pos12 = new PointF(cloneRecognizePoint.pos12.x, cloneRecognizePoint.pos12.y);
		this.pos13 = new PointF(cloneRecognizePoint.pos13.x, cloneRecognizePoint.pos13.y);
	}

	public float getCorrectVal() {
		return correctVal;
	}

	public int getWaveStatus() {
		return waveStatus;
	}

	public void setCorrectVal(float correctVal) {
		this.correctVal = correctVal;
	}

	public void setWaveStatus(int waveStatus) {
		this.waveStatus = waveStatus;
	}

	public RecognizePoint(long ts, float val) {
		super();
		this.val = val;
		this.ts = ts;
	}

	public RecognizePoint() {
		super();
	}

}
