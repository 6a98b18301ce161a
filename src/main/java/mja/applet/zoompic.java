/*
 * Flies 24 slots, each showing one of up to six parameter-named images, through a depth range by
 * software rendering into an int pixel array. Each frame clears the array to opaque black and
 * projects each slot with R3. It then scales the slot's image into the array by nearest sampling
 * and darkens it by depth. Finally it advances every slot along x and recycles the front slot to
 * the back with a new random position. start() loads the images and builds the buffers and slots
 * that run() then uses on the animation thread.
 */
package mja.applet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import mja.poly.R3;

public class zoompic extends Applet implements Runnable
{
    private static String[] picstr = {"ima1","ima2","ima3","ima4","ima5","ima6"} ;
    private Image[] pic ;

    private int[] imaBuffer,backBuffer ;
    private int[][] imgBuffer ;
    private Image ima ;

    private int[] b ;
    private R3[] pos ;
    private int w,h,xmov ;    
    private Thread thr ;
    
    private volatile boolean pleaseStop ;

    public zoompic()
    {
    }

    public void init()
    {
        setBackground( Color.black ) ;
        
        int i ;
        for( i=0; i<picstr.length; i++ )
        {  String name = getParameter( picstr[i] ) ;
           // Only a missing parameter ends the count; an empty value is still counted.
           if( name==null ) break ;
        }
        pic = new Image[ i ] ;
        
        for(i=0; i<pic.length; i++)
            pic[i] = getImage( getClass().getResource("/" + getParameter(picstr[i])) ) ;
    }

    public void start()
    {
        showStatus("loading images") ;
        MediaTracker tr = new MediaTracker(this) ;
        for( int i=0; i<pic.length; i++ )
        {
            tr.addImage(pic[i],i) ;
            try { tr.waitForID(i) ; }
            catch( InterruptedException e )
            {}
        }
        showStatus("creating buffers") ;
    
        w = getSize().width ;
        h = getSize().height ;
        R3.setOrigin(0.00,0.00,0.00) ;
        R3.setView( w/2,h/2,2*(w+h) ) ;
        R3.setScale( (w+h)/6 ) ;
        
        imaBuffer = new int[w*h] ;
        backBuffer = new int[w*h] ;
        // Opaque black also marks a pixel as not yet drawn, and the render loop tests for it.
        for(int i=0; i<backBuffer.length; i++)
            backBuffer[i] = 0xff000000 ;
        
        pos = new R3[ 24 ] ;
        b = new int[ pos.length ] ;
        
        xmov = (w+h)/2 ;
        // Slot i starts at x = -(2+i)*xmov; with w+h = 800, slot 0 is at -800 and slot 23 at
        // -10000. Slots cycle through the images.
        for(int i=0; i<pos.length; i++)
        {
            b[i] = i % pic.length ;
            pos[i] = randomPos( pic[b[i]] ) ;
            pos[i].x = -xmov*(2+i) ; 
        }      
        
        imgBuffer = new int[pic.length][] ;
        // Copies each image's ARGB pixels into a row-major array with row length xc; the width and
        // height come from the images loaded above.
        for(int i=0; i<pic.length; i++)
        {
            int xc = pic[i].getWidth(null) ;
            int yc = pic[i].getHeight(null) ;
            imgBuffer[i] = new int[xc*yc] ;
            PixelGrabber pg = new PixelGrabber(pic[i],0,0,xc,yc,imgBuffer[i],0,xc) ;
            try { pg.grabPixels() ; }
            catch(InterruptedException e)
            {}
        }          
    
        pleaseStop = false ;
        thr = new Thread(this) ;
        thr.start() ;
    }

    public void stop()
    {
        pleaseStop = true ;
        // Waits for the animation thread to end, so that a quick start() runs only one.
        if( thr!=null )
            try { thr.join() ; }
            catch( InterruptedException e )
            {}
    }
    
    public void paint( Graphics g )
    {
         g.drawImage( ima,0,0,this ) ;   
    }
    
    public void update( Graphics g )
    {
        paint( g ) ;
    }

    private R3 randomPos(Image ima)
    {
        // Puts the image centre at a random y in about [-2w,3w) and z in about [-2h,3h); callers
        // overwrite x.
        return( new R3( -xmov*2,(int)(Math.random()*5*w)-2*w-ima.getWidth(null)/2,
                               (int)(Math.random()*5*h)-2*h-ima.getHeight(null)/2 ) ) ;
    }

