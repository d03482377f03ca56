/*
 * Draws a round control with three zones centred on (r,r), where r is half the smaller view side:
 * an outer colour ring, a band of three 120-degree buttons, and a centre disk showing an on/off
 * image. onTouchEvent sorts each touch by its distance from the centre. Ring touches move the
 * marker and report a colour taken from the active palette, band touches press and then click a
 * button, and centre touches toggle the on/off state. The set* methods choose the active palette
 * through static flags and set how much of the ring it fills, and each state change ends in
 * invalidate so onDraw repaints.
 */
package com.ss.ebp.colorview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melsarel.Util.MyUtils;

@SuppressLint("DrawAllocation")
public class ColorSelector extends View {

	/**
	 * The mode flags are static, so every instance shares them. Each set* method leaves exactly
	 * one of them true, and onDraw and onTouchEvent test them in the order gradually, luminance,
	 * transparency.
	 */
	public static boolean isOpenLuminance = false;
	public static boolean isOpenTransparency = false;
	public static boolean isOpenGradually = true;
	private int alpha, arcLineWeith;
	/**
	 * Channels of the last colour computed by interpColor, also static and shared. Luminance mode
	 * reports redValue and transparency mode reports blueValue instead of a full colour.
	 */
	public static int redValue, greenValue, blueValue;
	/**
	 * Hue palette for the ring gradient and for interpColor; the first and last stops are equal,
	 * so the ring has no jump at angle 0.
	 */
	private final int[] mColors = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
			0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000, };
	private final int[] mLuminance = { 0xFFFFFFFF, 0xFF000000, 0xFF000000,
			0xFFFFFFFF, };
	private final int[] mTransparency = { 0xFFFFFFFF, 0xFFFFD700, 0xFFFFD700,
			0xFFFFFFFF };

	private Paint transparencyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint luminancePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint centerPaint_border = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint Circle_linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint spacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Marker position in view coordinates; an x of 0 means the marker has not been placed yet.
	 */
	private float[] pointCoordinate = { 0, 0 };
	private boolean isSet = true;
	/**
	 * Degrees of the ring given to each palette, 360*value/max; graduallyReading starts at 360, so
	 * at first the hue ring fills the whole circle.
	 */
	private int luminanceReading = 0, graduallyReading = 360,
			transparencyReading = 0;
	private Bitmap onShow, open, close, openPress, closePress;
	private Bitmap bitmap_RGB, bitmap_Lighting, bitmap_Yello;

	private OnColorChangedListener colorChangedListener;
	private OnbuttonClickListener clickListener;
	private OnStatueChangerListener changerListener;

	/**
	 * Recomputed on every onDraw from the current size; onTouchEvent reads r and lineWeith from
	 * the last draw, and before the first draw they are 0.
	 */
	private int weith, height, r, lineWeith;
	/**
	 * On/off state, toggled by centre taps and setopencloseStatue; it picks the open or the close
	 * image.
	 */
	private boolean statue = false;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Fill colours for the centre and the button arcs; a down event swaps in a pressed grey, and
	 * an up event restores these defaults.
	 */
	private int centerColor = 0xfff0f0f0;
	private int blueButtonColor = 0xffecedea;
	private int greenButtonColor = 0xffecedea;
	private int lightBlueButtonColor = 0xffecedea;

	/**
	 * Values passed to onButtonClick: 3 for the arc from -90 to 30 degrees, 2 for 30 to 150, and 1
	 * for the rest.
	 */
	public static final int blueButtonNum = 1;
	public static final int greenButtonNum = 2;
	public static final int lightBlueButtonNum = 3;

	/**
	 * Grey palette for luminance mode; every stop has equal channels, so its red channel is the
	 * grey level reported on touch.
	 */
	int[] color = new int[] { Color.parseColor("#AAAAAA"),
			Color.parseColor("#888888"), Color.parseColor("#666666"),
			Color.parseColor("#444444"), Color.parseColor("#222222"),
			Color.parseColor("#000000"), Color.parseColor("#000000"),
			Color.parseColor("#222222"), Color.parseColor("#444444"),
			Color.parseColor("#666666"), Color.parseColor("#888888"),
			Color.parseColor("#AAAAAA"), Color.parseColor("#BBBBBB"),
			Color.parseColor("#CCCCCC"), Color.parseColor("#DDDDDD"),
			Color.parseColor("#EEEEEE"), Color.parseColor("#FFFFFF"),
			Color.parseColor("#FFFFFF"), Color.parseColor("#EEEEEE"),
			Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"),
			Color.parseColor("#BBBBBB"), Color.parseColor("#AAAAAA"), };

	/**
	 * Yellow palette for transparency mode; red and green stay at FF and only blue varies, and
	 * blue is the channel reported on touch.
	 */
	int[] yellowcolor = new int[] { Color.parseColor("#FFFF88"),
			Color.parseColor("#FFFF66"), Color.parseColor("#FFFF44"),
			Color.parseColor("#FFFF22"), Color.parseColor("#FFFF00"),
			Color.parseColor("#FFFF00"), Color.parseColor("#FFFF22"),
			Color.parseColor("#FFFF44"), Color.parseColor("#FFFF66"),
			Color.parseColor("#FFFF88"), Color.parseColor("#FFFFAA"),
			Color.parseColor("#FFFFCC"), Color.parseColor("#FFFFEE"),
			Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"),
			Color.parseColor("#FFFFEE"), Color.parseColor("#FFFFCC"),
			Color.parseColor("#FFFFAA"), Color.parseColor("#FFFF88") };

	private static final float PI = 3.1415926f;
	double oldAngleNum = 0;

	/**
	 * Stroke width of the white circles around the button band; only the two-argument constructor
	 * sets it, and the other constructors leave it 0.
	 */
	private int Filletwidth;
	private Context mcontext;

	public ColorSelector(Context context) {
		super(context);
	}

	public ColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		Filletwidth=MyUtils.dip2px(context, 4);
		mcontext = context;
	}

	public ColorSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Receives a full ARGB colour in hue mode, or a single 0..255 channel in luminance and
	 * transparency modes.
	 */
	public interface OnColorChangedListener {
		public void onColorChange(int color);
	}

	/**
	 * Receives one of the three button numbers when a touch lifts inside the button band.
	 */
	public interface OnbuttonClickListener {
		public void onButtonClick(int buttonNum);
	}

	/**
	 * Told the new on/off state before the view stores it and switches images.
	 */
	public interface OnStatueChangerListener {
		public void onStatueChanger(boolean statue);
	}

	public void setOnColorChangedListener(
			OnColorChangedListener colorChangedListener) {
		this.colorChangedListener = colorChangedListener;
	}

	/**
	 * onTouchEvent calls this listener on every lift inside the band without a null check, so it
	 * has to be set first.
	 */
	public void OnbuttonClickListener(OnbuttonClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Used on every centre lift and by setopencloseStatue, both without a null check.
	 */
	public void OnStatueChangerListener(OnStatueChangerListener changerListener) {
		this.changerListener = changerListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// Shows the close image until a touch or setopencloseStatue picks one; it stays null if
		// setImage was never called.
		if (onShow == null) {
			onShow = close;
		}
		weith = getWidth();
		height = getHeight();
		// Takes the smaller side so the circles fit. For example, 400x300 gives r=150,
		// lineWeith=75 and arcLineWeith=37.
		if (weith > height) {
			r = height / 2;
		} else {
			r = weith / 2;
		}

		// The ring spans radii r-lineWeith..r, the buttons r-lineWeith-arcLineWeith..r-lineWeith,
		// and the centre lies below that; with r=150 these are 75..150, 38..75 and under 38.
		lineWeith = r / 2;
		arcLineWeith = lineWeith / 2;
		// First placement is on the ring's mid-line (radius r-lineWeith/2) on the right-hand side.
		if (pointCoordinate[0] == 0) {
			pointCoordinate[0] = (r * 2) - lineWeith / 2;
			pointCoordinate[1] = r;
		}
		spacePaint.setStyle(Style.STROKE);
		spacePaint.setColor(0xFFFF0000);
		spacePaint.setAntiAlias(true);
		spacePaint.setStrokeWidth(8);

		pointPaint.setStyle(Style.STROKE);
		pointPaint.setColor(0xFF000000);
		pointPaint.setAlpha(80);
		pointPaint.setStrokeWidth(lineWeith / 24);
		pointPaint.setAntiAlias(true);

		// All three sweep gradients are centred on (r,r) and run clockwise from the right, the
		// same angle origin that onTouchEvent uses.
		Shader s = new SweepGradient(r, r, this.mColors, null);
		paint.setShader(s);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineWeith);
		paint.setAntiAlias(true);

		Shader shader = new SweepGradient(r, r, color, null);
		luminancePaint.setShader(shader);
		luminancePaint.setStyle(Paint.Style.STROKE);
		luminancePaint.setStrokeWidth(lineWeith);
		luminancePaint.setAntiAlias(true);

		Shader transparencyShader = new SweepGradient(r, r, yellowcolor, null);
		transparencyPaint.setShader(transparencyShader);
		transparencyPaint.setStyle(Paint.Style.STROKE);
		transparencyPaint.setStrokeWidth(lineWeith);
		transparencyPaint.setAntiAlias(true);

		textPaint.setAntiAlias(true);
		textPaint.setColor(0xECEDEAFF);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setStrokeWidth(lineWeith / 20);

		// Inset by half the stroke so the thick ring stroke stays inside the view. The ring is a
		// circle around (r,r), the centre that the gradients and onTouchEvent use.
		RectF circleRect = new RectF(lineWeith / 2, lineWeith / 2, r + r - lineWeith / 2, r + r - lineWeith / 2);

		new RectF(lineWeith + arcLineWeith, lineWeith + arcLineWeith, r + r
				- lineWeith - arcLineWeith, r + r - lineWeith - arcLineWeith);

		// Mid-line of the button band: with an arcLineWeith stroke, the arcs cover radii
		// r-lineWeith-arcLineWeith to r-lineWeith.
		RectF oval = new RectF(lineWeith + arcLineWeith / 2, lineWeith
				+ arcLineWeith / 2, r + r - lineWeith - arcLineWeith / 2, r + r
				- lineWeith - arcLineWeith / 2);

		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(arcLineWeith);
		arcPaint.setColor(lightBlueButtonColor);
		arcPaint.setAntiAlias(true);
		// Angles run clockwise from the right, and the three arcs use the same sectors that
		// onTouchEvent tests: -90..30, 30..150 and 150..270.
		canvas.drawArc(oval, -90, 120, false, arcPaint);

		arcPaint.setColor(greenButtonColor);
		arcPaint.setAntiAlias(true);
		canvas.drawArc(oval, 30, 120, false, arcPaint);

		arcPaint.setColor(blueButtonColor);
		arcPaint.setAntiAlias(true);
		canvas.drawArc(oval, 150, 120, false, arcPaint);

		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0xFFFFFFFF);
		linePaint.setStrokeWidth(lineWeith / 20);
		linePaint.setAntiAlias(true);

		Circle_linePaint.setStyle(Paint.Style.STROKE);
		Circle_linePaint.setColor(0xFFFFFFFF);
		Circle_linePaint.setStrokeWidth(Filletwidth);
		Circle_linePaint.setAntiAlias(true);

		// The ring is split between the active palette, drawn counterclockwise from 0 through its
		// reading plus 2 degrees, and a leftover palette drawn clockwise over 360 minus that
		// reading. The extra 2 degrees overlap the leftover arc's end. For example,
		// setLuminance(50,100) gives 180, so hue fills 0..180 and grey fills -182..0.
		if (isOpenGradually) {
			// The leftover palette is the one whose reading is still above 0; with both at 0 the
			// hue ring fills the whole circle.
			if (luminanceReading > 0) {
				luminanceReading = 360 - graduallyReading;
				canvas.drawArc(circleRect, 0, luminanceReading, false,
						luminancePaint);
				spacePaint.setColor(0xFFFF0000);
				// Divider across the ring at angle 0, where the two arcs meet.
				canvas.drawLine((r * 2) - lineWeith, r, r * 2, r, spacePaint);
				canvas.drawArc(circleRect, 0, -(graduallyReading + 2), false,
						paint);
			} else if (transparencyReading > 0) {
				transparencyReading = 360 - graduallyReading;
				canvas.drawArc(circleRect, 0, transparencyReading, false,
						transparencyPaint);

				spacePaint.setColor(0xFFFF0000);
				canvas.drawLine((r * 2) - lineWeith, r, r * 2, r, spacePaint);

				canvas.drawArc(circleRect, 0, -(graduallyReading + 2), false,
						paint);
			} else {
				canvas.drawArc(circleRect, 0, 360, false, paint);
			}
		} else if (isOpenLuminance) {
			// This branch writes 360 minus the active reading back into graduallyReading, so a
			// full reading of 360 sets it to 0 and later draws take the yellow branch.
			if (graduallyReading > 0) {
				graduallyReading = 360 - luminanceReading;
				canvas.drawArc(circleRect, 0, graduallyReading, false, paint);
				canvas.drawArc(circleRect, 0, -(luminanceReading + 2), false,
						luminancePaint);
				spacePaint.setColor(Color.parseColor("#AAAAAA"));
				canvas.drawLine((r * 2) - lineWeith, r, r * 2, r, spacePaint);
			} else {
				transparencyReading = 360 - luminanceReading;
				canvas.drawArc(circleRect, 0, transparencyReading, false,
						transparencyPaint);
				canvas.drawArc(circleRect, 0, -(luminanceReading + 2), false,
						luminancePaint);
				spacePaint.setColor(Color.parseColor("#AAAAAA"));
				canvas.drawLine((r * 2) - lineWeith, r, r * 2, r, spacePaint);
			}

		} else if (isOpenTransparency) {
			if (graduallyReading > 0) {

				graduallyReading = 360 - transparencyReading;
				canvas.drawArc(circleRect, 0, graduallyReading, false, paint);
				// This is above 360 only when setTransparency got a value larger than max; the
				// divider is then drawn fully transparent.
				if (transparencyReading > 360) {
					spacePaint.setColor(0x00000000);
					Log.i("0011", "设置间隔线为透明色");
				} else {
					spacePaint.setColor(Color.parseColor("#FFFF88"));
					Log.i("0011", "设置间隔线为红色");
				}
				canvas.drawArc(circleRect, 0, -(transparencyReading + 2),
						false, transparencyPaint);
				canvas.drawLine((r * 2) - lineWeith, r, r * 2, r, spacePaint);
			} else {
				luminanceReading = 360 - transparencyReading;
				canvas.drawArc(circleRect, 0, luminanceReading, false,
						luminancePaint);
				spacePaint.setColor(Color.parseColor("#FFFF88"));
				canvas.drawArc(circleRect, 0, -(transparencyReading + 2),
						false, transparencyPaint);
				canvas.drawLine((r * 2) - lineWeith, r, r * 2, r, spacePaint);
			}
		}

		centerPaint.setColor(centerColor);
		centerPaint.setAntiAlias(true);
		// Marker at the last ring touch, with radius lineWeith/12.
		canvas.drawCircle(pointCoordinate[0], pointCoordinate[1], (lineWeith / 12), pointPaint);
		// Centre disk sits on (r,r), under the switch image and the centre touch zone.
		if (weith > height) {
			canvas.drawCircle(r, r, r - lineWeith - arcLineWeith,
					centerPaint);
		} else {
			canvas.drawCircle(r, r, r - lineWeith - arcLineWeith,
					centerPaint);
		}

		centerPaint_border.setStyle(Style.STROKE);
		centerPaint_border.setColor(0xFFFFFFFF);
		centerPaint_border.setStrokeWidth(Filletwidth);
		centerPaint_border.setAntiAlias(true);

		if (onShow != null) {
			// The switch image is centred on (r,r).
			canvas.drawBitmap(onShow, r - onShow.getWidth() / 2,
					r - onShow.getHeight() / 2, textPaint);
		}
		// This icon sits up and to the right over the -90..30 arc; Lighting mirrors it to the left
		// over 150..270, and Yello sits below over 30..150.
		if (bitmap_RGB != null) {
			canvas.drawBitmap(bitmap_RGB, r - bitmap_RGB.getWidth() / 2
					+ (r - lineWeith) / 2 + Filletwidth, r - bitmap_RGB.getHeight() / 2
					- ((r - lineWeith - arcLineWeith) / 2)-Filletwidth , textPaint);

		}
		if (bitmap_Yello != null) {
			canvas.drawBitmap(bitmap_Yello, r - bitmap_Yello.getWidth() / 2, r
					- bitmap_Yello.getHeight() / 2 + (r - lineWeith) / 2 + arcLineWeith/3,
					textPaint);
		}
		if (bitmap_Lighting != null) {
			canvas.drawBitmap(bitmap_Lighting, r - bitmap_Lighting.getWidth()
					/ 2 - ((r - lineWeith) / 2) - Filletwidth, r
					- bitmap_Lighting.getHeight() / 2 - ((r - lineWeith - arcLineWeith) / 2) - Filletwidth , textPaint);
		}

		linePaint.setColor(Color.parseColor("#d2d2d2"));
		// Radial dividers across the button band at -90, 150 and 30 degrees; the sqrt(3)/2 and 1/2
		// factors are cos and sin of 30 degrees.
		canvas.drawLine(r, (lineWeith + arcLineWeith), r, lineWeith, linePaint);

		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.parseColor("#d2d2d2"));
		canvas.drawLine(r - (float) (Math.sqrt(3) * (r - lineWeith) / 2), (r + ((r - lineWeith) / 2)),
				(r - (float) Math.sqrt(3) * (r - lineWeith - arcLineWeith) / 2f),
				r + ((r - lineWeith - arcLineWeith) / 2), linePaint);

		linePaint.setColor(Color.parseColor("#d2d2d2"));
		canvas.drawLine(r + (float) Math.sqrt(3) * (r - lineWeith - arcLineWeith) / 2f,
				(r + ((r - lineWeith - arcLineWeith) / 2)),
				r + (float) (Math.sqrt(3) * (r - lineWeith) / 2), r + ((r - lineWeith) / 2), linePaint);

		Circle_linePaint.setAntiAlias(true);
		// White circles on the outer and inner edges of the button band.
		canvas.drawCircle(r, r, r - lineWeith, Circle_linePaint);

		Circle_linePaint.setColor(0xFFFFFFFF);
		canvas.drawCircle(r, r, r - lineWeith - arcLineWeith, Circle_linePaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Coordinates relative to the centre; with y pointing down, atan2 gives angles clockwise
		// from the right, matching drawArc.
		float x = event.getX() - r;
		float y = event.getY() - r;

		double distance = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

		float angle = (float) Math.atan2(y, x);

		double angleNum = 180 * angle / Math.PI;

		// Stops the parent from intercepting the gesture, so a container such as a scrolling one
		// cannot take over drags along the ring.
		getParent().requestDisallowInterceptTouchEvent(true);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (distance < r && distance > (r - lineWeith)) {
				// Maps the angle to 0..1 clockwise from the right; for example, straight up gives
				// -PI/2, then -0.25, then 0.75.
				float unit = angle / (2 * PI);
				if (unit < 0) {
					unit += 1;
				}
				setPoint(event.getX(), event.getY());
				if (isOpenGradually) {
					// Hue mode sends the full colour; the other modes call interpColor only to
					// fill the static channels, then send one channel.
					colorChangedListener.onColorChange(interpColor(mColors, unit));
				} else if (isOpenLuminance) {
					interpColor(color, unit);
					colorChangedListener.onColorChange(redValue);
				} else if (isOpenTransparency) {
					interpColor(yellowcolor, unit);
					colorChangedListener.onColorChange(blueValue);
				}
			} else if (distance < (r - lineWeith) && distance > (r - lineWeith - arcLineWeith)) {
				// The first matching test wins, so the sectors are -90..30, 30..150, and
				// everything else.
				if (angleNum < 30 && angleNum > -90) {
					changeLightBlueButtonColor(Color.parseColor("#d4d7dc"));
				} else if (angleNum < 150 && angleNum > -30) {
					changeGreenButtonColor(Color.parseColor("#d4d7dc"));
				} else {
					changeBlueButtonColor(Color.parseColor("#d4d7dc"));
				}

			} else if (distance < (r - lineWeith - arcLineWeith)) {
				changeCenterColor(Color.parseColor("#d4d7dc"));
				if (statue) {
					setOnShowBitmap(openPress);
				} else {
					setOnShowBitmap(closePress);
				}
			}

			break;
		// Move only tracks the ring; drags in the band or the centre change nothing until the
		// finger lifts.
		case MotionEvent.ACTION_MOVE:
			if (distance < r && distance > (r - lineWeith)) {
				float unit = angle / (2 * PI);
				if (unit < 0) {
					unit += 1;
				}

				setPoint(event.getX(), event.getY());
				// 这里得到的颜色是计算的初始颜色
				if (isOpenGradually) {
					colorChangedListener.onColorChange(interpColor(mColors, unit));
				} else if (isOpenLuminance) {
					interpColor(color, unit); // 颜色按角度对应。
					colorChangedListener.onColorChange(redValue); // 同时设置色值
				} else if (isOpenTransparency) {
					interpColor(yellowcolor, unit);
					colorChangedListener.onColorChange(blueValue);
				}
			}
			break;
		// Only the lift position decides a click or a toggle; where the down event landed is not
		// checked.
		case MotionEvent.ACTION_UP:

			if (distance < (r - lineWeith) && distance > (r - lineWeith - arcLineWeith)) {
				if (angleNum < 30 && angleNum > -90) {
					clickListener.onButtonClick(lightBlueButtonNum);
				} else if (angleNum < 150 && angleNum > -30) {
					clickListener.onButtonClick(greenButtonNum);
				} else {
					clickListener.onButtonClick(blueButtonNum);
				}
			} else if (distance < (r - lineWeith - arcLineWeith)) {
				if (statue) {
					changerListener.onStatueChanger(false);
					setStatue(false);
					setOnShowBitmap(close);
				} else {
					changerListener.onStatueChanger(true);
					setStatue(true);
					setOnShowBitmap(open);
				}
			}
			// Replaces any pressed image left by the down event, even when the lift lands outside
			// the centre.
			if (statue) {
				setOnShowBitmap(open);
			} else {
				setOnShowBitmap(close);
			}
			changeLightBlueButtonColor(0xffecedea);
			changeGreenButtonColor(0xffecedea);
			changeBlueButtonColor(0xffecedea);
			changeCenterColor(0xfff0f0f0);

			break;
		}
		// Always consumes the event, so this view keeps receiving move and up events.
		invalidate();
		return true;
	}

	/**
	 * Blends neighbouring stops: p = unit*(length-1), the integer part picks the pair and the
	 * fraction weights it. For example, mColors with unit 0.25 gives p=1.5, so stops 1 and 2 mix
	 * halfway into red 128, blue 128. The early returns leave the stored channels unchanged.
	 */
	private int interpColor(int colors[], float unit) {

		if (unit <= 0) {
			return colors[0];
		}

		if (unit >= 1) {
			return colors[colors.length - 1];
		}

		float p = unit * (colors.length - 1);
		int i = (int) p;
		p -= i;

		int c0 = colors[i];
		int c1 = colors[i + 1];

		int a = ave(Color.alpha(c0), Color.alpha(c1), p);
		int r = ave(Color.red(c0), Color.red(c1), p);
		int g = ave(Color.green(c0), Color.green(c1), p);
		int b = ave(Color.blue(c0), Color.blue(c1), p);

		alpha = a;
		redValue = r;
		greenValue = g;
		blueValue = b;
		// 这里得到的颜色是计算的初始颜色，是初始的颜色值！
		return Color.argb(a, r, g, b);

	}

	private int ave(int s, int d, float p) {
		// Rounds the step toward d; Math.round rounds halves up, so going from 255 to 0 at 0.5
		// gives 128.
		return s + Math.round(p * (d - s));
	}

	/**
	 * Integer scaling to degrees, so 50 of 200 gives 90; a max of 0 throws ArithmeticException.
	 */
	public void setLuminance(int luminance, int max) {
		this.isOpenLuminance = true;
		this.isOpenTransparency = false;
		this.isOpenGradually = false;
		luminanceReading = 360 * luminance / max;
		invalidate();
	}

	/**
	 * In hue mode this reading decides in onDraw how much of the ring the hue arc keeps.
	 */
	public void setGradually(int gradually, int max) {
		this.isOpenLuminance = false;
		this.isOpenTransparency = false;
		this.isOpenGradually = true;
		graduallyReading = 360 * gradually / max;
		invalidate();
	}

	public void setTransparency(int transparency, int max) {
		this.isOpenLuminance = false;
		this.isOpenTransparency = true;
		this.isOpenGradually = false;
		transparencyReading = 360 * transparency / max;
		invalidate();
	}

	/**
	 * Only stores the position; a redraw needs a separate invalidate.
	 */
	public void setPoint(float x, float y) {
		pointCoordinate[0] = x;
		pointCoordinate[1] = y;
	}

	public void setStatue(boolean statue) {
		this.statue = statue;
	}

	private void changeCenterColor(int color) {
		this.centerColor = color;
	}

	private void changeBlueButtonColor(int color) {
		this.blueButtonColor = color;
	}

	private void changeLightBlueButtonColor(int color) {
		this.lightBlueButtonColor = color;
	}

	private void changeGreenButtonColor(int color) {
		this.greenButtonColor = color;
	}

	/**
	 * Until this is called, no image or icon is drawn; close is also the image shown before any
	 * state is chosen.
	 */
	public void setImage(Bitmap open, Bitmap openPress, Bitmap close,
			Bitmap closePress, Bitmap RGB, Bitmap Lighting, Bitmap Yello) {
		this.open = open;
		this.openPress = openPress;
		this.close = close;
		this.closePress = closePress;
		bitmap_RGB = RGB;
		bitmap_Lighting = Lighting;
		bitmap_Yello = Yello;
	}

	private void setOnShowBitmap(Bitmap bitmap) {
		onShow = bitmap;
	}

	/**
	 * Does the same toggle as a centre tap, from code: it notifies the listener first, then stores
	 * the state and image, then redraws.
	 */
	public void setopencloseStatue(boolean statue) {
		if (!statue) {
			changerListener.onStatueChanger(false);
			setStatue(false);
			setOnShowBitmap(close);
		} else if (statue) {
			changerListener.onStatueChanger(true);
			setStatue(true);
			setOnShowBitmap(open);
		}
		invalidate();
	}

}
