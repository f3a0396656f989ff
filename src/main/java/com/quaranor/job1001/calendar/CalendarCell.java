/*
 * Holds one day square of the month grid, meaning its date, screen rectangle and two paints, and
 * draws the day number centred in that rectangle. The constructor moves month 13 and month 0 into
 * the next or previous year and works out the text offsets once, so draw and drawDayText only add
 * them to the rectangle centre.
 */
package com.quaranor.job1001.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CalendarCell {

    protected Rect bounds;
    protected int day;
    protected Paint textPaint;
    protected Paint bgPaint;
    protected int year;
    protected int month;
    int textOffsetX;
    int textOffsetY;

    public CalendarCell(int year, int month, int day, Rect rect, float textSize, int textColor, int bgColor) {
        this(year, month, day, rect, textSize, false, textColor, bgColor);
    }

    public CalendarCell(int year, int month, int day, Rect rect, float textSize, boolean bold, int textColor,
                        int bgColor) {
        bounds = null;
        this.day = 1;
        // Flags 129 combine Paint.ANTI_ALIAS_FLAG (1) and Paint.SUBPIXEL_TEXT_FLAG (128) for
        // smooth digits.
        textPaint = new Paint(129);
        bgPaint = new Paint();
        this.year = year;
        this.month = month;
        this.day = day;
        // roll month overflow into the neighbouring year
        if (this.month == 13) {
            this.year = 1 + this.year;
            // Example: year 2023 month 13 becomes 2024 month 1, and month 0 becomes month 12 of
            // the year before. Other values are kept exactly as passed.
            this.month = -12 + this.month;
        } else if (this.month == 0) {
            this.year = -1 + this.year;
            this.month = 12 + this.month;
        }
        bounds = rect;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        if (bold)
            textPaint.setFakeBoldText(true);
        bgPaint.setColor(bgColor);
        // Half the width of the digits, subtracted from centre x so the number sits in the middle.
        // A 20px-wide "15" gives 10.
        textOffsetX = (int) (textPaint.measureText(String.valueOf(this.day)) / 2F);
        // Ascent is negative, so -ascent + descent is the full text height. Adding half of it to
        // centre y puts the baseline below the centre. Both offsets depend on the day set here.
        textOffsetY = (int) ((-textPaint.ascent() + textPaint.descent()) / 2F);
    }

    protected void draw(Canvas canvas) {
        canvas.drawRect(bounds, bgPaint);
        canvas.drawText(String.valueOf(day), bounds.centerX() - textOffsetX, bounds.centerY() + textOffsetY, textPaint);
    }

    /**
     * Draws the number without the background, so it can be painted again on top of a fill drawn
     * over this cell.
     */
    public void drawDayText(Canvas canvas) {
        canvas.drawText(String.valueOf(day), bounds.centerX() - textOffsetX, bounds.centerY() + textOffsetY, textPaint);
    }

    public Rect getBounds() {
        return bounds;
    }

    public String toString() {
        return (new StringBuilder(String.valueOf(String.valueOf(day)))).append("(")
                .append(bounds.toString()).append(")").toString();
    }

}
