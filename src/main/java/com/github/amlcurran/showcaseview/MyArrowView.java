/*
 * Draws a straight arrow between two points. onDraw takes the shaft direction from getBaseAngle,
 * then fillArrow draws the shaft and two barbs that start at mBackPoint, so the tip sits there.
 * Paint, barb length and barb angle are fields set by the constructor or by the chaining setters
 * before drawing.
 */
package com.github.amlcurran.showcaseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

public class MyArrowView extends View {
    Paint paint;

    public static final int ARROW_LENGTH = 50;
    int arrowLength = ARROW_LENGTH;
    public static final double ARROW_HEAD_ANGLE = 45;

    Point mFrontPoint;
    Point mBackPoint;
    /**
     * A value that is not positive makes both barbs use the 45 degree default.
     */
    double angle = -1;

    public MyArrowView(Context context, Point front, Point back) {
        super(context);
        mFrontPoint = front;
        mBackPoint = back;
    }

    public MyArrowView(Context context, Point front, Point back, double a) {
        super(context);
        paint = new Paint();
        paint.setColor(android.graphics.Color.RED);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setColor(android.graphics.Color.BLACK);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        mFrontPoint = front;
        mBackPoint = back;
        angle = a;
    }

    public MyArrowView inject(Paint p) {
        paint = p;
        return this;
    }

    public MyArrowView length(int len) {
        arrowLength = len;
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        fill(canvas, mFrontPoint, mBackPoint);
    }

    private void fill(Canvas canvas, Point spr, Point dst) {
        // Gives the direction from dst toward spr in screen degrees. The barbs are drawn from dst
        // at this angle plus and minus the head angle, so they open back toward spr.
        double degrees = getBaseAngle( dst, spr );
        // Calculate arrow points
        fillArrow(canvas, dst, degrees, spr, arrowLength);
    }

    private void fillArrow(Canvas canvas, Point p1, double initialAngle, Point p2, int size) {
        double angle1 = (this.angle > 0?this.angle:ARROW_HEAD_ANGLE);
        double arrowAngle = ((initialAngle + angle1) * Math.PI) / 180;
        angle1 = this.angle;
        // Both barb angles use this.angle when it is positive, otherwise ARROW_HEAD_ANGLE.
        double linePointAngle = ((initialAngle - (angle1>0?angle1:ARROW_HEAD_ANGLE)) * Math.PI) / 180;
        // Draw the line
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
        // Draw arrow points
        double arrowPointX = p1.x + (size * Math.cos(linePointAngle));
        double arrowPointY = p1.y + (size * Math.sin(linePointAngle));
        canvas.drawLine(p1.x, p1.y, (int)arrowPointX, (int)arrowPointY, paint);
        arrowPointX = p1.x + (size * Math.cos(arrowAngle));
        arrowPointY = p1.y + (size * Math.sin(arrowAngle));
        canvas.drawLine(p1.x, p1.y, (int)arrowPointX, (int)arrowPointY, paint);
    }

    /**
     * Converts the y-up atan2 result into screen degrees (y down) in [0, 360). For p1=(0,0) and
     * p2=(0,10), dy is -10, atan2 gives -90 degrees, and the result is 90, which cos/sin then map
     * to straight down.
     */
    public double getBaseAngle( Point p1, Point p2 ) {
        double dx = p2.x - p1.x;
        double dy = -(p2.y - p1.y);
        double angle = Math.atan2(dy,dx);
        if (angle < 0) {
            angle = Math.abs(angle);
        } else {
            angle = 2 * Math.PI - angle;
        }
        // A direction along +x comes out as 360, which is mapped to 0 here. With back=(0,0),
        // front=(100,0), size 50 and 45 degrees, the barbs end at (35,35) and (35,-35).
        return Math.toDegrees(angle)<360?Math.toDegrees(angle):0;
    }
}