    public void run()
    {    
        MemoryImageSource mI = new MemoryImageSource(w,h,imaBuffer,0,w) ;
        showStatus("running") ;
                    
        while( !pleaseStop )
        {
            try
            {                
                System.arraycopy(backBuffer,0,imaBuffer,0,imaBuffer.length) ;
                
                // Brightness factor m/mx runs from 1/26 for slot 23 to 24/26 for slot 0.
                int mx = (2+pos.length)*xmov ;
                // Slots are drawn front to back and only untouched pixels are written, so nearer
                // images cover farther ones without sorting.
                for(int i=0; i<pos.length; i++)
                {
                    int xc = pic[b[i]].getWidth(this) ;
                    int yc = pic[b[i]].getHeight(this) ;
                    int[] imgBf = imgBuffer[b[i]] ;
                    
                    // Offset comes from the slot index, so an image shifts a little each frame as
                    // it moves down a slot.
                    int ii = -(int)(25*Math.cos(i)) ;
                    int jj = -(int)(25*Math.sin(i)) ;
                    R3 z = pos[i].Add( new R3(0.0,ii,jj) ) ;
                    // On-screen width and height are measured by projecting the opposite corner of
                    // the image.
                    int nx = (z.Add( new R3(0,xc,0) ).xS() - z.xS()) ;
                    int ny = (z.Add( new R3(0,0,-yc) ).yS() - z.yS()) ;
                    int m = mx + (int)z.x ;
                    
                    int iOx = z.xS(), iOy = z.yS(), x=iOx,y=iOy ;
                    // Clamps to the screen but keeps the unclipped origin iOx, iOy for texture
                    // coordinates.
                    if( x<0 ) x=0 ;
                    int xe = iOx+nx ;
                    if( xe>w ) xe=w ;
                    if( y<0 ) y=0 ;
                    int ye = iOy+ny ;
                    if( ye>h ) ye=h ;
                        
                    // yc=100 and ny=50 give a step of 2 source rows; starting 10 rows above the
                    // top begins at source row 20.
                    float yc_ny = yc / (float)ny, y_Oy = (y-iOy) * yc_ny ;
                    float xc_nx = xc / (float)nx, x_Ox = (x-iOx) * xc_nx ;
                    int pI = y*w ;
                    for( int Y=y,yr=(int)y_Oy; Y<ye; Y++,yr=(int)(y_Oy+=yc_ny),pI+=w )
                    {
                        // Source index is row*xc plus the fractional column, which advances by
                        // xc_nx per screen pixel.
                        float rI = x_Ox + yr*xc ;
                        for( int X=x,rP=pI+x; X<xe; X++, rP++,rI+=xc_nx )
                        {
                            if( imaBuffer[rP]==0xFF000000 )
                            {
                                int rgb = imgBf[(int)rI] ;
                                // Pixels with zero alpha are skipped, so they stay free for
                                // farther images.
                                if( (rgb & 0xFF000000) != 0 )
                                {
                                    // darken the pixel by its depth, keeping its alpha
                                    imaBuffer[rP] = (rgb & 0xFF000000) +
                                          (((rgb & 0x00FF0000)>>16)*m/mx<<16) +
                                          (((rgb & 0x0000FF00)>>8)*m/mx<<8) +
                                          (rgb & 0x000000FF)*m/mx ;
                                }
                            }
                        }
                    }
                    
                    pos[i].x += xmov ; 
                }
                
                // Rotates the slots: slot 0 leaves and the rest shift down. Its image comes back
                // in the last slot at x = -25*xmov, so each slot again starts a frame at
                // -(2+i)*xmov.
                int ib = b[0] ;
                System.arraycopy(pos,1,pos,0,pos.length-1) ;
                System.arraycopy(b,1,b,0,pos.length-1) ;
                b[pos.length-1] = ib ;
                pos[pos.length-1] = randomPos( pic[ib] ) ;
                pos[pos.length-1].x = -xmov*(2+pos.length-1) ;
                
                // Builds a new image from the pixel array each frame and paints it with a
                // short-lived Graphics.
                ima = createImage(mI) ;
                Graphics g = getGraphics() ;
                update(g) ;
                g.dispose() ;
                Thread.sleep( 60 ) ;
            }
            catch( InterruptedException e )
            { break ; }
        }
    }    
}
