/*
 * Tests RegPoly in a fresh 400x400 host with no parameters for each test. The applet is driven by
 * calling its listener methods directly, with event sources taken from the components in its
 * layout. The tests check the name and counts each solid button writes, the Stop/Go label and the
 * motion it controls, the thread count across a quick stop and start, and that the wire model
 * paints only outline colours.
 */
package mja.nippe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import mja.AppletHost;

class RegPolyTest
{
    private RegPoly applet ;
    private AppletHost host ;

    @BeforeEach
    void start()
    {
        applet = new RegPoly() ;
        // No parameters are given, so the stub answers null for every name.
        host = new AppletHost( applet,400,400 ) ;
    }

    @AfterEach
    void close()
    {
        host.close() ;
    }

    /** The button with this label; "Stop" stands for the Stop/Go button, the last one. */
    private Button button( String label )
    {
        List<Button> buttons = host.find( Button.class ) ;
        // That button's label flips between Stop and Go, so it is found by its position, last in
        // layout order.
        if( label.equals( "Stop" ) ) return buttons.get( buttons.size()-1 ) ;
        // get() throws when no button carries this label, which fails the test.
        return buttons.stream().filter( b -> b.getLabel().equals( label ) ).findFirst().get() ;
    }

    private void click( String label )
    {
        // Calling the listener directly runs the action on the test thread. The command is the
        // label asked for, not the button's current label.
        applet.actionPerformed( new ActionEvent( button( label ),ActionEvent.ACTION_PERFORMED,label ) ) ;
    }

    @Test
    void eachSolidButtonShowsTheSolidsNameAndCounts()
    {
        String[][] solids = {
            {"F=4","Tetrahedron","4","6","4"},
            {"F=6","Cube","6","12","8"},
            {"F=8","Octahedron","8","12","6"},
            {"F=12","Dodecahedron","12","30","20"},
            {"F=20","Icosahedron","20","30","12"} } ;
        for( String[] s : solids )
        {
            click( s[0] ) ;
            // The text fields, in layout order, must read the name and then each count with two
            // spaces before its word. s[0] names the failing button.
            assertEquals( List.of( s[1],s[2] + "  Faces",s[3] + "  Edges",s[4] + "  Vertices" ),
                host.find( TextField.class ).stream().map( TextField::getText ).collect( Collectors.toList() ),
                s[0] ) ;
        }
    }

    @Test
    void stopAndGoStopAndRestartTheMotion()
    {
        // While the solid spins, the button reads Stop.
        assertEquals( "Stop",button( "Stop" ).getLabel() ) ;
        host.waitForChange( "the solid to spin",host.frame() ) ;

        click( "Stop" ) ;
        // After one click it reads Go.
        assertEquals( "Go",button( "Stop" ).getLabel() ) ;
        host.waitForStill( "Stop to stop the motion" ) ;

        // This frame is the reference that the restarted motion must leave.
        int[] still = host.frame() ;
        click( "Stop" ) ;
        assertEquals( "Stop",button( "Stop" ).getLabel() ) ;
        host.waitForChange( "Go to restart the motion",still ) ;
    }

    @Test
    void aQuickStopAndStartLeavesOneAnimationThread()
    {
        applet.stop() ;
        // No thread of the applet's class may remain in run() once stop() returns.
        assertEquals( 0,host.animationThreads() ) ;
        applet.start() ;
        host.waitForChange( "the solid to spin",host.frame() ) ;
        // The restart must leave exactly one such thread.
        assertEquals( 1,host.animationThreads() ) ;
    }

    @Test
    void theWireModelDrawsOutlinesOnly()
    {
        // The outline colours are masked to 24-bit RGB, as colours() does.
        Set<Integer> outlines = Set.of( new Color(30,8,40).getRGB() & 0xFFFFFF,Color.gray.getRGB() & 0xFFFFFF ) ;
        click( "Stop" ) ;
        host.waitForStill( "Stop to stop the motion" ) ;
        // Filled faces add at least one colour outside the two outline colours.
        assertTrue( !outlines.containsAll( AppletHost.colours( host.frame() ) ),"filled faces" ) ;

        Choice models = host.find( Choice.class ).get( 0 ) ;
        models.select( " wire model" ) ;
        // select() only changes the Choice. This event tells the applet, and the very next paint
        // must use exactly the outline colours.
        applet.itemStateChanged( new ItemEvent( models,ItemEvent.ITEM_STATE_CHANGED," wire model",ItemEvent.SELECTED ) ) ;
        assertEquals( outlines,AppletHost.colours( host.frame() ) ) ;
    }
}
