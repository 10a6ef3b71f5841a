/*
 * Draws a classroom seat grid with a door image, a trapezoid podium labelled with screenName, and
 * row and column number badges, and lets the user pinch-zoom, drag the grid sideways and tap
 * single seats. init() turns the measured size, the row and column counts, the door side, the
 * podium side and the current zoom into the layout fields (seatWidth, starX, starY, borderRectF,
 * doorRectF, seatBitmapWidth and seatBitmapHeight), and most of the setters call it again. The
 * Matrix is never applied to the canvas: onDraw and the tap handler each read its scale and
 * translation and place every rectangle by hand, so drawing and hit testing must use the same
 * formulas. Touch events go to a ScaleGestureDetector, to a GestureDetector for taps and to a
 * manual horizontal drag. On release, a zoom outside 1.0 to 1.3 is animated back to the nearest
 * bound.
 */
package bag.small.view;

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

import bag.small.R;
import bag.small.entitys.SeatEntity;

import java.util.ArrayList;

public class SeatTable extends View {
    /**
     * Shared by the border, seat, door and podium drawing; each helper first sets the style and
     * colour it needs, because the previous helper leaves its own settings on the paint.
     */
    private Paint paint=new Paint(); //画笔
    /**
     * Only gets postScale calls with equal x and y factors and postTranslate calls, so its x and y
     * scales stay equal; positions are computed from its values instead of it being set on the
     * canvas.
     */
    private Matrix matrix= new Matrix(); //画布矩阵
    private int row;  //座位表行数
    private int column;//座位表列数
    private int seatWidth;//每一个格子的宽度
    private int seatHeight; //每个格子的高度
    private int seatLocation; //座位表垂直位置 0顶部 1居中 2底部
    private Bitmap doorBitmap; //门的Bitmap
    private String screenName="讲台";
    private int numberWidth; //列号 行号的宽度
    private float numberSize; //行号文字大小
    private int downX,downY;//手指按下的X，Y坐标
    /**
     * Overwritten at the end of every touch event, so a drag moves the grid by the distance since
     * the previous event rather than since ACTION_DOWN.
     */
    private int lastX,lastY;//手指移动或者抬起的X,Y座标
    private int starX,starY; //座位表从哪里开始绘制
    int spacing;  //座位表左右的空白区域的宽度
    int verSpacing; //座位格子之间的空白距离
    int defaultWidth; //座位表默认的宽度
    int defaultHeight; //座位表默认的高度
    private Paint lineNumberPaint; //行号画笔
    private boolean doorIsRight; //门是否在右侧
    private OnItemClickListener onItemClickListener;

    /**
     * Set by a confirmed single tap and cleared at the end of each touch event; while it is set,
     * ACTION_MOVE does not pan.
     */
    private boolean isOnClick; //是否是点击事件
    private RectF borderRectF=new RectF(); //座位表边框矩形
    private boolean screenTop; //讲台是否在上边 上true 下false
    private float rowNumberStarY; //行号起点

    private boolean isTwoSeat=false; //是否是双人座模式
    private RectF doorRectF=new RectF();  //门的矩形区域
    float screenHeight;  //讲台有多高
    private int screenFallColor;
    private int screenBorderColor;
    private int screenTextColor;
    private int seatBorderColor;
    private int seatFallColor;
    private int seatTextColor;
    private int seatType;
    private int seatMaleColor;
    private int seatFemaleColor;
    Paint.FontMetrics lineNumberPaintFontMetrics;

    private float scaleX,scaleY; //缩放的参考x坐标，y坐标

    /**
     * Indexed [column][row], then by seat within the desk: entry 0 is the single seat or the left
     * half, and entry 1 is the right half.
     */
    private ArrayList<ArrayList<ArrayList<SeatEntity>>> seatDataList; //数据列表
    private boolean firstScale=true;
    /**
     * True from the first onScale until onScaleEnd; ACTION_MOVE ignores drags while it is set, so
     * a pinch does not also pan.
     */
    private boolean isScaling;

