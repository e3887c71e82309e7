package a5game.common;

import a5game.fruit.g10086.FruitActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class XTool
{
    private static final Random random=new Random();
    private static final Paint paint=new Paint(Paint.FILTER_BITMAP_FLAG);
    private static final Paint fill=new Paint();
    private static final Rect src=new Rect();
    private static final RectF dst=new RectF();

    /**
     * Loads a Bitmap from assets/path.
     */
    public static Bitmap createImage(String path)
    {
        try(InputStream in=FruitActivity.getInstance().getAssets().open(path))
        {
            return BitmapFactory.decodeStream(in);
        }
        catch(IOException e)
        {
            throw new RuntimeException("no image "+path, e);
        }
    }

    /**
     * The same load; true marks an image that its caller lets go of itself (the gift panel's).
     */
    public static Bitmap createImage(boolean bTemp, String path)
    {
        return createImage(path);
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getNextRnd(int min, int max)
    {
        return min+random.nextInt(max-min+1);
    }

    public static boolean isPointInRect(float px, float py, float x, float y, float w, float h)
    {
        return px>=x&&px<x+w&&py>=y&&py<y+h;
    }

    /**
     * Draws img with its top left at x,y, scaled about its centre when bCentre is set (else about
     * x,y), rotated by rotate degrees, mirrored left to right when flip is set, at alpha 0 to 1.
     */
    public static void drawImage(Canvas c, Bitmap img, float x, float y, float scaleX, float scaleY,
            boolean bCentre, int rotate, boolean flip, float alpha)
    {
        float cx=x+img.getWidth()/2f,cy=y+img.getHeight()/2f;
        c.save();
        if(bCentre) c.scale(scaleX, scaleY, cx, cy);
        else c.scale(scaleX, scaleY, x, y);
        c.rotate(rotate, cx, cy);
        if(flip) c.scale(-1, 1, cx, cy);
        paint.setAlpha((int)(alpha*255));
        c.drawBitmap(img, x, y, paint);
        c.restore();
    }

    public static void drawImage(Canvas c, Bitmap img, float x, float y, float scaleX, float scaleY,
            int rotate, boolean flip, float alpha)
    {
        drawImage(c, img, x, y, scaleX, scaleY, false, rotate, flip, alpha);
    }

    /**
     * Fills a rect with the colour rgb (0xRRGGBB) at alpha 0 to 1.
     */
    public static void fillRect(Canvas c, float x, float y, float w, float h, int rgb, float alpha)
    {
        fill.setColor(((int)(alpha*255)<<24)|(rgb&0xffffff));
        c.drawRect(x, y, x+w, y+h, fill);
    }

    /**
     * Draws tile index of a vertical strip of w by h tiles at x,y.
     */
    public static void drawTile(Canvas c, Bitmap img, int index, int w, int h, float x, float y)
    {
        src.set(0, index*h, w, index*h+h);
        dst.set(x, y, x+w, y+h);
        c.drawBitmap(img, src, dst, null);
    }
}
