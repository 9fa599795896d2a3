/*
 * Draws a grid of square tile images centered on the screen. Construction reads the tile size from
 * the layout, sizes the grid to fit the screen and leaves every cell empty. Callers first call
 * resetTiles to size the image table, then loadTile for each index, then setTile to place indices
 * in cells. onDraw then paints every cell whose index is positive. Cell index 0 means empty. The
 * offsets and tile size are static, so all instances share them.
 */
package com.obdario.live.view.spray;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.R;
import com.obdario.view.ScreenUtil;

/**
 * 带tile的view
 *
 */
public class TileView extends View {
	/**
	 * One Paint object is reused for every bitmap drawn in onDraw, so no paint is allocated per
	 * frame.
	 */
	private final Paint paint = new Paint();
	 /**
	  * Static, so every TileView shares one tile size, and the last one constructed sets it for
	  * all. Columns and rows are each view's own, the shape of its tileGrid.
	  */
	 protected static int tileSize ;
     
     protected int columns ;
     
     protected int rows ;
     /**
      * Half of the screen space left over after whole tiles, so the grid sits centered. Because
      * these are static, the last view constructed sets them for every instance.
      */
     private static int offsetX;
     private static int offsetY;
     /**
      * 存放图片具体信息(每格位置的整型数据)
      */
     private int[][] tileGrid;
     /**
      * 每格图片
      */
     private Bitmap[] tileBitmaps;
     public TileView(Context context,AttributeSet attrs){
         super(context,attrs);
             TypedArray attributeArray=context.obtainStyledAttributes(attrs,R.styleable.TileView);
             // Reads attribute index 0 of the TileView styleable and falls back to 48 pixels. A
             // value of 0 would make initGrid divide by zero.
             tileSize=attributeArray.getInt(0,48);
             attributeArray.recycle();
             initGrid();
     }
     
     public TileView(Context context,AttributeSet attrs,int defStyle){
         super(context,attrs,defStyle);
             TypedArray attributeArray=context.obtainStyledAttributes(attrs,R.styleable.TileView);
             tileSize=attributeArray.getInt(0,48);
             attributeArray.recycle();
             initGrid();
     
     }
     /**
      * Writes 0 into every cell. onDraw skips cells whose index is 0 or less.
      */
     public void clearTiles (){
             for(int x=0;x<columns;x++){
                     for(int y=0;y<rows;y++){
                             setTile(0,x,y);
                     }
             }
     }
     /**
      * There is no bounds check: x must be below columns and y below rows, or the array access
      * throws ArrayIndexOutOfBoundsException.
      */
     public void setTile(int tileIndex,int x,int y){
             tileGrid[x][y]=tileIndex;
     }
     /**
      * Makes room for tileCount tile images (indices 0 to tileCount - 1); all start empty.
      */
     public void resetTiles(int tileCount){
             // This replaces any bitmaps loaded earlier, so loadTile calls must come after it.
             tileBitmaps=new Bitmap[tileCount];
     }
     /**
      * Draws tile into a tileSize square bitmap and keeps it under index key.
      */
     public void loadTile(int key,Drawable tile){
             // key must be below the count last passed to resetTiles. The drawable is rendered
             // once here at tileSize, so onDraw only copies bitmaps.
             Bitmap bitmap=Bitmap.createBitmap(tileSize,tileSize,Bitmap.Config.ARGB_8888);
             Canvas canvas=new Canvas(bitmap);
             tile.setBounds(0,0,tileSize,tileSize);
             tile.draw(canvas);
             tileBitmaps[key]=bitmap;
     }
     /**初始化格子*/
     private void initGrid(){
         //根据屏宽高计算出格子的列数和行数
         columns = (int) Math.floor(ScreenUtil.screenWidth / tileSize);
         rows = (int) Math.floor(ScreenUtil.screenHeight / tileSize);
         // The width and height are ints here, so the division above already truncates and
         // Math.floor changes nothing. For example, a width of 1080 with tileSize 48 gives 22
         // columns: 22 × 48 = 1056, so offsetX = (1080 − 1056) / 2 = 12.
         offsetX = (ScreenUtil.screenWidth - (tileSize * columns)) / 2;
         offsetY = (ScreenUtil.screenHeight - (tileSize * rows)) / 2;
         tileGrid=new int[columns][rows];
         clearTiles();
     }
     @Override
     protected void onSizeChanged(int w, int h, int oldw, int oldh) {
         
     }
     @Override
     public void onDraw(Canvas canvas){
             super.onDraw(canvas);
             for(int x=0;x<tileGrid.length;x++){
                     for(int y=0;y<tileGrid[x].length;y++){
                             // Any positive index drawn here needs a bitmap already loaded at that
                             // index in tileBitmaps. Cells are placed at offset plus index ×
                             // tileSize.
                             if(tileGrid[x][y]>0){
                                     canvas.drawBitmap(tileBitmaps[tileGrid[x][y]], offsetX
                                             + (x * tileSize), offsetY + (y * tileSize), paint);
                             }
                     }
             }
     }
}