    //缩放手势
    ScaleGestureDetector scaleGestureDetector=new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            isScaling=true;
            // The detector's factor is relative to the current scale, so it is clamped to keep the
            // resulting scale between 0.5 and 3.0. For example, at scale 2.5 a factor of 1.5 would
            // give 3.75, so the factor becomes 3.0 / 2.5 = 1.2.
            float scale=detector.getScaleFactor();
            //手指距离变大，scale变大
            if(getMatrixScaleY()*scale>3.0){
                scale=3.0f/ getMatrixScaleY();
            }
            // The pivot is captured only on the first onScale call of a gesture (firstScale starts
            // true and onScaleEnd sets it back), so it stays fixed for the rest of the gesture. It is
            // the point between the fingers, taken relative to starX/starY, where the matrix's
            // origin is drawn.
            if(firstScale){
                //因为在移动的过程中会调用此方法，所以只有第一次才记录开始取值
                SeatTable.this.scaleX=detector.getFocusX()-starX;
                SeatTable.this.scaleY=detector.getFocusY()-starY;
                firstScale=false;
            }
            // Same clamp at the low end: at scale 0.6 a factor of 0.5 would give 0.3, so the
            // factor becomes 0.5 / 0.6, about 0.83, which lands on 0.5.
            if(getMatrixScaleY()*scale<0.5){
                scale=0.5f/ getMatrixScaleY();
            }
            //以scaleX，scaleY为中心点按照scale进行缩放
            matrix.postScale(scale,scale, scaleX,scaleY);
            // Only a redraw: init is not called here, so starX, starY and seatBitmapWidth keep
            // their last computed values while the draw code picks up the new matrix scale.
            invalidate();
            return true;
        }
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScaling=false;
            firstScale=true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            //开始缩放
            return true;
        }
    });

    /**
     * Turns a confirmed single tap into onItemClick calls by testing the tap point against every
     * cell, using the same scaled and translated geometry as drawCanvasSeat.
     */
    GestureDetector gestureDetector=new GestureDetector(getContext(),new GestureDetector.SimpleOnGestureListener(){
     @Override
     public boolean onSingleTapConfirmed(MotionEvent e)
     {
         isOnClick=true;
         // Taps are reported only when seatType is above 0. The listener gets the zero-based
         // column first, then the row.
         if (seatType > 0) {
             int x = (int) e.getX();
             int y = (int) e.getY();
             float scaleX = getMatrixScaleX();
             float scaleY = getMatrixScaleY();
             float translateX = getTranslateX();
             float translateY = getTranslateY();
             for (int i = 0; i < column; i++) {
                 float lineX = starX + i * (seatWidth * scaleX) + i * spacing + translateX;
                 float lineXEnd = lineX + (seatWidth * scaleX);
                 for (int j = 0; j < row; j++) {
                     float lineY = starY + j * seatHeight * scaleY + j * verSpacing * scaleY + translateY;
                     float lineYEnd = lineY + (seatHeight * scaleY);

                     // In two-seat mode the cell is split at its horizontal midpoint, and the side
                     // that was tapped picks seat 0 (left) or seat 1 (right); in both modes the
                     // edges count as inside.
                     if (isTwoSeat) {
                         RectF leftSeat = new RectF(lineX, lineY, lineX + (seatWidth * scaleX) / 2, lineYEnd);
                         if (x >= leftSeat.left && x <= leftSeat.right && y >= leftSeat.top && y <= leftSeat.bottom) {
                             if (onItemClickListener != null) {
                                 onItemClickListener.onItemClick(i, j, 0);
                             }
                         }
                         RectF rightSet = new RectF(lineX + (seatWidth * scaleX) / 2, lineY, lineXEnd, lineYEnd);
                         if (x >= rightSet.left && x <= rightSet.right && y >= rightSet.top && y <= rightSet.bottom) {
                             if (onItemClickListener != null) {
                                 onItemClickListener.onItemClick(i, j, 1);

                             }
                         }
                     } else {
                         if (x >= lineX && x <= lineXEnd && y >= lineY && y <= lineYEnd) {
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


    public SeatTable(Context context) {
        this(context,null);

    }

    public SeatTable(Context context, AttributeSet attrs) {

        this(context, attrs,0);

    }

    public SeatTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @RequiresApi(21)
    public SeatTable(Context context, @Nullable
            AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    /**
     * Reads the SeatTableView attributes, derives the pixel sizes from the screen density and
     * prepares the paints, then runs the layout pass. defaultWidth and defaultHeight are still 0
     * at this point, so onMeasure does the real layout.
     */
    private void init(Context context, AttributeSet attrs){
        //使用自定义属性
        TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.SeatTableView);
        // recycle() in finally returns the array even if a getter throws.
        try {
            seatType=ta.getInt(R.styleable.SeatTableView_seat_type,0);
            doorIsRight=ta.getBoolean(R.styleable.SeatTableView_door_right,false);
            screenTop=ta.getBoolean(R.styleable.SeatTableView_screen_top,true);

            screenFallColor=ta.getColor(R.styleable.SeatTableView_screen_fall_color,Color.WHITE);
            // Without this attribute the podium outline takes the fill colour and does not stand
            // out from the fill.
            screenBorderColor=ta.getColor(R.styleable.SeatTableView_screen_border_color,screenFallColor);
            screenTextColor=ta.getColor(R.styleable.SeatTableView_screen_text_color,0xff7c7c7c);

            seatFallColor=ta.getColor(R.styleable.SeatTableView_seat_fall_color,Color.WHITE);
            seatBorderColor=ta.getColor(R.styleable.SeatTableView_seat_border_color,Color.WHITE);
            seatMaleColor=ta.getColor(R.styleable.SeatTableView_seat_male_color,Color.WHITE);
            seatFemaleColor=ta.getColor(R.styleable.SeatTableView_seat_female_color,Color.WHITE);
            seatTextColor=ta.getColor(R.styleable.SeatTableView_seat_text_color,Color.BLACK);
            seatLocation=ta.getInt(R.styleable.SeatTableView_seat_location,0);

        } finally {
            ta.recycle();
        }


        // All sizes are dp times density. For example, density 2 gives numberWidth 32,
        // screenHeight 46, spacing 8 and seatHeight 50 pixels.
        numberWidth=(int)(16*getResources().getDisplayMetrics().density);
        screenHeight=23*getResources().getDisplayMetrics().density; //讲台有多高

        spacing = verSpacing = (int) (4 * getResources().getDisplayMetrics().density); //左右空白区域的宽度 与上下座位之间的空白宽度
        seatHeight = (int) (25 * getResources().getDisplayMetrics().density); //座位格子的高度

        lineNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //行号的画笔
        lineNumberPaint.setColor(Color.parseColor("#7e000000"));
        numberSize = 14 * getResources().getDisplayMetrics().density;
        // Text size of the podium label, applied to pathPaint in drawDoorScreen.
        screenSize=(int)(17*getResources().getDisplayMetrics().density);
        lineNumberPaint.setTextSize(numberSize);
        lineNumberPaintFontMetrics = lineNumberPaint.getFontMetrics();
        lineNumberPaint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.RED);

        // Draws the podium label and the seat names; drawDoorScreen and drawCanvasSeat set its
        // colour and text size before each use.
        pathPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setColor(Color.parseColor("#e2e2e2"));

       init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The layout is recomputed for the measured size, so rows and columns set before the
        // first layout pass are drawn to it.
        defaultWidth=getMeasuredWidth();
        defaultHeight=getMeasuredHeight();
        init();
    }


    /**
     * 是否是靠在后排右侧
     * @param doorIsRight 是否是在后排顶右侧
     */
    public void setDoor(boolean doorIsRight) {
        // The door side picks a different door bitmap and door position, so the layout is rerun.
        this.doorIsRight = doorIsRight;
        init();
    }
    /**
     *
     * @param isTwoSeat 双排座模式
     */
    public void setIsTwoSeat(boolean isTwoSeat){
        // Each cell list holds one seat per desk place, so a changed desk size drops the data, as
        // a changed row count does. The layout does not depend on this flag, so a redraw is enough.
        if(this.isTwoSeat!=isTwoSeat){
            seatDataList=null;
        }
        this.isTwoSeat=isTwoSeat;
        invalidate();
    }

    /**
     *
     * @param row 行
     * @param column 列
     * @param screenTop 讲台是否在上方
     * @param doorIsRight 门是否在后排右侧
     * @param isTwoSeat 双人座还是单人座模式
     */
    public void initRoomSeat(int row,int column,boolean screenTop,boolean doorIsRight,boolean isTwoSeat){
        this.row=row;
        this.column=column;
        this.screenTop=screenTop;
        this.doorIsRight=doorIsRight;
        this.isTwoSeat=isTwoSeat;
        // Data set before is kept while it covers the grid; a grid with more columns or rows drops
        // it, as setRow and setColumn do.
        if(seatDataList!=null&&(seatDataList.size()<column||column>0&&seatDataList.get(0).size()<row)){
            seatDataList=null;
        }
        init();
    }

    public void setSeatLocation(int seatLocation){
        // Unlike the other layout setters this does not call init, so the new placement shows
        // after the next layout pass, such as onMeasure or another setter.
        this.seatLocation=seatLocation;
    }

    /**
     * 座位表行数
     * @param row 座位表行数
     */
    public void setRow(int row) {
        // A different row count drops the data because the old lists would not match the new grid;
        // setting the same count keeps the data.
        if(this.row!=row){
            seatDataList=null;
        }
        this.row = row;
        init();
    }

    /**
     * 设置座位表列数
     * @param column 座位表列数
     */
    public void setColumn(int column) {
        if(this.column!=column){
            seatDataList=null;
        }
        this.column = column;
        init();
    }

    /**
     * 设置座位种类
     * 大于0时座位可点击，为2时可左右拖动
     * @param seatType 座位类型
     */
    public void setSeatType(int seatType){
        // init is rerun because seatType 0 insets the border by spacing while any higher value
        // stretches it to the view edges, and that changes seatWidth.
        this.seatType=seatType;
        init();
    }
    /**
     * 座位行数
     */
    public int getRow() {
        return row;
    }

    /**
     * 座位列数
     */
    public int getColumn() {
        return column;
    }

    /**
     * 是否是双人座模式
     * @return true 双人座
     */
    public boolean isTwoSeat() {
        return isTwoSeat;
    }

    /**
     * 门是否在后排右侧
     * @return 是否在后排右侧
     */
    public boolean doorIsRight() {
        return doorIsRight;
    }

    /**
     * The list is stored by reference. In single-seat mode every cell list needs at least one
     * entry, because drawCanvasSeat reads get(0) without checks.
     */
    public void setListData(ArrayList<ArrayList<ArrayList<SeatEntity>>> seatDataList){
        this.seatDataList=seatDataList;
        init();
    }

    public ArrayList<ArrayList<ArrayList<SeatEntity>>> getDataList(){
       return seatDataList;
    }



    /**
     * Called from onSingleTapConfirmed only when seatType is above 0 and a listener is set.
     */
    public interface OnItemClickListener{
        /**
         * 座位表项目被点击
         * @param column 点击的第几列
         * @param row 点击的第几行
         * @param TwoSeat 点击的是第几个座位,单人座为0，双人座：点击左边为0，右边为1
         */
        void onItemClick(int column,int row,int TwoSeat);

    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    /**
     * Recomputes every layout field from the measured size, the row and column counts, the door
     * side, the podium side, seatType and the current matrix scale, then requests a redraw. The
     * block is sized for nine rows and four columns whatever row and column hold. Fewer columns
     * are centred by margin, and when seatLocation is 1 or 2 fewer rows are pushed to the end of
     * the nine-row block.
     */
    private void init(){
        if(screenTop){
            //讲台在前面
            doorBitmap= BitmapFactory.decodeResource(getResources(),doorIsRight?
                    R.mipmap.door_right_top:R.mipmap.door_left_top);
            // Height of a nine-row block plus the door and one gap. Example: seatHeight 50,
            // verSpacing 8, scale 1 and a door 60 pixels high give (50 + 8) * 9 + 60 + 8 = 590.
            seatBitmapHeight= (int) ((seatHeight* getMatrixScaleY() + verSpacing)*9 + doorBitmap.getHeight()+verSpacing);
            borderRectF.top=0; //边框顶部位置
            borderRectF.bottom=seatType>0?defaultHeight:defaultHeight-borderRectF.top-verSpacing; //边框底部
            borderRectF.left=seatType>0?0:spacing;
            borderRectF.right=seatType>0?defaultWidth:defaultWidth-spacing;
            // Four seats and five gaps fill the width inside the border, before any zoom. Example:
            // width 1080, seatType above 0 (border left 0) and spacing 8 give (1080 - 0 - 40) / 4
            // = 260.
            seatWidth= (int) ((defaultWidth-borderRectF.left*2-spacing*5)/4);
            // Scaled width of the four-column block: 260 * 1 * 4 + 8 * 5 = 1080 at scale 1. It
            // grows with zoom and sets the podium width and the column-number bar.
            seatBitmapWidth= (int) (seatWidth*getMatrixScaleX()*4+verSpacing*5);
            // With the podium on top, the door sits half a gap below the view's top edge.
            doorRectF.top=verSpacing/2;
            doorRectF.bottom=doorRectF.top+doorBitmap.getHeight();
            if(doorIsRight){
                //靠后排右侧
                doorRectF.left=seatBitmapWidth-(borderRectF.left+doorBitmap.getWidth());
                doorRectF.right=borderRectF.left+doorBitmap.getWidth();
            }else{
                doorRectF.left=defaultWidth-seatBitmapWidth-borderRectF.left;
                doorRectF.right=borderRectF.left+doorBitmap.getWidth();
            }
        }else {
            //讲台在下方
            doorBitmap= BitmapFactory.decodeResource(getResources(),doorIsRight?R.mipmap.door_right_bottom:
                    R.mipmap.door_left_bottom);
            seatBitmapHeight= (int) ((seatHeight*getMatrixScaleY()+verSpacing)*9 + doorBitmap.getHeight()+verSpacing);

                borderRectF.bottom = defaultHeight;
                borderRectF.top = seatType > 0 ? 0 : verSpacing * 2;

            borderRectF.left=seatType>0?0:spacing;
            borderRectF.right=seatType>0?defaultWidth:defaultWidth-spacing;
            seatWidth= (int) ((defaultWidth-borderRectF.left*2-spacing*5)/4);
            seatBitmapWidth= (int) (seatWidth* getMatrixScaleX()*4+verSpacing*5);

            // With the podium below, the door's bottom is the view's bottom edge, and its top is
            // the bitmap height plus half a gap above that.
            doorRectF.bottom=defaultHeight;
            doorRectF.top=doorRectF.bottom-doorBitmap.getHeight()-verSpacing/2;

            if(doorIsRight){
                //靠后排右侧
                doorRectF.left=seatBitmapWidth-(borderRectF.left+doorBitmap.getWidth());
                doorRectF.right=borderRectF.left+doorBitmap.getWidth();
            }else{
                doorRectF.left=defaultWidth-seatBitmapWidth-borderRectF.left;
                doorRectF.right=borderRectF.left+doorBitmap.getWidth();
            }
        }

        // rowNumberStarY records where the nine-row block begins, and starY is where the first
        // real row is drawn. In the bottom case the block ends at the view's bottom edge and uses
        // the same unused-row offset as the centred case.
        if(seatLocation==1){
            //居中
            rowNumberStarY=(defaultHeight-seatBitmapHeight)/2;
            // Centred: the unused rows come first. Example: view height 1000 and a 590 block give
            // rowNumberStarY 205; with 6 rows and a 58-pixel row pitch, starY is 205 + 3 * 58 =
            // 379.
            starY= (int) (rowNumberStarY+(9-row)*(seatHeight*getMatrixScaleY()+verSpacing));
        }else if(seatLocation==2){
            //靠底部
            starY= (9-row)*(int)(seatHeight*getMatrixScaleY()+verSpacing)+defaultHeight-seatBitmapHeight+verSpacing;
            rowNumberStarY=defaultHeight-seatBitmapHeight+verSpacing;
        }else {
            //默认靠顶部
            starY= (int) doorRectF.bottom+verSpacing/2;
            // Top, which is the default for any value other than 1 or 2: rows start half a gap
            // below the door, and the row-number origin is the same point.
            rowNumberStarY=starY;
        }
        // Centres the real columns inside the four-column block. With the numbers above, 4 columns
        // give (1080 - (1040 + 40)) / 2 = 0. 3 columns give (1080 - (780 + 32)) / 2 = 134, so
        // starX = 0 + 8 + 134 = 142.
        float margin=(seatBitmapWidth-(seatWidth* getMatrixScaleX()*column+(column+1)*verSpacing))/2;
        starX= (int) (borderRectF.left+verSpacing+margin);
        invalidate();
    }

    private int seatBitmapHeight;

    private int seatBitmapWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //0行0列，什么都不画
        if(row <=0||column<=0) {
            return;
        }

        // Later draws paint over earlier ones: the seats cover the border, then come the door and
        // podium, and the number badges come last so they stay above seats panned under them.
        drawBorder(canvas); //绘制边框
        drawCanvasSeat(canvas); //绘制座位
        drawDoorScreen(canvas); //绘制门与讲台
        drawRowNumber(canvas); //绘制前后左右的行号

    }

    /**
     * Not shifted by the matrix, so the frame stays fixed while the seats pan and zoom. The
     * 1-pixel stroke width left on paint is what the seat borders then use.
     */
    private void drawBorder(Canvas canvas){

        paint.setColor(0xff999999);
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(borderRectF,paint);
    }

    private int screenSize;

    private void drawDoorScreen(Canvas canvas) {
        //绘制门
        float doorLeft = doorRectF.left + getTranslateX();
        canvas.drawBitmap(doorBitmap, doorLeft, doorRectF.top, paint);
        //绘制讲台
        float screenX = seatBitmapWidth / 2 + borderRectF.left + getTranslateX();
        float screenWidth = seatBitmapWidth;

        Path rectPath=new Path();
        if(screenTop){
            rectPath.moveTo(screenX,0);
            rectPath.lineTo(screenX-screenWidth/2+100,0);
            rectPath.lineTo(screenX-screenWidth/2+120,0+screenHeight);
            rectPath.lineTo(screenX+screenWidth/2-120,0+screenHeight);
            rectPath.lineTo(screenX+screenWidth/2-100,0);
            rectPath.close();
        }else {
            rectPath.moveTo(screenX,defaultHeight);
            rectPath.lineTo(screenX - screenWidth / 2 + 100,defaultHeight);
            rectPath.lineTo(screenX - screenWidth / 2 + 120,defaultHeight - screenHeight);
            rectPath.lineTo(screenX + screenWidth / 2 - 120,defaultHeight - screenHeight);
            rectPath.lineTo(screenX + screenWidth / 2 - 100,defaultHeight);
            rectPath.close();
        }
        // Filled first and then stroked in the border colour, so the outline sits on top of the
        // fill.
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(screenFallColor);
        canvas.drawPath(rectPath,paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(screenBorderColor);
        paint.setStrokeWidth(1f);
        canvas.drawPath(rectPath,paint);

        pathPaint.setColor(screenTextColor);
        pathPaint.setTextSize(screenSize);

        if(screenTop){
            // The label is centred horizontally by half its measured width, and vertically between
            // the podium's two sides by getBaseLine.
            canvas.drawText(screenName,screenX-pathPaint.measureText(screenName)/2,getBaseLine(pathPaint,0f,0f+screenHeight),pathPaint);
        }else {
            canvas.drawText(screenName,screenX-pathPaint.measureText(screenName)/2,getBaseLine(pathPaint,defaultHeight-screenHeight,
                    defaultHeight),pathPaint);
        }
    }

    private Paint pathPaint;
    /**
     * 绘制行号
     * 用矩形轮廓遮挡
     * @param canvas 画布
     */
    void drawRowNumber(Canvas canvas){
        // Draws two translucent rounded badges over the seats. The first is a vertical strip of
        // row numbers on the side away from the door, which follows vertical pan only. The second
        // is a horizontal bar of column numbers at the edge away from the podium, which follows
        // horizontal pan and zoom.
        RectF rectF=new RectF(); //行号遮挡矩形
        RectF rectFKuang=new RectF();
        float translateX=getTranslateX(); //画布的X轴位移
        float scaleX=getMatrixScaleX(); //x轴缩放
        float translateY=getTranslateY();
        float scaleY=getMatrixScaleY();

        rectF.top=(screenTop?doorRectF.bottom+verSpacing/2:borderRectF.top+verSpacing)+translateY;
        rectF.bottom=(screenTop?borderRectF.bottom-numberWidth/2:doorRectF.top)+translateY; //门的顶端为底部位置
        rectF.left=doorIsRight?spacing/2:defaultWidth-numberWidth-spacing/2;
        rectF.right=rectF.left+numberWidth;


        rectFKuang.bottom=screenTop?defaultHeight-verSpacing/2:verSpacing/2+numberWidth;
        rectFKuang.top=screenTop?defaultHeight-verSpacing/2-numberWidth:verSpacing/2;
        rectFKuang.left=verSpacing+numberWidth+translateX;
        rectFKuang.right=seatBitmapWidth*scaleX-(verSpacing+numberWidth)+translateX;

        paint.setColor(0x7e000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectFKuang,numberWidth/2,numberWidth/2,paint);
        canvas.drawRoundRect(rectF,numberWidth/2,numberWidth/2,paint);

        // A local white paint for the badge text; the column loop relies on its default left
        // alignment.
        Paint lineNumberPaint=new Paint(Paint.ANTI_ALIAS_FLAG); //行号画笔
        lineNumberPaint.setColor(Color.WHITE);
        lineNumberPaint.setTextSize(numberSize);
        lineNumberPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics=lineNumberPaint.getFontMetrics();
        // Column labels run from 1 to column, left to right, each centred over its column by
        // subtracting half the measured text width; the step uses verSpacing, which init sets
        // equal to spacing.
        for(int i=0;i<column;i++){
            float x=starX+i*(seatWidth*scaleX+verSpacing)+translateX;
            canvas.drawText(String.valueOf(i+1),x+seatWidth*scaleX/2-lineNumberPaint.measureText(String.valueOf(i+1))/2,
                    getBaseLine(lineNumberPaint,rectFKuang.top,rectFKuang.bottom),lineNumberPaint);
        }

        // Centre alignment is switched on only after the column loop, because the column x
        // positions already subtract half the text width and would otherwise shift left by that
        // much again.
        lineNumberPaint.setTextAlign(Paint.Align.CENTER);
        for(int i=0;i<row;i++){
            float y=starY+i*(seatHeight+verSpacing)*scaleY+translateY;
            // Same centring formula as getBaseLine, applied to the row's scaled top and bottom.
            float baseLine=(y+y+seatHeight*scaleY-fontMetrics.bottom-fontMetrics.top)/2;
           // Numbering starts next to the podium. With the podium on top, row 1 is the top row;
           // with it below, 5 rows are labelled 5 down to 1, so row 1 is at the bottom.
           canvas.drawText(String.valueOf(screenTop?i+1:row-i),rectF.left+numberWidth/2,baseLine,lineNumberPaint);
        }
    }

    /**
     *
     * @param paint
     * @param top
     * @param bottom
     * @return 画笔的基准线
     */
   private float getBaseLine(Paint paint,float top,float bottom){

       // Baseline that centres text vertically between top and bottom, using the font's negative
       // top and its bottom extent. Example: top 0, bottom 46, metrics top -30 and bottom 8 give
       // (46 + 30 - 8) / 2 = 34, truncated to an int.
       Paint.FontMetrics fontMetrics = paint.getFontMetrics();
       return (int) ((bottom + top - fontMetrics.bottom - fontMetrics.top) / 2);

   }

    /**
     * 绘制座位
     * @param canvas 画布
     */
    private void drawCanvasSeat(Canvas canvas) {
        // Places each cell at starX and starY, plus its index times the scaled seat size and the
        // gap, plus the matrix translation. The column gap (spacing) is not scaled while the row
        // gap (verSpacing) is, as in the tap handler.
        float scaleX=getMatrixScaleX(); //根据指定的变换矩阵返回x轴的缩放
        float scaleY=getMatrixScaleY();
        float translateX=getTranslateX();
        float translateY=getTranslateY();
        for(int i=0;i<column;i++){
            float lineX= starX+i*(seatWidth*scaleX+spacing)+translateX;
            // The width uses scaleY, which equals scaleX because the matrix only gets uniform
            // scales.
            float lineXEnd = lineX + seatWidth * scaleY;
            for(int j=0;j<row;j++){
                float lineY=starY+(seatHeight*j)*scaleY+(verSpacing*j)*scaleY+translateY;
                float lineYEnd = lineY + seatHeight * scaleY;

                pathPaint.setColor(seatTextColor);
                if(isTwoSeat){
                    // Seat names are 9 dp in two-seat mode and 13 dp otherwise, both grown with
                    // the zoom.
                    pathPaint.setTextSize(dip2Px(9)*getMatrixScaleX());
                }else {
                    pathPaint.setTextSize(dip2Px(13)*getMatrixScaleX());
                }

                if(isTwoSeat){
                    //绘制左边那个
                    RectF leftSeat=new RectF(lineX,lineY,lineX+(seatWidth*scaleX)/2,lineYEnd);
                    RectF rightSet=new RectF(lineX+(seatWidth*scaleX)/2,lineY,lineXEnd,lineYEnd);

                    if(seatDataList!=null){
                        // The lookup is [column][row]; an outer list shorter than column, or an
                        // inner list shorter than row, throws here.
                        ArrayList<SeatEntity> seatList=seatDataList.get(i).get(j);
                        // A null cell list draws both halves as empty boxes with no label, while a
                        // present list passes a missing entry to drawSeat as null, which is drawn
                        // as '+'.
                        if (seatList != null) {
                            drawSeat(canvas,leftSeat,seatList.size()>0?seatList.get(0):null,4,scaleX);
                            drawSeat(canvas,rightSet,seatList.size()>1?seatList.get(1):null,4,scaleX);
                        } else {
                            drawFallSeat(canvas,leftSeat,seatFallColor);
                            drawSeatBorder(canvas,leftSeat);
                            drawFallSeat(canvas,rightSet, seatFallColor);
                            drawSeatBorder(canvas,rightSet);
                        }

                    }else {
                        drawFallSeat(canvas,leftSeat,seatFallColor);
                        drawSeatBorder(canvas,leftSeat);
                        drawFallSeat(canvas,rightSet, seatFallColor);
                        drawSeatBorder(canvas,rightSet);
                    }


                }else {
                    RectF seat=new RectF(lineX,lineY,lineXEnd,lineYEnd);
                    if(seatDataList!=null){
                        ArrayList<SeatEntity> seatList=seatDataList.get(i).get(j);
                        // Single-seat mode reads entry 0 directly, so each cell list must be
                        // non-null and non-empty.
                        drawSeat(canvas,seat,seatList.get(0),2,scaleX);
                    }else{
                        drawFallSeat(canvas,seat,seatFallColor);
                        drawSeatBorder(canvas,seat);
                    }
                }

            }
        }
    }


    /**
     * 绘制每一个座位
     * @param canvas 画布
     * @param rect 座位的rect
     * @param seatEntity 座位数据 可为null
     * @param seatNumber 座位的类型 双人还是单人
     * @param scaleX x轴的缩放
     */
    private void drawSeat(Canvas canvas,RectF rect,SeatEntity seatEntity,int seatNumber,float scaleX){
        //绘制单人座位或双人座左半边
        String seatName;
        // The fill colour comes from the sex value: '男' or '0' picks seatMaleColor, '女' or '1'
        // picks seatFemaleColor, and anything else, including null, picks seatFallColor.
        int color;
        if(seatEntity!=null){
            seatName= seatEntity.getStudent_name();
            if("男".equals(seatEntity.getSex())||"0".equals(seatEntity.getSex())){
                color=(seatMaleColor);
            }else if("女".equals(seatEntity.getSex())||"1".equals(seatEntity.getSex())){
                color=(seatFemaleColor);
            }else{
                color=(seatFallColor);
            }
        }else{
            // A missing entity is shown as '+' in the fill colour, whatever seatType is.
            seatName="+";
            color=(seatFallColor);
        }
        // An entity with an empty or null name also shows '+' when seats can be clicked.
        if(TextUtils.isEmpty(seatName)&&seatType>0){
            seatName="+";
        }

         // With seatType 0, an empty name leaves the cell undrawn: no fill, no border and no text.
         if(TextUtils.isEmpty(seatName)){
             return;
         }
        drawFallSeat(canvas,rect,color);
        drawSeatBorder(canvas,rect);
        // seatNumber divides the scaled seat width to find the text centre: 2 gives the middle of
        // a single seat and 4 the middle of a half seat. Example: seatWidth 260 at scale 1 puts
        // the centre at rect.left + 130 or rect.left + 65.
        canvas.drawText(seatName,rect.left+seatWidth*scaleX/seatNumber-pathPaint.measureText(seatName)/2,getBaseLine(pathPaint,rect.top,rect.top+seatHeight*getMatrixScaleY()),
                pathPaint);
    }

    /**
     * The stroke width is not set here, so the border uses whatever the last draw left on paint.
     */
    private void drawSeatBorder(Canvas canvas,RectF rectF){
        paint.setColor(seatBorderColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rectF,paint);
    }


    private void drawFallSeat(Canvas canvas,RectF rectF,int fallColor){
        paint.setStyle(Paint.Style.FILL); //填充类型
        paint.setColor(fallColor); //座位颜色
        canvas.drawRect(rectF,paint);
    }

    /**
     * 获取Canvas的绘制起始点的x轴位移
     * 点 （float[2]，float[5]）
     * @return x轴位移
     */
    private float getTranslateX(){
        // Matrix.getValues fills all nine entries into matrixValue. Index 2 is the x translation,
        // 5 the y translation, and 0 and 4 are the x and y scales.
        matrix.getValues(matrixValue);
        return matrixValue[2];
    }

    /**
     * 返回y轴的位移
     * 点 （float[2]，float[5]）
     * @return y轴的位移
     */
    private float getTranslateY(){
        matrix.getValues(matrixValue);
        return matrixValue[5];
    }

    /**
     * y轴的缩放
     * @return y轴的缩放
     */
    private float getMatrixScaleY(){
        matrix.getValues(matrixValue);
        return matrixValue[4];
    }

    /**
     * 返回x轴的缩放
     * @return x轴的缩放
     */
    private float getMatrixScaleX(){
        matrix.getValues(matrixValue);
        return matrixValue[0];
    }
    /**
     * Scratch buffer shared by the four getters; each call overwrites it, so each getter returns
     * its entry straight away.
     */
    float[] matrixValue=new float[9];

    /**
     * Set once a second finger appears and cleared only on the next ACTION_DOWN, so after a pinch
     * the rest of that gesture cannot pan.
     */
    private boolean pointer; //是否有第二个手指
    /**
     * dip转换为px
     *
     * @param dip dip值
     * @return 转换后的px的值
     */
    private float dip2Px(float dip) {
        //px/dip = ppi/160
        //px = dip * ppi/160
        float ppi = getResources().getDisplayMetrics().density;
        // Example: 13 dp at density 2 gives 26 pixels.
        return dip * ppi;
    }
    /**
     * 缩放动画
     */
    private void zoomAnimate(float start, float end) {

        // Animates the absolute scale from start to end over 400 ms with deceleration; each frame
        // goes to zoom through ZoomAnimation.
        ValueAnimator vAnim = ValueAnimator.ofFloat(start, end);
        vAnim.setInterpolator(new DecelerateInterpolator());
        ZoomAnimation zoomAnimation = new ZoomAnimation();
        vAnim.addUpdateListener(zoomAnimation);
        vAnim.addListener(zoomAnimation);
        vAnim.setDuration(400);
        vAnim.start();

    }

    /**
     * 缩放
     */
    private void zoom(float zoomScale) {
        // Turns the wanted absolute scale into a relative factor for postScale. Example: at scale
        // 1.6, a frame value of 1.5 gives 1.5 / 1.6 = 0.9375. The pivot is the focus saved by the
        // last pinch.
        float scale = zoomScale/getMatrixScaleX() ;
        matrix.postScale(scale, scale,scaleX,scaleY);
        // init is rerun because seatBitmapWidth, seatBitmapHeight, starX and starY depend on the
        // matrix scale.
        init();
    }

    /**
     * Only the update callback does any work; the lifecycle callbacks are required by
     * Animator.AnimatorListener and left empty.
     */
    class ZoomAnimation implements
            ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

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


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        int y=(int)event.getY();
        int x=(int)event.getX();
        // Each event goes to both detectors before the drag logic, so a pinch step in this event
        // sets isScaling before ACTION_MOVE checks it.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        if (event.getPointerCount() > 1) {
            //双指
            pointer = true;
        }
        /**
         * 手指按下、抬起、移动
         */
        switch (event.getAction()){
            // A new gesture clears the second-finger flag and records where it started, which is
            // the origin of the 10-pixel drag threshold.
            case MotionEvent.ACTION_DOWN:
                pointer = false;
                downX=x;
                downY=y;
                invalidate();
                break;
            // Lifting the finger lets autoScale pull the zoom back into its resting range.
            case MotionEvent.ACTION_UP:
                autoScale(); //自动调整比例或者位置
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging works only for seatType 2, and is skipped during a pinch or right after
                // a tap.
                if(seatType!=2||isScaling||isOnClick) {
                    break;
                }
                int distanceX=Math.abs(x-downX);
                int distanceY=Math.abs(y-downY);
                // Panning starts once the finger is more than 10 pixels from the down point on
                // either axis, and only with one finger. The grid then moves horizontally by this
                // event's x change and never vertically.
                if (((distanceX > 10) || (distanceY > 10))&&!pointer){
                    int moveX=(x-lastX);
                    matrix.postTranslate(moveX, 0);
                    invalidate();
                }
                break;
        }
        // Cleared after every event, so a tap flag blocks panning for at most one ACTION_MOVE.
        isOnClick=false;
        lastY=y;
        lastX=x;
        // Returning true for every event keeps this view receiving the whole gesture, including
        // the moves and the final ACTION_UP.
        return true;

    }

    /**
     * 手指抬起，实现自动调整比例或者位置
     */
    private void  autoScale() {
        // Pinching allows 0.5 to 3.0 while the fingers are down, but the resting zoom is kept
        // between 1.0 and 1.3. Releasing at 2.0 animates from 2.0 to 1.3, releasing at 0.7
        // animates from 0.7 to 1.0, and a value in range stays as it is.
        if(getMatrixScaleX()>1.3){
            zoomAnimate(getMatrixScaleX(), 1.3f);
        }else if(getMatrixScaleX()<1){
            zoomAnimate(getMatrixScaleX(), 1f);
        }
    }

}
