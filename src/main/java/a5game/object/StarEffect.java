package a5game.object;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A star centred on x,y that flies up, faster every cycle, until its owner finds it out of view
 * and kills it.
 */
public class StarEffect
{
    private final Bitmap img;
    private float x,y;
    private int speed;
    private boolean bDead;

    /**
     * speed: pixels per cycle at the start; it grows by one every cycle.
     */
    public StarEffect(int speed, Bitmap img, float x, float y)
    {
        this.speed=speed;
        this.img=img;
        this.x=x;
        this.y=y;
    }

    public void cycle()
    {
        y-=speed;
        speed++;
    }

    public void draw(Canvas c, Paint p, float dx, float dy)
    {
        c.drawBitmap(img, x+dx-img.getWidth()/2f, y+dy-img.getHeight()/2f, p);
    }

    public boolean isDead()
    {
        return bDead;
    }

    public void die()
    {
        bDead=true;
    }

    public boolean isInView(float vx, float vy, float vw, float vh)
    {
        return x>=vx&&x<vx+vw&&y>=vy&&y<vy+vh;
    }
}
