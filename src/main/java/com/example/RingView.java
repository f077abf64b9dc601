package com.example;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.io.File;

public class RingView extends RoundedView{  

	private final Paint paint;
	private final Context context ;

	private int max = 100;
	private int progress;
	
	public RingView(Context context) {  
        this(context, null);  
    }  
	public RingView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint=new Paint();
		paint.setAntiAlias(true);
	}

	@SuppressLint("DrawAllocation") 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		  int centre = getMeasuredWidth() / 2; // 获取圆心的x坐标  
		  RectF rect = new RectF(0,0,2*centre+3, 2 * centre + 3);
		  Path path = new Path();
		  path.addRoundRect(rect, roundWidth-3, roundHeight-3, Path.Direction.CCW);
		  path.setFillType(Path.FillType.WINDING);
		  path.addCircle(centre, centre, centre-dip2px(context, 8), Path.Direction.CW);
		  paint.setColor(Color.parseColor("#80000000"));
		   // 用于矩形内切圆
          RectF oval = new RectF(dip2px(context, 12), dip2px(context, 12), 2 * centre - dip2px(context, 12), 2 * centre - dip2px(context, 12));  
          canvas.drawPath(path, paint);
          File tempFile=new File(StatisticeUtils.getFilePath("https://apk.example/upload/apk/gamebox_sdk.apk"));
          paint.setTextSize(dip2px(context, 18));
          if(progress!= 0){
          	canvas.drawArc(oval, 270, 360*progress / max - 360, true, paint);
          }else{
          		if(tempFile.exists()){
          			String percentStr="安装";  
          			Rect r = new Rect();  
          			paint.getTextBounds(percentStr, 0, percentStr.length(), r);  
          			int strWidth = r.width();  
          			int strHeight = r.height();  
          			canvas.drawText(percentStr, centre - strWidth / 2, strHeight / 2 + centre, paint);
          			return;
          		}
          		canvas.drawArc(oval, 270, 360, true, paint);  
          }
          
          // 百分比  
          int percent = (int) ((float) progress / max * 100);  
          if(progress!= 0 && progress != 100){
        	  
          
          String percentStr=percent+"%";
          Rect r = new Rect();  
          paint.getTextBounds(percentStr, 0, percentStr.length(), r);  
          int strWidth = r.width();  
          int strHeight = r.height();  
          canvas.drawText(percentStr, centre - strWidth / 2, strHeight / 2 + centre, paint);  } 
          else if(progress == 100){
        	  String percentStr="安装"; 
        	  Rect r = new Rect();  
              paint.getTextBounds(percentStr, 0, percentStr.length(), r);  
              int strWidth = r.width();  
              int strHeight = r.height();  
              canvas.drawText(percentStr, centre - strWidth / 2, strHeight / 2 + centre, paint); 
          }
          else{
          paint.setColor(Color.parseColor("#ffffff"));
          String percentStr= "下载";
          Rect re = new Rect();  
          paint.getTextBounds(percentStr, 0, percentStr.length(), re);  
          int strWidth = re.width();  
          int strHeight = re.height();  
          canvas.drawText(percentStr, centre - strWidth / 2, strHeight / 2 + centre, paint); }
	}


	 /** 
     * 设置进度 
     *  
     * @param progress 
     */  
    public synchronized void setProgress(int progress) {  
        if (progress < 0) {  
            throw new IllegalArgumentException("progress not less than 0");  
        }  
        if (progress > max) {  
            progress = max;  
        }  
        if (progress <= max) {  
            this.progress = progress;  
            postInvalidate();  
        }  
  
    } 

    public static  int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }  
}
