/*
 * Loads up to six images named by the ima1..ima6 parameters, builds an eight-vertex, six-face
 * Surface and spins it on a background thread. Each 60 ms tick passes the current angles ax, ay
 * and az to rotX, rotY and rotZ, redraws into an offscreen image and copies that image to the
 * screen. The mouse handlers write those same angles from the event thread while the animation
 * thread reads them. init() must run before start(), because run() uses Poly.
 */
package mja.applet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import mja.poly.Face;
import mja.poly.R3;
import mja.poly.Surface;

public class cubo extends Applet implements Runnable,MouseListener,
                                            MouseMotionListener
{
    private static String[] picstr = {"ima1","ima2","ima3","ima4","ima5","ima6"} ;
    private Image[] pic ;

    /**
     * Half a degree in radians, about 0.008727; every angle below is a multiple of it.
     */
    private double da = 0.5*Math.PI/180 ;
    /**
     * Starting per-frame angles: ax is 0, so rotX is skipped, ay is about 0.0237 and az about
     * 0.0274.
     */
    private double ax,ay = 2.71828*da,az = 3.1416*da ;

    private Surface Poly ;

    private Image ima ;
    private int w,h ;
    private Graphics gima,g ;
    private Thread thr ;
    private volatile boolean pleaseStop ;
    private int x0,y0 ;

    public cubo()
    {
        
    }

    public void init()
    {
        setBackground( Color.black ) ;

        // Counts leading parameters up to the first one that is missing or empty; with ima1..ima3
        // set and ima4 absent, i ends at 3.
        int i ;
        for( i=0; i<picstr.length; i++ )
        {  String name = getParameter( picstr[i] ) ;
           if( name==null || name.length()==0 ) break ;
        }
        pic = new Image[ i ] ;
        
        for(i=0; i<pic.length; i++)
            pic[i] = getImage( getClass().getResource("/" + getParameter(picstr[i])) ) ;
        showStatus("Loading Images") ;
        // Waits for each image in turn; an interrupt is ignored, so that image may still be
        // incomplete.
        MediaTracker tr = new MediaTracker(this) ;
        for( int j=0; j<pic.length; j++ )
        {
            tr.addImage(pic[j],j) ;
            try { tr.waitForID(j) ; }
            catch( InterruptedException e )
            {}
        }

        showStatus("Creating cube") ;
        Poly = makeCube() ;
        Poly.setModel( Face.IMAGE ) ;
        Poly.setImages(pic) ;

        addMouseListener( this ) ;
        addMouseMotionListener( this ) ;   
    }

    /**
     * Runs only on the animation thread; clearing first stops the previous frame's faces from
     * showing through.
     */
    void draw()
    {
        gima.setColor( Color.black ) ;
        gima.fillRect( 0,0,w,h ) ;
        Poly.draw( gima,this ) ;
    }
    
    public void paint( Graphics g )
    {
         g.drawImage( ima,0,0,this ) ;   
    }
    
    /**
     * Skips the default clear-then-paint, so the offscreen copy replaces the whole frame without
     * flicker.
     */
    public void update( Graphics g )
    {
        paint( g ) ;
    }
        
    public void start()
    {
        // A thread already running means nothing is set up again; the size is read once here, so
        // for 400x400 the view distance is 1600 and the scale is about 190.5.
        if( thr==null )
        {
            w = getSize().width ;
            h = getSize().height ;
            R3.setOrigin(0.00,0.00,0.00) ;
            R3.setView( w/2,h/2,2*(w+h) ) ;
            R3.setScale( (w+h)/4.2 ) ;
            ima = createImage(w,h) ;
            gima = ima.getGraphics() ;
            g = getGraphics() ;
            pleaseStop = false ;
            thr = new Thread(this) ;
            thr.start() ;
        }
    }

    public void stop()
    {
        pleaseStop = true ;
        // Waits for the animation thread to end and clear thr, so that a quick start() runs a new one.
        Thread t = thr ;
        if( t!=null )
            try { t.join() ; }
            catch( InterruptedException e )
            {}
    }
    
    public void run()
    {
        while( !pleaseStop )
        {
            try
            {
                if( ax!=0.0 ) Poly.rotX( ax ) ;
                if( ay!=0.0 ) Poly.rotY( ay ) ;
                if( az!=0.0 ) Poly.rotZ( az ) ;
                draw() ;
                update(g) ;                
                Thread.sleep( 60 ) ;
            }
            catch( InterruptedException e )
            { break ; }
        }
        // Clearing thr lets the next start() create a new thread.
        thr = null ;
    }

    public void mousePressed(MouseEvent e)
    {
        if( e.getSource() == this )
        {
             x0 = e.getX() ;
             y0 = e.getY() ;
             // Zeroing all three angles stops the spin while the pointer is held.
             ay = ax = az = 0.0 ;
        }
    }


    public void mouseReleased(MouseEvent e)
    {
    }
    public void mouseClicked(MouseEvent e)
    {
    }
    public void mouseEntered(MouseEvent e)
    {
    }
    public void mouseExited(MouseEvent e)
    {
    }
    public void mouseMoved(MouseEvent e)
    {
    }

    public void mouseDragged(MouseEvent e)
    {
        if( e.getSource() == this )
        {
            ax = 0.00 ;
            // New angle is the drag distance in half-degrees plus two-thirds of the old one; with
            // ay at 0.009 and a 6-pixel move down, ay becomes about 0.0584.
            ay = (e.getY() - y0)*da + 2*ay/3 ;
            az = (e.getX() - x0)*da + 2*az/3 ;
            x0 = e.getX() ;
            y0 = e.getY() ;
        }   
    }
    
    Surface makeCube()
    {
        // With d = 1/sqrt(3), each corner (±d,±d,±d) lies at distance 1 from the origin.
        double d = 1.0/Math.sqrt(3) ;

        R3[] p = new R3[8] ;
        p[0] = new R3( d,d,d ) ;
        p[1] = new R3( d,-d,d ) ;
        p[2] = new R3(-d,-d,d ) ;
        p[3] = new R3(-d,d,d ) ;
        p[4] = new R3( d,d,-d ) ;
        p[5] = new R3( d,-d,-d ) ;
        p[6] = new R3(-d,-d,-d ) ;
        p[7] = new R3(-d,d,-d ) ;

        Face[] face = new Face[6] ;
        // Opposite faces share a colour: z=+d and z=-d are red, x=+d and x=-d yellow, y=-d and
        // y=+d blue.
        face[0] = new Face( p[0],p[3],p[2],p[1],Color.red ) ;
        face[1] = new Face( p[0],p[1],p[5],p[4],Color.yellow ) ;
        face[2] = new Face( p[1],p[2],p[6],p[5],Color.blue ) ;
        face[3] = new Face( p[7],p[4],p[5],p[6],Color.red ) ;
        face[4] = new Face( p[2],p[3],p[7],p[6],Color.yellow ) ;
        face[5] = new Face( p[3],p[0],p[4],p[7],Color.blue ) ;
        return( new Surface( p,face ) ) ;
    }
}
