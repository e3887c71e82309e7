package a5game.lucidanimation;

import a5game.fruit.g10086.FruitActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Animations read from a .am file of the assets. The file is text, one command a line, blank
 * lines and lines from # on left out:
 * <pre>
 * anim                           starts the next animation (the first is animation 0)
 * frame N                        starts a frame of it that lasts N cycles
 * part I SX SY SW SH DX DY       draws the SWxSH rect at SX,SY of image I with its top left at
 *                                DX,DY from the point the animation is drawn at
 * </pre>
 */
public class AnimationFile
{
    private static class Frame
    {
        int time;
        ArrayList<int[]> parts=new ArrayList<int[]>();
    }

    private final Rect src=new Rect();
    private final RectF dst=new RectF();
    private final ArrayList<ArrayList<Frame>> animations=new ArrayList<ArrayList<Frame>>();

    public void load(String path)
    {
        try(BufferedReader in=new BufferedReader(new InputStreamReader(
                FruitActivity.getInstance().getAssets().open(path), StandardCharsets.UTF_8)))
        {
            String line;
            while((line=in.readLine())!=null)
            {
                int comment=line.indexOf('#');
                if(comment>=0)
                    line=line.substring(0, comment);
                String[] w=line.trim().split("\\s+");
                if(w[0].equals("anim"))
                    animations.add(new ArrayList<Frame>());
                else if(w[0].equals("frame"))
                {
                    Frame f=new Frame();
                    f.time=Integer.parseInt(w[1]);
                    animations.get(animations.size()-1).add(f);
                }
                else if(w[0].equals("part"))
                {
                    int[] part=new int[7];
                    for(int i=0;i<7;i++)
                        part[i]=Integer.parseInt(w[i+1]);
                    ArrayList<Frame> anim=animations.get(animations.size()-1);
                    anim.get(anim.size()-1).parts.add(part);
                }
            }
        }
        catch(IOException e)
        {
            throw new RuntimeException("no animation "+path, e);
        }
    }

    /**
     * The length of animation anim in cycles.
     */
    public int getAnimationTime(int anim)
    {
        int time=0;
        for(Frame f:animations.get(anim))
            time+=f.time;
        return time;
    }

    /**
     * Draws the frame of animation anim that cycle count % its length falls in, at x,y, scaled.
     */
    public void drawAnimationCycle(Canvas c, Bitmap[] images, int anim, int count, float x, float y, float scale)
    {
        int t=count%getAnimationTime(anim);
        for(Frame f:animations.get(anim))
        {
            if(t<f.time)
            {
                for(int[] p:f.parts)
                {
                    src.set(p[1], p[2], p[1]+p[3], p[2]+p[4]);
                    dst.set(x+p[5]*scale, y+p[6]*scale, x+(p[5]+p[3])*scale, y+(p[6]+p[4])*scale);
                    c.drawBitmap(images[p[0]], src, dst, null);
                }
                return;
            }
            t-=f.time;
        }
    }
}
