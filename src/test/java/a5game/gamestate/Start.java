package a5game.gamestate;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the game under Robolectric, its Android host here, at 480x320 landscape, lets
 * the frames run until the menu is up and writes the screen to target/menu.png.
 * Run with: mvn -q test-compile exec:java
 */
public class Start
{
    public static final String SCREEN="target/menu.png";

    public static void main(String[] args)
    {
        Result result=JUnitCore.runClasses(Screen.class);
        for(Failure f:result.getFailures())
            System.err.println(f.getTrace());
        if(result.wasSuccessful())
            System.out.println("The menu is up; its screen is in "+SCREEN);
        System.exit(result.wasSuccessful()?0:1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers="w480dp-h320dp-land-mdpi")
    public static class Screen
    {
        @Test
        public void menu() throws Exception
        {
            Play play=new Play();
            play.toMenu(10);
            play.screenshot(SCREEN);
        }
    }
}
