/*
 * Draws a countdown as HH:MM:SS:cc, where the seconds digits roll downward each second and the
 * next lower digit slides in from above. Black-to-transparent gradients are painted over the top
 * and bottom of the seconds column. start() and pause() only record times, and onDraw derives the
 * remaining time from them on every frame. While the countdown runs, onDraw calls invalidate() to
 * schedule the next frame. When the time reaches zero it stops redrawing and notifies the
 * listener. The size comes from the measured text, not from the parent's constraints.
 */
package com.dradario.guitar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.dradario.guitar.R
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Countdown timer view.
 *
 * @see OnTimerEndListener to get callback after timer end
 */
class CountdownTimerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    /**
     * One paint draws both the digits and the gradient rectangles, so onDraw sets its shader
     * before each gradient and clears it afterwards.
     */
    private val paint: Paint

    /**
     * startTime and runMillis describe the current run. Only pause() updates remainingMillis,
     * which is why onDraw shows it directly while paused.
     */
    private var startTime: Long = 0
    private var timerEndListener: OnTimerEndListener? = null
    private var endNotified = false
    private var paused = false
    /**
     * The default run is 60,000 ms, one minute.
     */
    private var runMillis: Long = 1 * 60 * 1000
    private var remainingMillis = runMillis

    /**
     * The height is still 0 during construction, so the real baseline is set in onSizeChanged.
     */
    private var baseline = height.toFloat()

    private var topRect: Rect = Rect()
    private var bottomRect: Rect = Rect()

    private val hourWidth: Float
    private val textHeight: Float
    private val secondsWidth: Float
    private var topShader: LinearGradient
    private var bottomShader: LinearGradient


    init {
        // 38 dp converted to pixels, for example 76 px at density 2.
        var textSize = 38 * resources.displayMetrics.density

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownTimerView)
            // Reads index 0 of the CountdownTimerView styleable and falls back to the computed
            // default.
            textSize = typedArray.getDimension(0, textSize)
            typedArray.recycle()
        }

        paint = Paint().apply {
            this.textSize = textSize
            style = Paint.Style.FILL
            typeface = Typeface.create("sans-serif-black", Typeface.BOLD)
            color = Color.WHITE
            isAntiAlias = true
        }

        hourWidth = paint.measureText("00:")
        // The ascent is negative, so the absolute value gives a positive height used for layout
        // and for the roll distance.
        textHeight = Math.abs(paint.fontMetrics.ascent + paint.fontMetrics.descent)
        secondsWidth = paint.measureText("00")

        // These gradients are built from empty rects and are rebuilt in onSizeChanged once the
        // rects have real bounds.
        topShader = createGradient(false)
        bottomShader = createGradient(true)
    }


    /**
     * Both x coordinates are 0, so the gradient varies only vertically. The top one fades from
     * black to transparent going down, and the bottom one the reverse.
     */
    private fun createGradient(bottomGradient: Boolean): LinearGradient {
        if (bottomGradient) {
            return LinearGradient(0F, bottomRect.top.toFloat(), 0F, bottomRect.bottom.toFloat(),
                    intArrayOf(0, Color.BLACK), null, Shader.TileMode.MIRROR)
        } else {
            return LinearGradient(0F, topRect.top.toFloat(), 0F, topRect.bottom.toFloat(),
                    intArrayOf(Color.BLACK, 0), null, Shader.TileMode.MIRROR)
        }
    }


    /**
     * Start countdown.
     */
    fun start() {
        // A new run begins from whatever remainingMillis holds, so a start after pause continues
        // from the paused value.
        startTime = System.currentTimeMillis()
        runMillis = remainingMillis
        paused = false
        invalidate()
    }


    /**
     * Pause countdown.
     */
    fun pause() {
        if (paused) {
            return
        }
        paused = true
        // The early return stops a second pause from subtracting the elapsed time twice.
        remainingMillis -= System.currentTimeMillis() - startTime
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        canvas.clipRect(0F, 0F, width.toFloat(), height.toFloat())

        // The value is clamped at 0 so the display never goes negative after the deadline passes.
        val timeRemaindMillis = (if (paused) remainingMillis else runMillis - (System.currentTimeMillis() - startTime)).let {
            if (it >= 0) {
                it
            } else {
                0L
            }
        }

        // Example: 3,725,430 ms gives 1 h, then 125,430 ms leaves 2 min, then 5,430 ms leaves 5 s
        // and 430 ms, which is drawn as ":43".
        val timeHours = TimeUnit.MILLISECONDS.toHours(timeRemaindMillis)
        val timeMinutes = TimeUnit.MILLISECONDS.toMinutes(timeRemaindMillis - TimeUnit.HOURS.toMillis(timeHours))
        val timeSeconds = TimeUnit.MILLISECONDS.toSeconds(timeRemaindMillis - (TimeUnit.HOURS.toMillis(timeHours) + TimeUnit.MINUTES.toMillis(timeMinutes)))
        val timeMillis = timeRemaindMillis - (TimeUnit.HOURS.toMillis(timeHours) + TimeUnit.MINUTES.toMillis(timeMinutes) + TimeUnit.SECONDS.toMillis(timeSeconds))

        //Hours
        val hours = String.format(Locale.ENGLISH, "%02d:", timeHours)

        //Minutes
        val minutes = String.format(Locale.ENGLISH, "%02d:", timeMinutes)

        //Seconds
        val seconds = String.format(Locale.ENGLISH, "%02d", timeSeconds)

        //Millis
        val millis = String.format(Locale.ENGLISH, ":%02d", timeMillis / 10).substring(0, 3)

        canvas.drawText(hours, 0F, baseline, paint)

        val startMinutesPosition = hourWidth
        canvas.drawText(minutes, startMinutesPosition, baseline, paint)

        // The seconds start after two "00:" widths.
        val startSecondsPosition = hourWidth + hourWidth

        // At zero seconds the digits are drawn fixed, with no roll.
        if (timeSeconds == 0L) {
            canvas.drawText(seconds, startSecondsPosition, baseline, paint)
        } else {
            // As timeMillis falls from 999 to 0, the current digit moves from the baseline to
            // height + textHeight, below the view. At 500 ms it is halfway there.
            val y = baseline + (height - baseline + textHeight) * (1 - timeMillis / 1000F)
            canvas.drawText(seconds, startSecondsPosition, y, paint)

            if (timeSeconds - 1 >= 0) {
                // The next lower digit, for example "04" below "05", moves from y≈0 down to the
                // baseline over the same second.
                canvas.drawText(String.format(Locale.ENGLISH, "%02d", timeSeconds - 1), startSecondsPosition, baseline * (1 - timeMillis / 1000F), paint)
            }
        }

        //top gradient
        paint.shader = topShader
        canvas.drawRect(topRect, paint)

        //bottom gradient
        paint.shader = bottomShader
        canvas.drawRect(bottomRect, paint)
        // The shader is cleared so the milliseconds text is drawn in plain white, not with the
        // bottom gradient.
        paint.shader = null

        //millis
        canvas.drawText(millis, startSecondsPosition + secondsWidth, baseline, paint)

        // While time remains and the view is not paused, every frame schedules another one.
        if (timeRemaindMillis > 0) {
            if (!paused) {
                invalidate()
            }
        } else if (!endNotified) {
            // endNotified is never cleared, so onTimerEnd fires at most once per view instance.
            endNotified = true
            timerEndListener?.onTimerEnd()
        }
    }


    /**
     * The parent's specs are ignored. Width is three "00:" widths plus one "00", and height is
     * twice the text height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = getMaxWidth()
        val maxHeight = getMaxHeight()
        val width = MeasureSpec.makeMeasureSpec(maxWidth.toInt(), MeasureSpec.EXACTLY)
        val height = MeasureSpec.makeMeasureSpec((2 * maxHeight).toInt(), MeasureSpec.EXACTLY)
        setMeasuredDimension(width, height)
    }


    private fun getMaxWidth() = hourWidth * 3 + secondsWidth

    private fun getMaxHeight() = textHeight


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // This centers the text vertically. For example, textHeight 30 and height 60 give baseline
        // 45.
        baseline = (height + textHeight) / 2

        val x = hourWidth.let { (2F * it).toInt() }

        topRect = Rect(x, 0, (x + secondsWidth).toInt(), (textHeight * 0.7F).toInt())
        bottomRect = Rect(x, height - (textHeight * 0.7F).toInt(), (x + secondsWidth).toInt(), height)

        topShader = createGradient(false)
        bottomShader = createGradient(true)
    }


    /**
     * Set callback on timer end.
     *
     * @param listener Listener
     */
    fun setTimerEndListener(listener: OnTimerEndListener?) {
        timerEndListener = listener
    }


    /**
     * Callback on timer end.
     */
    interface OnTimerEndListener {

        /**
         * Called on timer end.
         */
        fun onTimerEnd()
    }
}
