package mja;

import static org.junit.jupiter.api.Assertions.fail;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

/**
 * Runs an applet as an applet host does: a stub gives its parameters, a context loads its images
 * and takes its status, and the applet is shown in a Frame of the given size before start().
 */
public class AppletHost
{
    public final Applet applet ;
    /** Last path part of each URL the applet asked the context to load, in order. */
    public final List<String> imagesLoaded = new ArrayList<>() ;
    private final Frame frame = new Frame() ;
    private final int w,h ;

    /** params: name, value, name, value, ... */
    public AppletHost( Applet applet, int w, int h, String... params )
    {
        this.applet = applet ;
        this.w = w ;
        this.h = h ;
        Map<String,String> param = new HashMap<>() ;
        // Parameters must come in name/value pairs: an odd count throws on the last name. A
        // repeated name keeps its last value.
        for( int i=0; i<params.length; i+=2 ) param.put( params[i],params[i+1] ) ;
        // Only getImage is answered; every other context call, such as showStatus, gets null back.
        AppletContext context = (AppletContext)Proxy.newProxyInstance(
            AppletContext.class.getClassLoader(), new Class<?>[]{ AppletContext.class },
            (proxy,method,args) -> {
                if( !method.getName().equals("getImage") ) return null ;
                URL url = (URL)args[0] ;
                // Keeps the text after the last '/', so ".../ima1.png" is recorded as "ima1.png".
                // A path with no '/' is kept whole, since lastIndexOf gives -1 and the substring
                // starts at 0.
                imagesLoaded.add( url.getPath().substring(url.getPath().lastIndexOf('/')+1) ) ;
                return Toolkit.getDefaultToolkit().getImage( url ) ;
            } ) ;
        applet.setStub( new AppletStub() {
            public boolean isActive() { return true ; }
            public URL getDocumentBase() { return null ; }
            public URL getCodeBase() { return null ; }
            public String getParameter( String name ) { return param.get( name ) ; }
            public AppletContext getAppletContext() { return context ; }
            public void appletResize( int width, int height ) {}
        } ) ;
        // pack() sizes the frame from this preferred size, so the applet gets w x h inside the
        // frame's insets.
        applet.setPreferredSize( new Dimension(w,h) ) ;
        frame.add( applet ) ;
        // init() runs before pack() so that components it adds are laid out. start() runs only
        // once the frame is showing.
        applet.init() ;
        frame.pack() ;
        frame.setVisible( true ) ;
        applet.start() ;
    }

    public void close()
    {
        applet.stop() ;
        frame.dispose() ;
    }

    /** A whole frame: the applet's paint() read twice in a row with the same result. */
    public int[] frame()
    {
        // This is a one-element holder so the lambda can hand back the frame it compared.
        int[][] last = new int[1][] ;
        waitFor( "a whole frame", () -> {
            // Two equal reads in a row guard against taking a frame while the animation is
            // changing it.
            int[] a = grab(), b = grab() ;
            last[0] = a ;
            return Arrays.equals( a,b ) ;
        } ) ;
        return last[0] ;
    }

    private int[] grab()
    {
        BufferedImage image = new BufferedImage( w,h,BufferedImage.TYPE_INT_RGB ) ;
        Graphics g = image.getGraphics() ;
        applet.paint( g ) ;
        g.dispose() ;
        // The pixels are row-major, with (x,y) at index y*w+x. The alpha byte is set, which is why
        // colours() masks it off.
        return image.getRGB( 0,0,w,h,null,0,w ) ;
    }

    /** Waits until the frame differs from the given one. */
    public void waitForChange( String what, int[] from )
    {
        // frame() waits on its own. Each nested wait has its own 30 s bound.
        waitFor( what, () -> !Arrays.equals( from,frame() ) ) ;
    }

    /** Waits until the frame stays the same over several frames, as it does once motion stops. */
    public void waitForStill( String what )
    {
        waitFor( what, () -> {
            int[] before = frame() ;
            // Frames 300 ms apart must match. Motion that shows no change within 300 ms would pass
            // as still.
            pause( 300 ) ;
            return Arrays.equals( before,frame() ) ;
        } ) ;
    }

    private static void pause( int ms )
    {
        // Interrupts are rethrown unchecked, so that BooleanSupplier lambdas can call this.
        try { Thread.sleep( ms ) ; }
        catch( InterruptedException e ) { throw new RuntimeException( e ) ; }
    }

    /** Polls with a generous bound, since these machines are noisy. */
    public static void waitFor( String what, BooleanSupplier done )
    {
        // The condition is tested before the clock, so a condition already true returns at once.
        // fail() throws, which ends the loop.
        long end = System.currentTimeMillis() + 30000 ;
        while( !done.getAsBoolean() )
        {
            if( System.currentTimeMillis() > end ) fail( "timed out waiting for " + what ) ;
            pause( 20 ) ;
        }
    }

    /** Live threads that are in the run() method of the applet's class. */
    public long animationThreads()
    {
        String name = applet.getClass().getName() ;
        // This counts live threads that have a run() frame of the applet's runtime class anywhere
        // on their stack.
        return Thread.getAllStackTraces().values().stream().filter( stack -> Arrays.stream( stack ).anyMatch(
            f -> f.getClassName().equals( name ) && f.getMethodName().equals( "run" ) ) ).count() ;
    }

    public static Set<Integer> colours( int[] frame )
    {
        Set<Integer> set = new HashSet<>() ;
        // Masking drops alpha, so values compare with Color.getRGB() & 0xFFFFFF.
        for( int rgb : frame ) set.add( rgb & 0xFFFFFF ) ;
        return set ;
    }

    /** The parameters that give all six shipped pictures, as the JNLP files do. */
    public static final String[] ALL_PICTURES = {
        "ima1","ima1.png","ima2","ima2.png","ima3","ima3.png",
        "ima4","ima4.png","ima5","ima5.png","ima6","ima6.png" } ;

    /** The flat colours of the shipped placeholder pictures with these numbers (1 .. 6). */
    public static Set<Integer> placeholders( int... n ) throws Exception
    {
        Set<Integer> set = new HashSet<>() ;
        for( int i : n )
            set.add( ImageIO.read( AppletHost.class.getResource("/ima" + i + ".png") ).getRGB(0,0) & 0xFFFFFF ) ;
        return set ;
    }

    /** Components of the given type in the applet, in layout order. */
    public <T extends Component> List<T> find( Class<T> type )
    {
        List<T> found = new ArrayList<>() ;
        find( applet,type,found ) ;
        return found ;
    }

    private static <T extends Component> void find( Container c, Class<T> type, List<T> found )
    {
        for( Component child : c.getComponents() )
        {
            if( type.isInstance( child ) ) found.add( type.cast( child ) ) ;
            // The search is depth-first, with each child before its own children. A matching
            // Container is both added and searched.
            if( child instanceof Container ) find( (Container)child,type,found ) ;
        }
    }
}
