/*
 * A custom Android view that draws a classroom seat grid: a border, a door image, a trapezoid
 * podium labelled with screenName, one or two seats per desk, and number bars for columns and
 * rows. init() turns the measured size, the XML attributes and the current Matrix scale into
 * shared layout fields (seat sizes, starX/starY, the border and door rectangles), and onDraw only
 * reads them. The Matrix holds zoom and pan. A pinch scales it, a horizontal drag pans it when
 * seatType is 2, and lifting the finger animates the scale back into the range 1 to 1.3. Taps are
 * hit-tested against the same geometry and reported to the listener as column, row and seat half.
 * Seat data is indexed as seatDataList[column][row][seat].
 */
package small.bag.model_connect.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import small.bag.model_connect.R;
import small.bag.model_connect.bean.SeatData;

public class SeatTable extends View {
    /**
     * With 0, the border is inset by spacing and a seat with an empty name is left undrawn. Above
     * 0, the border is flush, such a seat shows "+", and taps are reported. With exactly 2,
     * horizontal dragging is enabled too.
     */
    private int seatType = 0;
    /**
     * With 1 or 2, init() aligns the grid's last row with the bottom of a nine-row block; that
     * block is centered vertically (1) or sits at the bottom of the view (2). Other values use the
     * default placement.
     */
    private int seatLocation = 0;
    /**
     * Set once any event of the current gesture has more than one pointer, and cleared on
     * ACTION_DOWN; while set, dragging does not pan.
     */
    private boolean pointer;
    private int seatWidth, seatHeight;
    private Paint paint = new Paint();
    private Paint pathPaint;
    /**
     * Changed only through postScale with equal x and y factors and through postTranslate. It is
     * never applied to the canvas: every draw and hit test multiplies seat coordinates by the
     * scale and adds the translation itself.
     */
    private Matrix matrix = new Matrix();
    ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    private int row;
    /**
     * True between pinches, so that only the first onScale of a pinch captures the pivot.
     */
    private boolean firstScale = true;
    /**
     * Pivot used by both the pinch and the release animation; zoom() reuses whatever the last
     * pinch stored.
     */
    private float scaleX;
    private float scaleY;
    private String screenName = "讲台";
    private boolean isTwoSeat = false;
    private boolean doorIsRight;
    private Bitmap doorBitmap;
    float screenHeight;
    /**
     * Outer frame drawn by drawBorder; its left edge is also the horizontal inset used by the seat
     * math.
     */
    private RectF borderRectF = new RectF();
    /**
     * Door image position before panning; drawDoorScreen reads its left and top, and drawRowNumber
     * reads its top and bottom.
     */
    private RectF doorRectF = new RectF();
    private boolean screenTop;       //讲台是否在上方
    private int column;
    private int seatFallColor, seatBorderColor;      //座位未填充颜色
    private int seatMaleColor, seatFemaleColor, seatTextColor;
    private int screenFallColor, screenBorderColor;
    private int screenTextColor;
    int verSpacing; //垂直间距
    /**
     * The layout always reserves four seat columns and nine rows, whatever row and column are: the
     * width is four scaled seats plus five gaps, and the height is nine scaled rows plus the door
     * image.
     */
    private int seatBitmapWidth, seatBitmapHeight;
    /**
     * Top-left corner of the first seat before the Matrix translation is added.
     */
    private int starX, starY;
    private OnItemClickListener onItemClickListener;
    /**
     * Coordinates from the previous touch event; a drag pans by the difference from them.
     */
    private int lastY, lastX;
    /**
     * Thickness of the number bars (16dp); half of it is also the bars' corner radius.
     */
    private int numberWidth;
    /**
     * Where the gesture went down; panning starts only after moving more than 10 px from here.
     */
    private int downX, downY;
    private float rowNumberStarY;
    private float numberSize;
    private Paint lineNumberPaint;
    Paint.FontMetrics lineNumberPaintFontMetrics;
    int defaultWidth, defaultHeight;
    int spacing;
    private int screenSize;
    /**
     * Outer list is per column, the middle list per row, and the inner list holds the desk's
     * seats, with index 0 on the left and 1 on the right.
     */
    private ArrayList<ArrayList<ArrayList<SeatData>>> seatDataList;
    /**
     * True from the first onScale until onScaleEnd; blocks drag panning during a pinch.
     */
    private boolean isScaling;
    /**
     * Set by a confirmed single tap and cleared at the end of every onTouchEvent; the move branch
     * checks it so that a tap does not pan.
     */
    private boolean isOnClick;

