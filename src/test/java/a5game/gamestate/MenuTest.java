package a5game.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import a5game.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers="w480dp-h320dp-land-mdpi")
public class MenuTest
{
    @Test
    public void theStartReachesTheMenuWithTheGiftOnAFirstStart()
    {
        Play play=new Play();
        GS_Main main=play.toMenu(10);
        assertEquals(480, Common.viewWidth);
        assertEquals(320, Common.viewHeight);
        assertNotNull(main.btnImgs);
        assertEquals(GS_Main.S_GIFT, main.state);
    }
}
