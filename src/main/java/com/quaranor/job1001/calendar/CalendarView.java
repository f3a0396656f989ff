/*
 * A custom View that shows one month as a seven-column grid: a header row of week day names above
 * six rows of day cells taken from MonthDisplayHelper. onMeasure sizes the view and the cells, and
 * buildCells turns the helper's digits into positioned CalendarCell objects. onDraw then paints
 * the background, the header, the cells, the today highlight, the touch overlay and the grid
 * lines, in that order. cells is first filled in onMeasure, so drawing relies on a measure pass
 * having run. nextMonth and previousMonth move the helper, rebuild the cells and notify the
 * listener. selectCellAt maps a touch point to a cell.
 */
package com.quaranor.job1001.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.View;

import java.util.Calendar;

public class CalendarView extends View {

    private static final String[] weekDayNames = {"周日", "周一", "周二",
            "周三", "周四", "周五", "周六"};
    /**
     * Static, so it is shared by every instance. onMeasure sets it to 0.4 of the cell height and
     * buildCells passes it to each cell.
     */
    private static float textSize = 0.0F;
    /**
     * The month is 0-based here, as in Calendar. getMonth adds 1.
     */
    MonthDisplayHelper monthHelper;
    private int cellWidth;
    private int cellHeight;
    private Calendar calendar = null;
    private CalendarCell todayCell = null;
    private CalendarCell touchedCell = null;
    /**
     * Six weeks by seven days. Row i is drawn in grid row i + 1, because grid row 0 is the header.
     */
    private CalendarCell cells[][];
    private OnMonthChangeListener monthChangeListener;
    private Paint headerPaint;
    private Paint backgroundPaint;
    private Paint selectedPaint;
    private Paint touchedPaint;
    private Paint textPaint;
    private Paint darkLinePaint;
    private Paint lightLinePaint;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cells = new CalendarCell[6][7];
        initPaints();
    }

    private void initPaints() {
        calendar = Calendar.getInstance();
        // Calendar fields 1 and 2 are YEAR and the 0-based MONTH, so the view opens on the current
        // month.
        monthHelper = new MonthDisplayHelper(calendar.get(1), calendar.get(2), calendar.getFirstDayOfWeek());
        headerPaint = new Paint();
        headerPaint.setColor(Color.rgb(228, 169, 167));
        backgroundPaint = new Paint();
        selectedPaint = new Paint();
        touchedPaint = new Paint();
        textPaint = new Paint(129);
        darkLinePaint = new Paint();
        lightLinePaint = new Paint();
        backgroundPaint.setColor(Color.rgb(239, 227, 195));
        selectedPaint.setColor(Color.rgb(240, 211, 143));
        touchedPaint.setColor(Color.rgb(75, 146, 183));
        // Alpha 100 out of 255 keeps the touch overlay translucent, so the number under it stays
        // visible.
        touchedPaint.setAlpha(100);
        textPaint.setColor(Color.rgb(86, 80, 60));
        darkLinePaint.setColor(0xff000000);
        lightLinePaint.setColor(Color.rgb(90, 90, 90));
    }

    /**
     * First pass: each helper digit becomes a DayCell with type 0 for the shown month, -1 for
     * leading days in row 0 and 1 for trailing days. Months are passed 1-based, which can give 0
     * or 13, and CalendarCell rolls those into the next or previous year. Example: shown December
     * (helper month 11) gives next-month cells month 13, which become January of the next year.
     */
    private void buildCells() {
        DayCell day_cells[][] = new DayCell[6][7];
        int i = 0;
        do {
            if (i >= day_cells.length) {
                break;
            }
            int digitsForRow[] = monthHelper.getDigitsForRow(i);
            int j = 0;
            do {
                if (j >= digitsForRow.length) {
                    break;
                }
                if (monthHelper.isWithinCurrentMonth(i, j)) {
                    day_cells[i][j] = new DayCell(this, monthHelper.getYear(), 1 + monthHelper.getMonth(), digitsForRow[j], 0);
                } else if (i == 0) {
                    day_cells[i][j] = new DayCell(this, monthHelper.getYear(), monthHelper.getMonth(), digitsForRow[j]);
                } else {
                    day_cells[i][j] = new DayCell(this, monthHelper.getYear(), 2 + monthHelper.getMonth(), digitsForRow[j], 1);
                }
                j++;
            } while (true);
            i++;
        } while (true);
        Calendar now;
        int today;
        now = Calendar.getInstance();
        // 0 never matches a day digit, so todayCell stays null unless the shown month is the
        // current one.
        today = 0;
        todayCell = null;
        // only highlight today when the shown month is the current month
        if (monthHelper.getYear() == now.get(1) && monthHelper.getMonth() == now.get(2))
            today = now.get(5);

        // Starts at the second grid row, below the header, in the first column.
        Rect rect = new Rect(getPaddingLeft(), cellHeight + getPaddingTop(),
                getPaddingLeft() + cellWidth, getPaddingTop() + cellHeight * 2);
        for (int row = 0; row < cells.length; ++row) {
            for (int col = 0; col < cells[row].length; ++col) {
                // Columns 0 and 6 get their own text colours. The header starts with Sunday.
                if (day_cells[row][col].type == 0) {
                    switch (col) {
                        case 0: // Sun
                            cells[row][col] = new CalendarCell(day_cells[row][col].year,
                                    day_cells[row][col].month, day_cells[row][col].day, new Rect(rect), textSize,
                                    Color.rgb(179, 69, 69), Color.rgb(248, 243, 229));
                            break;
                        case 6: // Sat
                            cells[row][col] = new CalendarCell(day_cells[row][col].year,
                                    day_cells[row][col].month, day_cells[row][col].day, new Rect(rect), textSize,
                                    Color.rgb(51, 115, 214), Color.rgb(248, 243, 229));
                            break;
                        default:
                            cells[row][col] = new CalendarCell(day_cells[row][col].year,
                                    day_cells[row][col].month, day_cells[row][col].day, new Rect(rect), textSize,
                                    Color.rgb(62, 61, 58), Color.rgb(248, 243, 229));
                            break;
                    }
                } else if (day_cells[row][col].type == -1 || day_cells[row][col].type == 1) {
                    switch (col) {
                        case 0: // Sun
                            cells[row][col] = new CalendarCell(day_cells[row][col].year,
                                    day_cells[row][col].month, day_cells[row][col].day, new Rect(rect), textSize,
                                    Color.argb(100, 179, 69, 69), Color.rgb(244, 235, 213));
                            break;
                        case 6: // Sat
                            cells[row][col] = new CalendarCell(day_cells[row][col].year,
                                    day_cells[row][col].month, day_cells[row][col].day, new Rect(rect), textSize,
                                    Color.argb(100, 51, 115, 214), Color.rgb(244, 235, 213));
                            break;
                        default:
                            cells[row][col] = new CalendarCell(day_cells[row][col].year,
                                    day_cells[row][col].month, day_cells[row][col].day, new Rect(rect), textSize,
                                    Color.argb(100, 62, 61, 58), Color.rgb(244, 235, 213));
                            break;
                    }
                }
                // Moves one column right. After each row, the lines below move the rectangle down
                // and back to the left edge.
                rect.offset(cellWidth, 0);
                // The type check is needed because the same day number can also appear in a
                // neighbouring-month cell.
                if (day_cells[row][col].day == today && day_cells[row][col].type == 0)
                    todayCell = cells[row][col];
            }

            rect.offset(0, cellHeight);
            rect.left = getPaddingLeft();
            rect.right = getPaddingLeft() + cellWidth;
        }

    }

    public int getYear() {
        return monthHelper.getYear();
    }

    public int getMonth() {
        return 1 + monthHelper.getMonth();
    }

    /**
     * Cells are rebuilt before invalidate so the redraw shows the new month. The listener runs
     * last, so getYear and getMonth already report the new month.
     */
    public void nextMonth() {
        monthHelper.nextMonth();
        buildCells();
        invalidate();
        if (monthChangeListener != null)
            monthChangeListener.onMonthChanged();
    }

    public void previousMonth() {
        monthHelper.previousMonth();
        buildCells();
        invalidate();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChanged();
        }
    }

    /**
     * 0x40000000 is MeasureSpec.EXACTLY and 0x80000000 is AT_MOST. Any dimension that is not exact
     * becomes 100 or smaller, then copies the other. Example: width EXACTLY 700 and height AT_MOST
     * 1000 gives height 100, then 700 from the width, then 700 again because it is under 1000, so
     * the view is 700×700.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (widthMode == 0x40000000)
            width = widthSize;
        else if (widthMode == 0x80000000 && 100 > widthSize)
            width = widthSize;
        else
            width = 100;
        if (heightMode == 0x40000000)
            height = heightSize;
        else if (heightMode == 0x80000000 && 100 > heightSize)
            height = heightSize;
        else
            height = 100;
        // keep the view square unless a dimension is fixed
        if (widthMode != 0x40000000)
            width = height;
        if (heightMode != 0x40000000)
            height = width;
        if (widthMode == 0x80000000 && width > widthSize)
            width = widthSize;
        if (heightMode == 0x80000000 && height > heightSize)
            height = heightSize;
        // Seven columns, and seven rows: one header plus six weeks. Integer division can leave up
        // to 6px unused. With 700px and no padding, each cell is 100px.
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / 7;
        cellHeight = (height - getPaddingTop() - getPaddingBottom()) / 7;
        setMeasuredDimension(width, height);
        // Set before buildCells so the rebuilt cells use the new size. Header text uses the
        // smaller 0.3 factor.
        textSize = 0.4F * (float) cellHeight;
        textPaint.setTextSize(0.3F * (float) cellHeight);
        buildCells();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background covers the whole 7×7 grid, header included.
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + 7 * cellWidth, getPaddingTop() + 7 * cellHeight, backgroundPaint);
        Rect rect = new Rect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + cellWidth, getPaddingTop() + cellHeight);

        String names[] = weekDayNames;
        int count = names.length;
        for (int j = 0; j < count; j++) {
            String s = names[j];
            int halfWidth = (int) (textPaint.measureText(s) / 2.0F);
            int halfHeight = (int) ((-textPaint.ascent() + textPaint.descent()) / 2.0F);
            // Header cells share selectedPaint with the today highlight.
            canvas.drawRect(rect, selectedPaint);
            canvas.drawText(s, rect.centerX() - halfWidth, halfHeight + rect.centerY(), textPaint);
            rect.offset(cellWidth, 0);
        }
        CalendarCell rows[][] = cells;
        int rowCount = rows.length;
        for (int row = 0; row < rowCount; row++) {
            CalendarCell rowCells[] = rows[row];
            int colCount = rowCells.length;
            for (int col = 0; col < colCount; col++) {
                CalendarCell cell = rowCells[col];
                cell.draw(canvas);
            }

        }

        // Drawn after all cells, so this fill covers today's normal background. Its number is then
        // redrawn because the fill hides it.
        if (todayCell != null) {
            Rect rect1 = todayCell.getBounds();
            canvas.drawRect(rect1.left, rect1.top, rect1.right, rect1.bottom, selectedPaint);
            todayCell.drawDayText(canvas);
        }
        // Drawn after today's highlight, so a touched today cell shows both.
        if (touchedCell != null) {
            Rect rect2 = touchedCell.getBounds();
            canvas.drawRect(rect2.left, rect2.top, rect2.right, rect2.bottom, touchedPaint);
        }
        // The loop bound 7 is inclusive, giving eight lines for seven columns. Each boundary is a
        // light line half a pixel left and a dark line half a pixel right.
        for (int col = 0; col <= 7; col++) {
            float x = col * cellWidth + getPaddingLeft();
            canvas.drawLine(x - 0.5F, getPaddingTop(), x - 0.5F, getPaddingTop() + cellHeight * 7, lightLinePaint);
            canvas.drawLine(0.5F + x, getPaddingTop(), 0.5F + x, getPaddingTop() + cellHeight * 7, darkLinePaint);
        }

        // Same for rows, with dark above and light below each boundary.
        for (int row = 0; row <= 7; row++) {
            float y = row * cellHeight + getPaddingTop();
            canvas.drawLine(getPaddingLeft(), y - 0.5F, getPaddingLeft() + cellWidth * 7, y - 0.5F, darkLinePaint);
            canvas.drawLine(getPaddingLeft(), 0.5F + y, getPaddingLeft() + cellWidth * 7, 0.5F + y, lightLinePaint);
        }
    }

    /**
     * Example: no padding and 100px cells, a touch at (250, 130) gives column 2 and row 1, which
     * selects cells[0][2]. Points in the header or outside the grid clear the selection but do not
     * request a redraw.
     */
    public void selectCellAt(int x, int y) {
        int offsetX = x - getPaddingLeft();
        int row = (y - getPaddingTop()) / cellHeight;
        int col = offsetX / cellWidth;
        // row 0 is the week day header
        if (col >= 0 && col < 7 && row >= 1 && row < 7) {
            touchedCell = cells[row - 1][col];
            invalidate();
        } else
            touchedCell = null;
    }

    public CalendarCell getmTouchedCell() {
        return touchedCell;
    }

    /**
     * Does not invalidate, so the caller must trigger a redraw for the change to show.
     */
    public void setmTouchedCell(CalendarCell cell) {
        touchedCell = cell;
    }

    public void setMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /**
     * Called after the shown month has changed and the cells have been rebuilt.
     */
    public static interface OnMonthChangeListener {

        public abstract void onMonthChanged();
    }
}
