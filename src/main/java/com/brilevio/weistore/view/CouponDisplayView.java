/*
 * LinearLayout that draws a column of white circles centered on its left and right edges. The
 * circles are evenly spaced, and the leftover height is split between the top and the bottom.
 */
package com.brilevio.weistore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CouponDisplayView extends LinearLayout {

    private float gap = 4;//圆弧之间的间隔量
    private float radius = 5;//圆弧的半径
    private Paint mPaint;
    private float remain;//空余量
    private int cicrleNum;//两边圆弧的个数

    public CouponDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿;
        //防止抖动
        mPaint.setDither(true);
        // 用于填充及弧线颜色
        mPaint.setColor(Color.WHITE);
        //填充
        mPaint.setStyle(Paint.Style.FILL);

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //如果未计算则计算空余间距
        if(remain==0){
            // The leftover height is computed only while remain is 0, then kept. For h = 100: (100
            // - 4) % 14 gives remain = 12, and 96 / 14 gives cicrleNum = 6.
            remain =(int)(h-gap)%(gap+2*radius);
        }
        //计算圆弧个数
        cicrleNum=(int)((h-gap)/(radius*2+gap));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx_left=0;
        float cx_right=getWidth();
        float cy=0;//圆心y

        for(int i=0;i<cicrleNum;i++){
            // Each center is shifted by half the leftover. With the numbers above, the centers are
            // at 15, 29, ... up to 85.
            cy=gap+radius+remain/2+(gap+2*radius)*(i);//当前圆弧的圆心
            // The circle centers sit on x = 0 and on the view width, so only the half inside the
            // bounds is visible on each side.
            canvas.drawCircle(cx_left,cy,radius,mPaint);
            canvas.drawCircle(cx_right,cy,radius,mPaint);
        }

    }
}
