/*
 * Drives the cubo applet through AppletHost with the six shipped pictures and judges it only by
 * painted frames. The first test checks that placeholder colours reach the cube, that frames keep
 * changing while it spins, that a press leaves frames unchanged and that a drag changes them
 * again. The second stops and starts the applet at once and still expects motion. The third checks
 * that an empty picture parameter cuts the list short, so later pictures are neither requested nor
 * drawn.
 */
package mja.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import mja.AppletHost;

class CuboTest
{
    @Test
    void spinsTheTexturedCubeUntilPressedAndADragSpinsItAgain() throws Exception
    {
        cubo cube = new cubo() ;
        AppletHost host = new AppletHost( cube,400,300,AppletHost.ALL_PICTURES ) ;
        try
        {
            Set<Integer> pictures = AppletHost.placeholders( 1,2,3,4,5,6 ) ;
            // The toolkit loads images in the background, so this polls until some frame shares at
            // least one colour with the flat placeholder colours.
            AppletHost.waitFor( "the placeholder colours on the cube",
                () -> !Collections.disjoint( AppletHost.colours( host.frame() ),pictures ) ) ;
            // host.frame() is read once here, so every later frame is compared against this one
            // snapshot.
            host.waitForChange( "the cube to spin",host.frame() ) ;

            cube.mousePressed( mouse( cube,MouseEvent.MOUSE_PRESSED,200,150 ) ) ;
            // waitForStill only succeeds once two frames taken 300 ms apart match.
            host.waitForStill( "the press to stop the spin" ) ;

            int[] still = host.frame() ;
            // The drag ends 15 px right and 10 px below the press, and the cube must move away
            // from the still frame taken just before.
            cube.mouseDragged( mouse( cube,MouseEvent.MOUSE_DRAGGED,215,160 ) ) ;
            host.waitForChange( "the drag to spin the cube again",still ) ;
        }
        finally { host.close() ; }
    }

    @Test
    void aQuickStopAndStartKeepsTheCubeSpinning()
    {
        AppletHost host = new AppletHost( new cubo(),400,300,AppletHost.ALL_PICTURES ) ;
        try
        {
            // Stop and start follow with no wait between them, yet the cube must still spin.
            host.applet.stop() ;
            host.applet.start() ;
            host.waitForChange( "the cube to spin after the restart",host.frame() ) ;
        }
        finally { host.close() ; }
    }

    @Test
    void anEmptyPictureParameterEndsTheList() throws Exception
    {
        AppletHost host = new AppletHost( new cubo(),400,300,
            "ima1","ima1.png","ima2","ima2.png","ima3","","ima4","ima4.png" ) ;
        try
        {
            // ima3 is empty, so only ima1 and ima2 are requested; ima4 comes after the empty entry
            // and is never asked for.
            assertEquals( List.of( "ima1.png","ima2.png" ),host.imagesLoaded ) ;
            Set<Integer> used = AppletHost.placeholders( 1,2 ) ;
            Set<Integer> unused = AppletHost.placeholders( 3,4 ) ;
            int[][] frame = new int[1][] ;
            // frame[0] keeps the frame that matched, so the assertion below looks at that same
            // frame.
            AppletHost.waitFor( "the used pictures on the cube",
                () -> !Collections.disjoint( AppletHost.colours( frame[0] = host.frame() ),used ) ) ;
            assertTrue( Collections.disjoint( AppletHost.colours( frame[0] ),unused ) ) ;
        }
        finally { host.close() ; }
    }

    static MouseEvent mouse( Component source, int id, int x, int y )
    {
        // No modifiers, a click count of 1, not a popup trigger, stamped with the current time.
        return new MouseEvent( source,id,System.currentTimeMillis(),0,x,y,1,false ) ;
    }
}
