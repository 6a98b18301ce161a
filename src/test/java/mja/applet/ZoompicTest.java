package mja.applet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import mja.AppletHost;

class ZoompicTest
{
    @Test
    void fliesDimmedPicturesOverBlack() throws Exception
    {
        int[] pictures = new int[6] ;
        for( int i=0; i<6; i++ ) pictures[i] = AppletHost.placeholder( i+1 ) ;
        AppletHost host = new AppletHost( new zoompic(),400,300,
            "ima1","ima1.png","ima2","ima2.png","ima3","ima3.png",
            "ima4","ima4.png","ima5","ima5.png","ima6","ima6.png" ) ;
        try
        {
            int[][] frame = new int[1][] ;
            AppletHost.waitFor( "pictures over the black background",
                () -> AppletHost.colours( frame[0] = host.frame() ).size() > 1 ) ;
            assertTrue( AppletHost.colours( frame[0] ).contains( 0 ) ) ;
            for( int rgb : AppletHost.colours( frame[0] ) )
                assertTrue( rgb == 0 || dimmedFromOneOf( rgb,pictures ),
                            Integer.toHexString( rgb ) + " is no dimmed picture pixel" ) ;
            host.waitForChange( "the pictures to move",frame[0] ) ;
        }
        finally { host.close() ; }
    }

    /**
     * The picture's colour scaled in every channel by the same depth factor, j/26 with j below
     * 26: the far end of the flight lies 26 steps away.
     */
    static boolean dimmedFromOneOf( int rgb, int[] pictures )
    {
        for( int picture : pictures )
            for( int j=1; j<26; j++ )
                if( rgb == ((picture>>16 & 0xFF)*j/26<<16 | (picture>>8 & 0xFF)*j/26<<8 | (picture & 0xFF)*j/26) )
                    return true ;
        return false ;
    }
}
