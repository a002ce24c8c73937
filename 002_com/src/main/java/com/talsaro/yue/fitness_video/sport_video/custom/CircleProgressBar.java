/*
 * Draws a circular progress ring whose look comes from layout attributes read in the
 * three-argument constructor, with setters to change it from code. setProgress clamps the value
 * and starts a one-second ProgressAnimation. On each frame, that animation moves the progress
 * field from its start value toward the target and calls invalidate, so onDraw repaints. onDraw
 * reuses one Paint for the background ring, an optional percentage or day label in the middle, and
 * the progress arc starting at twelve o'clock. Max is 1000 unless the layout sets it.
 */
package com.talsaro.yue.fitness_video.sport_video.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.talsaro.yue.fitness_video.AppResources;

public class CircleProgressBar
		extends View
{
	/**
	 * Angle handed to the most recent animation; it is reset to 0 together with the progress when
	 * a lower value is set.
	 */
	private int				  lastAngle			= 0;

	/**
	 * Reused for every part of onDraw, so each step sets the color, style and stroke width it
	 * needs before drawing.
	 */
	private Paint			  paint				= new Paint();

	private int				  circleColor;

	private int				  circleProgressColor;

	private int				  textColor;

	private float			  textSize;

	private float			  circleWidth;

	private int				  max;

	private int				  progress;

	private boolean			  textIsDisplayable;

	public static final int	  STYLE_STROKE		 = 0;

	public static final int	  STYLE_FILL		 = 1;

	/**
	 * Either STYLE_STROKE (open arc) or STYLE_FILL (pie slice); any other value draws the
	 * background ring but no progress arc and no percentage.
	 */
	private int				  style;
	private String			  dayLabel;
	private boolean			  showDayLabel;

	public CircleProgressBar(Context context)
	{
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				AppResources.styleable.CircleProgressBar);

		// 获取自定义属性和默认值
		circleColor = mTypedArray.getColor(
				AppResources.styleable.CircleProgressBar_circleColor,
				Color.parseColor("#597C7C7C"));

		circleProgressColor = mTypedArray.getColor(
				AppResources.styleable.CircleProgressBar_circleProgressColor,
				Color.parseColor("#fffce500"));

		textColor = mTypedArray.getColor(
				AppResources.styleable.CircleProgressBar_textColor,
				Color.GREEN);

		textSize = mTypedArray.getDimension(
				AppResources.styleable.CircleProgressBar_textSize, 15);

		circleWidth = mTypedArray.getDimension(
				AppResources.styleable.CircleProgressBar_circleWidth, 10);

		max = mTypedArray.getInteger(
				AppResources.styleable.CircleProgressBar_max, 1000);

		textIsDisplayable = mTypedArray.getBoolean(
				AppResources.styleable.CircleProgressBar_textIsDisplayable,
				false);

		style = mTypedArray.getInt(
				AppResources.styleable.CircleProgressBar_style, STYLE_STROKE);

		// Recycled only after every attribute has been read out of it.
		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int center = getWidth() / 2; // 中心点

		// Pulls the radius in by half the stroke width so the ring stays inside the view, e.g.
		// width 200 and circleWidth 10 give center 100 and radius 95, with the stroke spanning 90
		// to 100 from the center.
		int radius = (int) (center - circleWidth / 2); // 半径

		paint.setColor(circleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(circleWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(center, center, radius, paint); // 画出圆环

		// Stroke width 0 before the text, so the glyphs are not outlined with the ring's thick
		// stroke.
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

		// Percentage of max, e.g. progress 250 of 1000 gives 25.
		int percent = (int) (((float) progress / (float) max) * 100);
		float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

		// The percentage is hidden at 0% and in fill style; adding textSize / 2 moves the baseline
		// down so the text sits roughly on the middle line.
		if ((textIsDisplayable && percent != 0) && style == STYLE_STROKE)
		{
			canvas.drawText(percent + "%", center - textWidth / 2, center
					+ textSize / 2, paint); // 画出进度百分比
		}
		// Drawn with the same paint and at the same spot as the percentage, so the two overlap
		// when both are enabled.
		if (showDayLabel && dayLabel != null)
		{
			float labelWidth = paint.measureText(dayLabel);
			canvas.drawText(dayLabel, center - labelWidth / 2, center + textSize / 2, paint);
		}

		paint.setStrokeWidth(circleWidth);
		paint.setColor(circleProgressColor);

		RectF oval = new RectF(center - radius, center - radius, center
				+ radius, center + radius);

		switch (style)
		{
			case STYLE_STROKE :
			{
				paint.setStyle(Paint.Style.STROKE);
				// Integer sweep clockwise from twelve o'clock, e.g. progress 250 of max 1000 gives
				// 360 * 250 / 1000 = 90 degrees; max 0 draws no sweep.
				canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, false, paint); // 根据进度画圆弧
				break;
			}

			case STYLE_FILL :
			{
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				// useCenter true below makes a filled wedge; nothing is drawn at zero progress.
				if (progress != 0)
					canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, true,
							paint); // 根据进度画圆弧
				break;
			}
		}
	}

	private Animation createAnimation(float from, float to)
	{
		// One second, no repeat, and fillAfter so the final state is kept when the animation ends.
		ProgressAnimation rotateAnimation = new ProgressAnimation();
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(0);
		rotateAnimation.setFillAfter(true);
		return rotateAnimation;
	}

	// 在动画过程中把进度从 animationStart 推进到 animationEnd
	private class ProgressAnimation
			extends Animation
	{
		/**
		 * Computed once when the animation is constructed, so it uses the start and end that
		 * setProgress stored just before calling createAnimation.
		 */
		int	animationDelta	= animationEnd - animationStart;

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation transformation)
		{
			// Linear step between the stored endpoints, e.g. start 20, end 80 and interpolatedTime
			// 0.5 give progress 50; invalidate then redraws with it.
			progress = (int) (animationStart + animationDelta
					* interpolatedTime);
			super.applyTransformation(interpolatedTime, transformation);
			invalidate();
		}
	}

	public synchronized int getMax()
	{
		return max;
	}

	public synchronized void setMax(int max)
	{
		if (max < 0)
		{
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	private int	animationStart;

	private int	animationEnd;

	public synchronized int getProgress()
	{
		return progress;
	}

	public void setProgress(int progress)
	{
		if (progress < 0)
		{
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Going below the previous target restarts from zero: with a last end of 60 and a new
		// value of 40, the ring resets and animates from 0 to 40 rather than shrinking from 60.
		if (progress < animationEnd)
		{
			animationStart = 0;
			animationEnd = 0;
			clearAnimation();

			this.progress = 0;
			lastAngle = 0;
		}

		// Clamps to max, e.g. max 100 and progress 150 store an end value of 100.
		progress = progress > max ? max : progress;
		// Otherwise the animation starts from the current progress, which may be partway through
		// an earlier animation.
		animationStart = this.progress;
		animationEnd = progress;

		// Converts the clamped value to degrees for lastAngle, e.g. 500 of max 1000 gives 180.
		int angle = (int) (360.0f / max * progress);
		startAnimation(createAnimation(lastAngle, angle));
		lastAngle = angle;
	}

	public int getCricleColor()
	{
		return circleColor;
	}

	public void setCricleColor(int cricleColor)
	{
		this.circleColor = cricleColor;
	}

	public int getCricleProgressColor()
	{
		return circleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor)
	{
		this.circleProgressColor = cricleProgressColor;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	public float getTextSize()
	{
		return textSize;
	}

	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

	public float getCircleWidth()
	{
		return circleWidth;
	}

	public void setCircleWidth(float circleWidth)
	{
		this.circleWidth = circleWidth;
	}

	/** Shows a day's label (the weekday of a day without training) in the ring's middle, or hides it. */
	public void setDayLabel(String label, boolean show)
	{
		// Redraws at once; the label appears only while show is true and label is non-null.
		dayLabel = label;
		showDayLabel = show;
		invalidate();
	}
}
