/*
 * Runs zoompic with the six shipped pictures. One test requires every painted pixel to be black or
 * a placeholder colour dimmed by a depth factor, and then requires motion. The other counts
 * animation threads across a quick stop and start.
 */
package mja.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import mja.AppletHost;

class ZoompicTest
{
    @Test
    void fliesDimmedPicturesOverBlack() throws Exception
    {
        Set<Integer> pictures = AppletHost.placeholders( 1,2,3,4,5,6 ) ;
        AppletHost host = new AppletHost( new zoompic(),400,300,AppletHost.ALL_PICTURES ) ;
        try
        {
            int[][] frame = new int[1][] ;
            // A single colour would be the bare background, so this waits for a frame with more.
            AppletHost.waitFor( "pictures over the black background",
                () -> AppletHost.colours( frame[0] = host.frame() ).size() > 1 ) ;
            Set<Integer> colours = AppletHost.colours( frame[0] ) ;
            // Some black background must stay visible.
            assertTrue( colours.contains( 0 ) ) ;
            for( int rgb : colours )
                assertTrue( rgb == 0 || dimmedFromOneOf( rgb,pictures ),
                            Integer.toHexString( rgb ) + " is no dimmed picture pixel" ) ;
            host.waitForChange( "the pictures to move",frame[0] ) ;
        }
        finally { host.close() ; }
    }

    @Test
    void aQuickStopAndStartLeavesOneAnimationThread()
    {
        AppletHost host = new AppletHost( new zoompic(),400,300,AppletHost.ALL_PICTURES ) ;
        try
        {
            host.applet.stop() ;
            // Right after stop() returns, no thread of the applet's class may still be in run().
            assertEquals( 0,host.animationThreads() ) ;
            host.applet.start() ;
            host.waitForChange( "the pictures to move",host.frame() ) ;
            // Exactly one: the restart must not run a second thread beside an old one.
            assertEquals( 1,host.animationThreads() ) ;
        }
        finally { host.close() ; }
    }

    /**
     * The picture's colour scaled in every channel by the same depth factor, j/26 with j below
     * 26: the far end of the flight lies 26 steps away.
     */
    static boolean dimmedFromOneOf( int rgb, Set<Integer> pictures )
    {
        // Each channel is multiplied by j and then divided by 26, which truncates. For example,
        // 0xFF8000 with j=13 gives 255*13/26=127 and 128*13/26=64, so 0x7F4000. Since j stops at
        // 25, full brightness never matches.
        for( int picture : pictures )
            for( int j=1; j<26; j++ )
                if( rgb == ((picture>>16 & 0xFF)*j/26<<16 | (picture>>8 & 0xFF)*j/26<<8 | (picture & 0xFF)*j/26) )
                    return true ;
        // No picture at any depth gives this colour.
        return false ;
    }
}