    /**
     * Delegates to the three-argument constructor, which runs init(context, attrs) after the field
     * initializers have built both gesture detectors.
     */
    public SeatTable(Context context) {
        this(context, null);
    }

    public SeatTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Used only on API 21 and above; it runs the same init(context, attrs) as the other
     * constructors.
     */
    @RequiresApi(21)
    public SeatTable(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads the styled attributes, with defaults where one is absent; the screen border color
     * falls back to the screen fill color. It then converts fixed dp sizes to pixels and builds
     * the paints. It ends with a layout pass while the measured size is still 0; onMeasure reruns
     * that pass.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeatTableView);
        try {
            seatType = typedArray.getInt(R.styleable.SeatTableView_seat_type, 0);
            doorIsRight = typedArray.getBoolean(R.styleable.SeatTableView_door_right, false);
            screenTop = typedArray.getBoolean(R.styleable.SeatTableView_screen_top, true);
            screenFallColor = typedArray.getColor(R.styleable.SeatTableView_screen_fall_color, Color.WHITE);
            screenBorderColor = typedArray.getColor(R.styleable.SeatTableView_screen_border_color, screenFallColor);
            screenTextColor = typedArray.getColor(R.styleable.SeatTableView_screen_text_color, 0xff7c7c7c);
            seatFallColor = typedArray.getColor(R.styleable.SeatTableView_seat_fall_color, Color.WHITE);
            seatBorderColor = typedArray.getColor(R.styleable.SeatTableView_seat_border_color, Color.WHITE);
            seatMaleColor = typedArray.getColor(R.styleable.SeatTableView_seat_male_color, Color.WHITE);
            seatFemaleColor = typedArray.getColor(R.styleable.SeatTableView_seat_female_color, Color.WHITE);
            seatTextColor = typedArray.getColor(R.styleable.SeatTableView_seat_text_color, Color.BLACK);
            seatLocation = typedArray.getInt(R.styleable.SeatTableView_seat_location, 0);
        } finally {
            typedArray.recycle();
        }
        // At density 3 this gives numberWidth 48, screenHeight 69, spacing and verSpacing 12,
        // seatHeight 84, number text 42 and podium text 51 px.
        numberWidth = (int) (getResources().getDisplayMetrics().density * 16);
        screenHeight = getResources().getDisplayMetrics().density * 23;
        spacing = (int) (getResources().getDisplayMetrics().density * 4);
        verSpacing = spacing;
        seatHeight = (int) (getResources().getDisplayMetrics().density * 28);
        lineNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineNumberPaint.setColor(Color.parseColor("#7e000000"));
        numberSize = getResources().getDisplayMetrics().density * 14;
        screenSize = (int) (getResources().getDisplayMetrics().density * 17);
        lineNumberPaint.setTextSize(numberSize);
        lineNumberPaintFontMetrics = lineNumberPaint.getFontMetrics();
        lineNumberPaint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.RED);
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setColor(Color.parseColor("#e2e2e2"));
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // init() reads these sizes, so the layout is rebuilt for each new measure.
        defaultWidth = getMeasuredWidth();
        defaultHeight = getMeasuredHeight();
        init();
    }

    /**
     * Only the door side changes; the re-layout moves the door image and the row number bar.
     */
    public void setDoor(boolean isDoorRight) {
        doorIsRight = isDoorRight;
        init();
    }

    /**
     * column and row are 0-based grid indices. type is 0 for the left half or a one-seat desk, and
     * 1 for the right half.
     */
    public interface OnItemClickListener {
        void onItemClick(int column, int row, int type);
    }

    /**
     * Only invalidates, because none of the geometry computed in init() depends on whether a desk
     * holds two seats.
     */
    public void setIsTwoSeat(boolean isTwoSeat) {
        if (this.isTwoSeat != isTwoSeat) {
            // Each desk holds one or two seats, so a desk change drops the data as a size change
            // does.
            seatDataList = null;
        }
        this.isTwoSeat = isTwoSeat;
        invalidate();
    }

    /**
     * Sets every layout input and then re-lays out once, instead of once per setter.
     */
    public void initRoomSeat(int row, int column, boolean isScreenTop, boolean isDoorRight, boolean isTwoSeat) {
        this.row = row;
        this.column = column;
        screenTop = isScreenTop;
        doorIsRight = isDoorRight;
        this.isTwoSeat = isTwoSeat;
        // Data set before is kept while it covers the grid; a grid with more columns or rows drops
        // it, as setRow and setColumn do.
        if (seatDataList != null && (seatDataList.size() < column || column > 0 && seatDataList.get(0).size() < row)) {
            seatDataList = null;
        }
        init();
    }

    /**
     * Neither re-lays out nor redraws; the new value takes effect at the next init() call, such as
     * the next measure or another setter.
     */
    public void setSeatLocation(int seatLocation) {
        this.seatLocation = seatLocation;
    }

    /**
     * Any change, smaller or larger, drops the data.
     */
    public void setRow(int row) {
        if (this.row != row) {
            seatDataList = null;
        }
        this.row = row;
        init();
    }

    public void setColumn(int column) {
        if (this.column != column) {
            seatDataList = null;
        }
        this.column = column;
        init();
    }

    /**
     * Re-lays out because the border inset, and so the seat width, depend on seatType.
     */
    public void setSeatType(int seatType) {
        this.seatType = seatType;
        init();
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public boolean isTwoSeat() {
        return isTwoSeat;
    }

    public boolean doorIsRight() {
        return doorIsRight;
    }

    /**
     * Stored as given. drawCanvasSeat calls get(col).get(ro) for each cell, so the data must hold
     * at least column lists, each with at least row entries.
     */
    public void setListData(ArrayList<ArrayList<ArrayList<SeatData>>> seatDataList) {
        this.seatDataList = seatDataList;
        init();
    }

    /**
     * Returns the held list itself, so edits to it show at the next redraw.
     */
    public ArrayList<ArrayList<ArrayList<SeatData>>> getDataList() {
        return seatDataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Rebuilds every layout field from defaultWidth/Height, seatType, screenTop, doorIsRight,
     * seatLocation and the Matrix scale. It decodes the door image again on each call, because the
     * image depends on screenTop and doorIsRight.
     */
    private void init() {
        if (screenTop) {
            doorBitmap = BitmapFactory.decodeResource(getResources(), doorIsRight ? R.mipmap.door_right_top : R.mipmap.door_left_top);
            // At scale 1 with seatHeight 84 and verSpacing 12, this is 9 × 96 = 864 px plus the
            // door height plus 12.
            seatBitmapHeight = (int) ((seatHeight * getMatrixScaleY() + verSpacing) * 9 + doorBitmap.getHeight() + verSpacing);
            borderRectF.top = 0;
            // With seatType 0 the bottom edge is lifted by verSpacing; the podium occupies the top
            // edge.
            borderRectF.bottom = seatType > 0 ? defaultHeight : defaultHeight - borderRectF.top - verSpacing;
            borderRectF.left = seatType > 0 ? 0 : spacing;
            borderRectF.right = seatType > 0 ? defaultWidth : defaultWidth - spacing;
            // Example: width 1080, spacing 12, seatType 0 gives left 12, so seatWidth = (1080 − 24
            // − 60) / 4 = 249, and at scale 1 seatBitmapWidth = 996 + 60 = 1056.
            seatWidth = (int) ((defaultWidth - borderRectF.left * 2 - spacing * 5) / 4);
            seatBitmapWidth = (int) (seatWidth * getMatrixScaleX() * 4 + verSpacing * 5);
            doorRectF.top = (verSpacing / 2);
            doorRectF.bottom = doorRectF.top + doorBitmap.getHeight();
            if (doorIsRight) {
                // The door's right edge ends at seatBitmapWidth − borderRectF.left, so it follows
                // the scaled seat block.
                doorRectF.left = seatBitmapWidth - (doorBitmap.getWidth() + borderRectF.left);
                doorRectF.right = borderRectF.left + doorBitmap.getWidth();
            } else {
                // With the numbers above this is 1080 − 1056 − 12 = 12 at scale 1; it moves left
                // as the scale grows.
                doorRectF.left = defaultWidth - seatBitmapWidth - borderRectF.left;
                doorRectF.right = borderRectF.left + doorBitmap.getWidth();
            }
        } else {
            doorBitmap = BitmapFactory.decodeResource(getResources(), doorIsRight ? R.mipmap.door_right_bottom : R.mipmap.door_left_bottom);
            seatBitmapHeight = (int) ((seatHeight * getMatrixScaleY() + verSpacing) * 9 + doorBitmap.getHeight() + verSpacing);
            borderRectF.bottom = defaultHeight;
            // When the podium is at the bottom, the top edge is inset by two gaps for seatType 0
            // instead.
            borderRectF.top = seatType > 0 ? 0 : verSpacing * 2;
            borderRectF.left = seatType > 0 ? 0 : spacing;
            borderRectF.right = seatType > 0 ? defaultWidth : defaultWidth - spacing;
            seatWidth = (int) ((defaultWidth - borderRectF.left * 2 - spacing * 5) / 4);
            seatBitmapWidth = (int) (seatWidth * getMatrixScaleX() * 4 + verSpacing * 5);
            doorRectF.bottom = defaultHeight;
            // The door image sits its own height plus half a gap above the bottom edge.
            doorRectF.top = doorRectF.bottom - doorBitmap.getHeight() - verSpacing / 2;
            if (doorIsRight) {
                doorRectF.left = seatBitmapWidth - (doorBitmap.getWidth() + borderRectF.left);
                doorRectF.right = borderRectF.left + doorBitmap.getWidth();
            } else {
                doorRectF.left = defaultWidth - seatBitmapWidth - borderRectF.left;
                doorRectF.right = borderRectF.left + doorBitmap.getWidth();
            }
        }

        if (seatLocation == 1) {
            rowNumberStarY = (defaultHeight - seatBitmapHeight) / 2;
            // Rows missing from the nine-row block are skipped at the top: with row 6, the grid
            // starts three row pitches lower, so its last row fills the ninth slot.
            starY = (int) (rowNumberStarY + (9 - row) * ((seatHeight * getMatrixScaleY()) + verSpacing));
        } else if (seatLocation == 2) {
            // The cast applies to the row pitch alone, so the pitch is truncated to whole pixels
            // before it is multiplied by the missing rows.
            starY = (9 - row) * (int) ((seatHeight * getMatrixScaleY()) + verSpacing) + (defaultHeight - seatBitmapHeight) + verSpacing;
            rowNumberStarY = defaultHeight - seatBitmapHeight + verSpacing;
        } else {
            // The default placement starts the first row just below the door, or below the column
            // numbers when the door and screen are at the bottom.
            starY = screenTop ? (int) doorRectF.bottom + verSpacing / 2 : numberWidth + verSpacing;
            rowNumberStarY = starY;
        }
        // Width left over after the real columns and their gaps; adding half of it centers the
        // grid. With seatBitmapWidth 1056, seatWidth 249 and gap 12, four columns leave 0 (starX
        // 24) and three columns leave 261 (starX 154).
        float distanceStarX = seatBitmapWidth - ((seatWidth * getMatrixScaleX() * column) + ((column + 1) * verSpacing));
        starX = (int) (verSpacing + borderRectF.left + distanceStarX / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both sizes are positive. The door, podium and number bars are
        // drawn after the seats, so they paint over any seat that is panned or zoomed under them.
        if (row > 0 && column > 0) {
            drawBorder(canvas);
            drawCanvasSeat(canvas);
            drawDoorScreen(canvas);
            drawRowNumber(canvas);
        }
    }

    private void drawBorder(Canvas canvas) {
        // paint is shared by every draw method, so each one sets its own style and color before
        // drawing.
        paint.setColor(0xff999999);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(borderRectF, paint);
    }

    /**
     * The door image and podium move with the horizontal pan but ignore the vertical pan and the
     * door's scale.
     */
    private void drawDoorScreen(Canvas canvas) {
        float x = doorRectF.left + getTranslateX();
        canvas.drawBitmap(doorBitmap, x, doorRectF.top, paint);

        float py = 0;
        // The podium centers on the scaled seat block, offset by the border inset and the pan.
        float px = seatBitmapWidth / 2 + borderRectF.left + getTranslateX();
        float w = seatBitmapWidth;
        Path path = new Path();
        if (screenTop) {
            path.moveTo(px, py);                                      //落点
            // The trapezoid's edge on the view border spans w − 200 px and its inner edge w − 240
            // px, using fixed pixel insets; with w 1056 that is 856 and 816 px.
            path.lineTo(px - w / 2 + 100, py);
            path.lineTo(px - w / 2 + 120, py + screenHeight);
            path.lineTo(px + w / 2 - 120, py + screenHeight);
            path.lineTo(px + w / 2 - 100, py);
            path.close();//封闭
        } else {
            path.moveTo(px, defaultHeight);                                      //落点
            path.lineTo(px - w / 2 + 100, defaultHeight);
            path.lineTo(px - w / 2 + 120, defaultHeight - screenHeight);
            path.lineTo(px + w / 2 - 120, defaultHeight - screenHeight);
            path.lineTo(px + w / 2 - 100, defaultHeight);
            path.close();//封闭
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(screenFallColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(screenBorderColor);
        paint.setStrokeWidth(1);
        canvas.drawPath(path, paint);
        pathPaint.setColor(screenTextColor);
        pathPaint.setTextSize(screenSize);
        if (screenTop) {
            // Centered horizontally by subtracting half the measured text width, and vertically
            // inside the trapezoid's height by getBaseLine.
            canvas.drawText(screenName, px - pathPaint.measureText(screenName) / 2, getBaseLine(pathPaint, py, py + screenHeight), pathPaint);
        } else {
            canvas.drawText(screenName, px - pathPaint.measureText(screenName) / 2, getBaseLine(pathPaint, defaultHeight - screenHeight, defaultHeight), pathPaint);
        }
    }

    /**
     * The column bar lies on the edge opposite the podium and follows the horizontal pan and
     * scale. The row bar lies on the side away from the door and follows only the vertical pan.
     * Labels use the same pitch as drawCanvasSeat, so each number lines up with its seats.
     */
    void drawRowNumber(Canvas canvas) {
        RectF colRectF = new RectF();
        RectF rowRectF = new RectF();
        float x = getTranslateX();
        float sx = getMatrixScaleX();
        float y = getTranslateY();
        float sy = getMatrixScaleY();
        // The row bar runs from below the door to the bottom border when the podium is at the top,
        // and from the top border to the door otherwise.
        rowRectF.top = ((screenTop ? doorRectF.bottom + verSpacing / 2 : borderRectF.top + verSpacing) + y);
        rowRectF.bottom = ((screenTop ? borderRectF.bottom - numberWidth / 2 : doorRectF.top) + y);
        rowRectF.left = (doorIsRight ? spacing / 2 : defaultWidth - numberWidth - spacing / 2);
        rowRectF.right = (doorIsRight ? spacing / 2 + numberWidth : defaultWidth - spacing / 2);

        colRectF.bottom = (screenTop ? defaultHeight - verSpacing / 2 : verSpacing / 2 + numberWidth);
        colRectF.top = (screenTop ? defaultHeight - verSpacing / 2 - numberWidth : verSpacing / 2);
        colRectF.left = verSpacing + numberWidth + x;
        colRectF.right = (seatBitmapWidth * sx) - (verSpacing + numberWidth) + x;
        paint.setColor(0x7E000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(colRectF, numberWidth / 2, numberWidth / 2, paint);
        canvas.drawRoundRect(rowRectF, numberWidth / 2, numberWidth / 2, paint);

        Paint lnumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lnumberPaint.setColor(Color.WHITE);
        lnumberPaint.setTextSize(numberSize);
        lnumberPaint.setAntiAlias(true);
        Paint.FontMetrics lineNumberPaintFontMetrics = lnumberPaint.getFontMetrics();

        float lx;

        for (int i = 0; i < column; i++) {
            lx = starX + (seatWidth * sx + verSpacing) * i + x;
            // The text paint still has its default left alignment here, so half the measured width
            // is subtracted to center each column number on its seat.
            canvas.drawText((i + 1) + "", lx + (seatWidth * sx) / 2 - lnumberPaint.measureText((i + 1) + "") / 2,
                    getBaseLine(lnumberPaint, colRectF.top, colRectF.bottom), lnumberPaint);
        }
        // Switched to CENTER only after the column loop; setting it earlier would shift each
        // column label left by another half width.
        lnumberPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < row; i++) {
            float ry = starY + ((seatHeight + verSpacing) * i * sy) + y;
            float sey = ry + (seatHeight * sy);
            // Same vertical centering as getBaseLine, but without truncating to an int.
            float dx = ((sey + ry - lineNumberPaintFontMetrics.bottom - lineNumberPaintFontMetrics.top) / 2);
            // When the podium is at the bottom the labels count down (row − i), so row 1 is always
            // the row nearest the podium.
            canvas.drawText(screenTop ? (i + 1) + "" : (row - i) + "", rowRectF.left + numberWidth / 2, dx, lnumberPaint);
        }
    }

    /**
     * 依次绘制每个座位，两人座时分为左右两半分别绘制
     *
     * @param canvas
     */
    private void drawCanvasSeat(Canvas canvas) {
        SeatData seatData;
        float sx = getMatrixScaleX();
        float sy = getMatrixScaleY();
        float x = getTranslateX();
        float y = getTranslateY();
        for (int col = 0; col < column; col++) {
            // The horizontal gap is not scaled, while the vertical gap in sY is multiplied by sy;
            // the tap hit test uses the same two formulas.
            float sX = starX + (col * (seatWidth * sx + spacing)) + x;
            float eX = sX + seatWidth * sy;
            for (int ro = 0; ro < row; ro++) {
                float sY = starY + (seatHeight * ro * sy) + (verSpacing * ro) * sy + y;
                float eY = sY + seatHeight * sy;
                pathPaint.setColor(seatTextColor);
                if (isTwoSeat) {
                    // Text is 9dp for a half seat and 13dp for a full seat, scaled with the zoom.
                    pathPaint.setTextSize(dip2Px(9) * getMatrixScaleX());
                } else {
                    pathPaint.setTextSize(dip2Px(13) * getMatrixScaleX());
                }
                if (isTwoSeat) {
                    RectF rectLeft = new RectF(sX, sY, sX + seatWidth * sx / 2, eY);
                    RectF rectRight = new RectF(sX + seatWidth * sx / 2, sY, eX, eY);
                    if (seatDataList != null) {
                        // A null desk draws two empty cells without "+"; a desk with one entry
                        // fills the left half, and the right half gets null, so it shows "+".
                        ArrayList<SeatData> desk = seatDataList.get(col).get(ro);
                        if (desk != null) {
                            SeatData seatDataL = null;
                            if (desk.size() > 0) {
                                seatDataL = desk.get(0);
                            }
                            drawSeat(canvas, rectLeft, seatDataL, 4, sx);
                            SeatData seatDataR = null;
                            if (desk.size() > 1) {
                                seatDataR = desk.get(1);
                            }
                            drawSeat(canvas, rectRight, seatDataR, 4, sx);
                        } else {
                            drawFallSeat(canvas, rectLeft, seatFallColor);
                            drawSeatBorder(canvas, rectLeft);

                            drawFallSeat(canvas, rectRight, seatFallColor);
                            drawSeatBorder(canvas, rectRight);
                        }
                    } else {
                        drawFallSeat(canvas, rectLeft, seatFallColor);
                        drawSeatBorder(canvas, rectLeft);

                        drawFallSeat(canvas, rectRight, seatFallColor);
                        drawSeatBorder(canvas, rectRight);
                    }
                } else {
                    RectF rectF = new RectF(sX, sY, eX, eY);
                    if (seatDataList != null) {
                        // Unlike the two-seat branch, this reads element 0 directly, so every desk
                        // in a one-seat layout must be non-null and non-empty.
                        seatData = seatDataList.get(col).get(ro).get(0);
                        drawSeat(canvas, rectF, seatData, 2, sx);
                    } else {
                        drawFallSeat(canvas, rectF, seatFallColor);
                        drawSeatBorder(canvas, rectF);
                    }
                }
            }
        }
    }

    /**
     * 绘制单个座位的背景、边框和文字
     */
    private void drawSeat(Canvas canvas, RectF rectF, SeatData seatData, int centerDivisor, float sx) {
        String text;
        int fallColor;
        // Colors follow the sex value: the male or female value, or its code "0" or "1"; any other
        // value gets the empty-seat color.
        if (seatData != null) {
            text = seatData.getStudent_name();
            if ("男".equals(seatData.getSex()) || "0".equals(seatData.getSex())) {
                //性别对应的座位背景颜色
                fallColor = seatMaleColor;
            } else if ("女".equals(seatData.getSex()) || "1".equals(seatData.getSex())) {
                fallColor = seatFemaleColor;
            } else {
                fallColor = seatFallColor;
            }
        } else {
            fallColor = seatFallColor;
            // A null seat always shows "+", whatever seatType is.
            text = "+";
        }
        if (TextUtils.isEmpty(text) && seatType > 0) {
            text = "+";
        }
        // With seatType 0 and an empty name, nothing is drawn at all: no fill, no border, no text.
        if (!TextUtils.isEmpty(text)) {
            drawFallSeat(canvas, rectF, fallColor);
            drawSeatBorder(canvas, rectF);
            // centerDivisor is 4 for a half seat and 2 for a full seat, so seatWidth * sx /
            // centerDivisor is the horizontal center of the drawn cell. With seatWidth 240 and sx 1,
            // a half seat centers at 60 and a full seat at 120.
            canvas.drawText(text, rectF.left + seatWidth * sx / centerDivisor - pathPaint.measureText(text) / 2, getBaseLine(pathPaint, rectF.top, rectF.top + seatHeight * getMatrixScaleY()), pathPaint);
        }
    }

    private void drawSeatBorder(Canvas canvas, RectF rectF) {
        paint.setColor(seatBorderColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rectF, paint);
    }

    private void drawFallSeat(Canvas canvas, RectF rectF, int fillColor) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRect(rectF, paint);
    }

    /**
     * fontMetrics.top is negative, so this centers the glyph box between sy and ey. Example: sy 0,
     * ey 84, top −40, bottom 10 gives (84 − 10 + 40) / 2 = 57.
     */
    private float getBaseLine(Paint textPaint, float sy, float ey) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return (int) (sy + (ey - sy - fontMetrics.bottom - fontMetrics.top) / 2);
    }

    /**
     * Android's Matrix keeps its values in row-major order: index 0 is the x scale, 2 the x
     * translation, 4 the y scale and 5 the y translation. Each getter copies all nine values.
     */
    private float getTranslateX() {
        float[] m = new float[9];
        matrix.getValues(m);
        return m[2];

    }

    private float getTranslateY() {
        float[] m = new float[9];
        matrix.getValues(m);
        return m[5];
    }

    private float getMatrixScaleY() {
        float[] m = new float[9];
        matrix.getValues(m);
        return m[4];
    }

    private float getMatrixScaleX() {
        float[] m = new float[9];
        matrix.getValues(m);
        return m[0];
    }

    private float dip2Px(float dipValue) {
        return dipValue * getResources().getDisplayMetrics().density;
    }

    /**
     * Each frame passes an absolute scale to zoom(); the curve slows toward the target over 400
     * ms.
     */
    private void zoomAnimate(float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        ZoomAnimation zoomAnimation = new ZoomAnimation();
        animator.addUpdateListener(zoomAnimation);
        animator.addListener(zoomAnimation);
        animator.setDuration(400);
        animator.start();
    }

    private void zoom(float zoom) {
        // Turns the absolute target into a relative factor: with the current scale at 1.5 and a
        // target of 1.3, the factor is 0.867.
        zoom = zoom / getMatrixScaleX();
        matrix.postScale(zoom, zoom, scaleX, scaleY);
        // Re-lays out because seatBitmapWidth, the door position and starX depend on the scale.
        // During a pinch, onScale only invalidates, so these fields keep their old values until a
        // call like this one.
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps the view receiving the rest of the
        // gesture.
        super.onTouchEvent(event);
        int y = (int) event.getY();
        int x = (int) event.getX();
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        if (count > 1) {
            pointer = true;
        }
        // getAction() keeps pointer-index bits, so secondary pointer events only match the default
        // case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Releasing the last finger snaps the zoom back into range.
                autoScale();
                break;
            case MotionEvent.ACTION_DOWN:
                pointer = false;
                downX = x;
                downY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (seatType == 2 && isScaling == false && isOnClick == false) {
                    int sX = Math.abs(x - downX);
                    int sY = Math.abs(y - downY);
                    // Example: a down at x 100 and a move to 105 stay under the threshold (lastX
                    // becomes 105); a move to 115 exceeds 10 and pans by 10. Only the x axis is
                    // panned.
                    if ((sX > 10 || sY > 10) && pointer == false) {
                        int tX = x - lastX;
                        matrix.postTranslate(tX, 0);
                        invalidate();
                    }
                }
                break;
            default:
                break;
        }
        isOnClick = false;
        lastY = y;
        lastX = x;
        return true;
    }

    /**
     * Field initializers run after super() returns, so getContext() is already available here.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Taps are reported only when seatType is above 0. Every seat is checked, empty ones
            // included.
            isOnClick = true;
            if (seatType > 0) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                float sx = getMatrixScaleX();
                float sy = getMatrixScaleY();
                float ox = getTranslateX();
                float oy = getTranslateY();
                for (int i = 0; i < column; i++) {
                    // The same seat geometry as drawCanvasSeat, so hit areas match the drawn cells
                    // at any zoom or pan.
                    float rx = starX + (((seatWidth * i) * sx) + (spacing * i)) + ox;
                    float sRx = rx + seatWidth * sx;
                    for (int j = 0; j < row; j++) {
                        float ry = starY + (seatHeight * j) * sy + (verSpacing * j) * sy + oy;
                        float eRy = ry + seatHeight * sy;
                        if (isTwoSeat) {
                            RectF rectF1 = new RectF(rx, ry, rx + seatWidth * sx / 2, eRy);
                            // All bounds are inclusive, so a tap exactly on the line between two
                            // halves satisfies both tests and reports each half.
                            if (x >= rectF1.left && x <= rectF1.right && y >= rectF1.top && y <= rectF1.bottom) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(i, j, 0);
                                }
                            }
                            RectF rectF2 = new RectF(rx + seatWidth * sx / 2, ry, sRx, eRy);
                            if (x >= rectF2.left && x <= rectF2.right && y >= rectF2.top && y <= rectF2.bottom) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(i, j, 1);
                                }
                            }
                        } else {
                            if (x >= rx && x <= sRx && y >= ry && y <= eRy) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(i, j, 0);
                                }
                            }
                        }
                    }
                }
            }

            return super.onSingleTapConfirmed(e);
        }
    });

    /**
     * Scales between 1 and 1.3 are left as they are. Example: a release at 2.0 animates to 1.3,
     * and one at 0.7 animates to 1.
     */
    private void autoScale() {
        if (getMatrixScaleX() > 1.3) {
            zoomAnimate(getMatrixScaleX(), 1.3f);
        } else if (getMatrixScaleX() < 1) {
            zoomAnimate(getMatrixScaleX(), 1);
        }
    }

    class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            isScaling = true;
            float scaleFactor = detector.getScaleFactor();
            // Clamps the pinch to 3×: at a scale of 2.5, a factor of 1.4 would give 3.5, so it
            // becomes 1.2. Checking the y scale here and the x scale in autoScale is consistent,
            // because every postScale in this class uses equal factors.
            if (getMatrixScaleY() * scaleFactor > 3) {
                scaleFactor = 3 / getMatrixScaleY();
            }
            // The pivot, the fingers' focus point taken relative to starX/starY (where the matrix's
            // origin is drawn), is captured on the first onScale of each pinch, then held for the
            // rest of that pinch.
            if (firstScale) {
                scaleX = detector.getFocusX() - starX;
                scaleY = detector.getFocusY() - starY;
                firstScale = false;
            }
            // Lower limit 0.5×, applied after the pivot is captured.
            if (getMatrixScaleY() * scaleFactor < 0.5) {
                scaleFactor = 0.5f / getMatrixScaleY();
            }
            matrix.postScale(scaleFactor, scaleFactor, scaleX, scaleY);
            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScaling = false;
            firstScale = true;
        }
    }


    /**
     * Drives zoom() from each animated value; the lifecycle callbacks do nothing.
     */
    class ZoomAnimation implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            zoom((Float) animation.getAnimatedValue());
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
