package mja.poly;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * This class represents a flat surface used as a building block on poliyhedrons.
 */
public class Face
{
  /**
   * directional source of light 1 parallell <code>(1,-1,1)</code>.
   * @see #Rojo
   * @see #Verde
   * @see #Azul
   */
  final static R3 L1 = new R3(1.,-1.,1.);
  /**
   * directional source of light 2 parallell <code>(-0.5,1.,1.)</code>.
   * @see #Rojo
   * @see #Verde
   * @see #Azul
   */
  final static R3 L2 = new R3(-.5,1.,1.);
  /**
   * directional source of light 3 parallell <code>(-0.5,1.,-1.)</code>.
   * @see #Rojo
   * @see #Verde
   * @see #Azul
   */
  final static R3 L3 = new R3(-.5,1.,-1.);
  /**
   * factor applied to the light intensity for the red component in the light model.
   * @see #LIGHT
   */
  public static double Rojo = 1.0;
  /**
   * factor applied to the light intensity for the green component in the light model.
   * @see #LIGHT
   */
  public static double Verde = 1.0;
  /**
   * factor applied to the light intensity for the blue component in the light model.
   * @see #LIGHT
   */
  public static double Azul = 1.0;
  /**
   * fill each surface with its characteristic color.
   * @see #setModel
   * @see #nextModel
   */
  public final static int COLOR=0;
  /**
   * fill each surface with white.
   * @see #setModel
   * @see #nextModel
   */
  public final static int WHITE=1;
  /**
   * use <i>Phong</i> model.
   * @see #setModel
   * @see #nextModel
   */
  public final static int LIGHT=2;
  /**
   * use <i>Phong</i> with golden tint to give a metalic effect.
   * @see #setModel
   * @see #nextModel
   */
  public final static int METAL=3;
  /**
   * draw only the gray edges of each surface.
   * @see #setModel
   * @see #nextModel
   */
  public final static int WIRE=4;
  /**
   * use an image as texture.
   * @see #setImage
   * @see #setModel
   * @see #nextModel
   */
  public final static int IMAGE=5;
  /**
   * number of available models.
   */
  private final static int Nmodels=6;
//*********************************************
//***            public variables
//*********************************************
  /**
   * current method used to paint this face.
   * @see #setModel
   * @see #nextModel
   */
  public int model = COLOR;
  /**
   * if true paint the back side of the face.
   * <p>
   * Default value is false.
   */
  public boolean twosided = false;
  /**
   * list of 3D points representing the vertex of the face.
   * @see mja.poly.R3
   */
  public R3[] P;
  /**
   * the base color of the surface.
   */
  public Color C;
  /**
   * color of the back side of the surface when different from front color.
   */
  public Color BC;
  /**
   * array with the x component of each vertex of the projected surface on screen plus the first x component again.
   */
  public int[] px;
  /**
   * array with the y component of each vertex of the projected surface on screen plus the first y component again.
   */
  public int[] py;
  /**
   * buffer with the original image used to paint this surface.
   */
  public int[] imgBuffer;
  /**
   * width of the image used to paint this surface.
   * This width is used as a facior on the width of the projection of this surface.
   */
  public int imgW;
  /**
   * height of the image used to paint this surface.
   * This height is used as a facior on the height of the projection of this surface.
   */
  public int imgH;
  private int[] buffer; // image of the actual visible fragment of the texture
  // var for segmented triangle filling: xi,yi is the left upper corner of the image, and w,h its width and height
  private int xi,yi,w,h;
  private int j0; // j0 = -xi-w*yi
  private R3 Un,v1,v2; // scaled normal vector Un, v1,v2 texture axis vectors
  private double a,b,c,d,aux; // a,b,c projection coefficients, d = Un.P[0]
  /**
   * returns the value of the next painting method available.
   * @see #COLOR
   * @see #WHITE
   * @see #LIGHT
   * @see #METAL
   * @see #WIRE
   * @see #IMAGE
   */
  public static int nextModel(int model){
    // Wraps past IMAGE back to COLOR, e.g. 5 → 0.
    return (model+1) % Nmodels;
  }
  /**
   * returns the name of a painting method given its internal code.
   * @see #COLOR
   * @see #WHITE
   * @see #LIGHT
   * @see #METAL
   * @see #WIRE
   * @see #IMAGE
   */
  public static String modelName(int model){
    switch(model){
      case COLOR:
        return "color model";
      case WHITE:
        return "white model";
      case LIGHT:
        return "light model";
      case METAL:
        return "metal model";
      case WIRE:
        // The leading space must match the text that model(String) compares against.
        return " wire model";
      case IMAGE:
        return "image model";
    }
    return "";
  }
  /**
   * returns the code of a painting method given its name.
   * @see #COLOR
   * @see #WHITE
   * @see #LIGHT
   * @see #METAL
   * @see #WIRE
   * @see #IMAGE
   */
  public static int model(String name){
    if(name.equalsIgnoreCase("color model")){
      return COLOR;
    }else if(name.equalsIgnoreCase("white model")){
      return WHITE;
    }else if(name.equalsIgnoreCase("light model")){
      return LIGHT;
    }else if(name.equalsIgnoreCase("metal model")){
      return METAL;
    }else if(name.equalsIgnoreCase(" wire model")){
      return WIRE;
    }else if(name.equalsIgnoreCase("image model")){
      return IMAGE;
    }
    // Unknown names fall back to COLOR instead of failing.
    return COLOR;
  }
  /**
   * returns the name of actual painting method of this surface.
   * @see #COLOR
   * @see #WHITE
   * @see #LIGHT
   * @see #METAL
   * @see #WIRE
   * @see #IMAGE
   */
  public String modelName(){
    return modelName(model);
  }
  /**
   * set the next painting method available in the list of surface text methods.
   * @see #COLOR
   * @see #WHITE
   * @see #LIGHT
   * @see #METAL
   * @see #WIRE
   * @see #IMAGE
   */
  public void nextModel(){
    model =  (model+1) % Nmodels;
  }
  /**
   * set a new painting method from the list of surface text methods.
   * @see #COLOR
   * @see #WHITE
   * @see #LIGHT
   * @see #METAL
   * @see #WIRE
   * @see #IMAGE
   */
  public void setModel(int modelo){
    model = modelo;
  }
  /**
   * Constructor of a generalised figure.
   * @param points vector of 3D points with the vertex of the figure
   * @param c color of the frontside of the surface
   */
  public Face(R3[] points, Color c){
    this.P = points;
    this.C = c;
    initProjection();
  }
  /**
   * Constructor of a triangular surface.
   * @param a first vertex of the triangle
   * @param b second vertex of the triangle
   * @param c third vertex of the triangle
   * @param color color of the frontside of the triangle
   */
  public Face(R3 a,R3 b,R3 c,Color color){
    P = new R3[3];
    P[0] = a;
    P[1] = b;
    P[2] = c;
    this.C = color;
    initProjection();
  }
  /**
   * Constructor of a two side triangular surface.
   * @param a first vertex of the triangle
   * @param b second vertex of the triangle
   * @param c third vertex of the triangle
   * @param color color of the frontside of the triangle
   * @param backColor color of the backside of the triangle
   */
  public Face(R3 a,R3 b,R3 c,Color color,Color backColor){
    P = new R3[3];
    P[0] = a;
    P[1] = b;
    P[2] = c;
    this.C = color;
    BC = backColor;
    twosided=true;
    initProjection();
  }
  /**
   * Constructor of a quadrilateral surface.
   * @param a first vertex of the quadrilateral
   * @param b second vertex of the quadrilateral
   * @param c third vertex of the quadrilateral
   * @param d fourth vertex of the quadrilateral
   * @param color color of the frontside of the quadrilateral
   */
  public Face(R3 a,R3 b,R3 c,R3 d,Color color){
    P = new R3[4];
    P[0] = a;
    P[1] = b;
    P[2] = c;
    P[3] = d;
    this.C = color;
    initProjection();
  }
  /**
   * Constructor of a pentagonal surface.
   * @param a first vertex of the pentagon
   * @param b second vertex of the pentagon
   * @param c third vertex of the pentagon
   * @param d fourth vertex of the pentagon
   * @param e fifth vertex of the pentagon
   * @param color color of the frontside of the pentagon
   */
  public Face(R3 a,R3 b,R3 c,R3 d,R3 e,Color color){
    P = new R3[5];
    P[0] = a;
    P[1] = b;
    P[2] = c;
    P[3] = d;
    P[4] = e;
    this.C = color;
    initProjection();
  }
  /**
   * Creates the arrays to keep the screen projection.
   * @see #px
   * @see #py
   * @see #P
   */
  void initProjection(){
    px= new int[P.length+1];
    py= new int[P.length+1];
  }
  /**
   * Stores in <code>px</code> and <code>py</code> the vertex of the project surface extended with the first vertex.
   * @see #px
   * @see #py
   * @see #P
   */
  void actualizeProjection(){
    for(int i=0;i<P.length;i++){
      px[i]=P[i].xS();
      py[i]=P[i].yS();
    }
    // The first vertex is repeated at the end so drawPolygon with P.length+1 points closes the
    // outline.
    px[P.length]=px[0];
    py[P.length]=py[0];
  }
  /**
   * Compute the average point of the surface.
   * @return 3D point
   * @see mja.poly.R3
   */
  R3 average(){
    R3 M = new R3(P[0].x,P[0].y,P[0].z);
    for(int i=1;i< P.length;i++){
      M.add(P[i]);
    }
    // Plain vertex mean, used as the face's depth reference.
    return M.ScalarProduct(1.0/P.length);
  }
  /**
   * Compares two faces considering which one is closer to the user eye.
   * @param F face to compare with this face
   */
  boolean LTHOE(Face F){
    // Projects both centres on the eye vector; ties count as "less than".
    if(average().DotProduct(R3.Eye) <= F.average().DotProduct(R3.Eye)) return true;
    return false;
  }
  /**
   * method used to paint this face. The <code>model</code> attribute determines the method used.
   * @see #COLOR
   * @see #WHITE
   * @see #LIGHT
   * @see #METAL
   * @see #WIRE
   * @see #IMAGE
   */
  public void draw(Graphics g, Component c){
    actualizeProjection();
    boolean out = pointsOut();
    // Back faces are filled only when twosided is set; otherwise only WIRE draws them.
    if(out ||twosided ){
      // A back face of a two-sided surface gets BC, which the COLOR case keeps; the other cases
      // set their own colour.
      if(!out) g.setColor(BC);
      switch(model){
      case COLOR:
        if(out) g.setColor(C);
        // The fill uses P.length points, while the outline uses the closing point as well, so the
        // border is closed.
        g.fillPolygon(px,py,P.length);
        g.setColor(Color.gray);
        g.drawPolygon(px,py,P.length+1);
        break;
/////*****Metal*****/////
//
//    Specular light model.
/////////////////
      case METAL:{
/////////////////
// source L1
/////////////////
        double s = coss(L1);
        // Negative cosines mean light from behind the face and are clamped to 0 so they add no
        // light.
        if(s<0) s=0;
        double i = cosi(L1);
        if(i<0) i=0;
        // Each source adds diffuse 50*i plus specular 130*s². With three sources the sum can
        // exceed 255, hence the clamp below.
        int   A = (int)(50*i  + 130*W(i)*s*s);
        int   R = 75 + A;
/////////////////
// source L2
/////////////////
        s = coss(L2);
        if(s<0) s=0;
        i = cosi(L2);
        if(i<0) i=0;
        A = (int)(50*i + 130*W(i)*s*s);
        R +=  A;

/////////////////
// source L3
/////////////////
        s = coss(L3);
        if(s<0) s=0;
        i = cosi(L3);
        if(i<0) i=0;
        A = (int)(50*i + 130*W(i)*s*s);
        R +=  A;

/////////////////
        if(R>255) R=255;

/////////////////
// golden tint
        g.setColor(new Color(R,R,R/2));
        g.fillPolygon(px,py,P.length);
        break;
      }


/////*****Light*****/////
//
//  we use  Phong model
//
/////////////////////////
      case LIGHT:{

// source L1
/////////////////
        double i = cosi(L1);
        if(i<0) i=0;
// source L2
/////////////////
        double i2 = cosi(L2);
        if(i2<0) i2=0;
// source L3
/////////////////
        double i3 = cosi(L3);
        if(i3<0) i3=0;

        double I = 60.0 + 150.0*i + 120.0*i2 + 90.0*i3;
        int    R = (int) (Rojo * I);
        if(R>255) R=255;
        int    V = (int) (Verde * I);
        if(V>255) V=255;
        int    A = (int) (Azul * I);
        if(A>255) A=255;
/////////////////
/////////////////
        g.setColor(new Color(R,V,A));
        g.fillPolygon(px,py,P.length);
        break;
      }
// white color with grey border
      case WHITE:
        g.setColor(Color.white);
        g.fillPolygon(px,py,P.length);
        g.setColor(Color.gray);
        g.drawPolygon(px,py,P.length+1);
        break;
// only grey border line drawing
      case WIRE:
        g.setColor(Color.gray);
        g.drawPolygon(px,py,P.length+1);
        break;
// use the image as texture map
      case IMAGE:
        drawImage(g,c);
        g.setColor(Color.gray);
        g.drawPolygon(px,py,P.length+1);
      }
    }
// hidden faces are only drawn by the wire model
    else if(model == WIRE){
      g.setColor(Color.gray);
      g.drawPolygon(px,py,P.length+1);
    }
  }
  /**
   * returns true if the surface points to the user or false if it is hidden, assuming the surface is convex.
   */
  boolean pointsOut(){
    // Fewer than three points have no orientation and are treated as back faces.
    if(P.length < 3) return false;
    // Sign of the 2D cross product of the projected edges P0P1 and P0P2. The face counts as facing
    // the viewer only when the first three projected vertices turn one way; collinear vertices
    // count as hidden.
    return ( (P[1].xS()-P[0].xS()) * (P[2].yS()-P[0].yS()) < (P[1].yS()-P[0].yS()) * (P[2].xS()-P[0].xS()) );
  }
//**********************
//       Phong Model
//**********************
  /**
   * specular light constant.
   * used in Phong color model.
   * @see #LIGHT
   * @see #METAL
   */
  static double W(double I){
    // The specular term is not weighted by intensity.
    return 1.0;
  }
  double cosi(R3 L){
    // Assumes unitNormal has length 1, so the result is the cosine between L and the normal.
    return L.DotProduct(unitNormal())/L.Norm();
  }
  double coss(R3 L){
    // Only the x component of the reflected unit ray is used. It is compared with the eye
    // direction, which lies roughly along +x.
    return reflectedRay(L).x;
  }
  public R3 unitNormal(){
    // The normal follows vertex order. A zero-area triangle gives a zero norm and NaN components.
    R3 normal = (P[1].Subtract(P[0])).CrossProduct(P[2].Subtract( P[0]));
    normal = normal.ScalarProduct(1.0/normal.Norm());
    return normal;
  }
  public R3 reflectedRay(R3 ray){
    R3 reflected = ray.Add(   ray.Subtract(   unitNormal().ScalarProduct(   cosi(ray)   )   ).ScalarProduct(-2f)  );
    double norm = reflected.Norm();
    if(norm != 0) reflected = reflected.ScalarProduct(1.0/norm);
    else{
      // If the reflection has zero length, the negated incoming ray is used so the caller still
      // gets a direction.
      reflected = ray.Negative();
    }
    return reflected;
  }
//*********************************************
//***            image methods
//*********************************************
  /**
   * stores the arrey of pixels and dimensions to be used as image when the IMAGE model is used.
   */
  public void setImageBuffer(int[] buffer,int w, int h){
    imgBuffer=buffer;
    imgW=w;
    imgH=h;
  }
  /**
   * stores an image to be used as texture of this surface by the IMAGE model.
   */
  public void setImage(Image image){
    // With no image the texture is left unchanged.
    if(image == null) return;
    imgW = image.getWidth(null);
    imgH = image.getHeight(null);
    imgBuffer = new int[imgW*imgH];
    ImageProducer ip = image.getSource();
    PixelGrabber pg = new PixelGrabber(ip,0,0,imgW,imgH,imgBuffer,0,imgW);
    try{
      pg.grabPixels();
    }catch(InterruptedException e){
      // If interrupted, imgBuffer stays allocated but may be only partly filled.
      return;
    }
  }
  /**
   * Paint the surface using the texture image. We split the figure on two triangles.
   */
  void drawImage(Graphics g,Component o){
    // A face with no texture draws nothing here; draw still outlines it afterwards.
    if(imgBuffer == null)return;
    viewImageInit();
    int p1 = iniX(0);
    int p2 = finX(0);
    int p3 = otroX(0);
    // The first triangle uses vertices 0..2. For more than three vertices, vertices 2..4 are used,
    // and index 4 is the repeated first vertex in px.
    drawImageTriangle(p1,p3,p2);
    if(P.length > 3 ){
      p1 = iniX(2);
      p2 = finX(2);
      p3 = otroX(2);
      drawImageTriangle(p1,p3,p2);
    }
    // Only the bounding rectangle is converted to an image, at offset xi,yi.
    Image img = o.createImage(new MemoryImageSource(w,h,buffer,0,w));
    g.drawImage(img,xi,yi,null);
  }
  /**
   * Paint a texture on a triangle.
   * @param p1 is the first point to be used to define the triangle, it is the point with minimum X coordinate in screen.
   * @param p3 is the second point to be used to define the triangle, it is the point with median X coordinate in screen.
   * @param p2 is the third point to be used to define the triangle, it is the point with maximum X coordinate in screen.
   * @see #otroX
   * @see #iniX
   * @see #finX
   */
  void drawImageTriangle(int p1,int p3,int p2){
    // px[p1] >= px[p2] means the triangle has no horizontal extent, so there are no columns to
    // fill and the slope M below would divide by zero.
    if(px[p1] >= px[p2]) return;    // verticals are not displayed
    double M = (double)(py[p2]-py[p1]) / (px[p2]-px[p1]);
    if(px[p1] < px[p3]){
      double m = (double)(py[p3]-py[p1]) / (px[p3]-px[p1]);
      // The left part runs from the leftmost vertex to the middle one; both edges start at py[p1],
      // one with slope m toward p3 and the other with slope M toward p2.
      fillImageColumns(px[p1],px[p3],py[p1],m,py[p1],M);

    }
    // When px[p3] equals px[p2] this half is skipped, which also avoids a zero divisor in m.
    if(px[p3] < px[p2]){
      double m = (double)(py[p2]-py[p3]) / (px[p2]-px[p3]);
      // The right part starts at the middle vertex. The long edge is resumed at the height it has
      // reached there, for example py[p1]=10, px[p3]-px[p1]=4 and M=0.5 give 12.
      fillImageColumns(px[p3],px[p2],py[p3],m,py[p1]+(px[p3]-px[p1])*M,M);
    }
  }
  // columns of the linear system solved in fillImageColumns and their increments along x
  private R3 cx = new R3(0.,0.,0.),cy = new R3(0.,0.,0.),cz = new R3(0.,0.,0.);
  private R3 dcx = new R3(0.,1.,0.),dcy = new R3(0.,0.,0.),dcz = new R3(0.,0.,0.);
  private R3 cc = new R3(0.,0.,0.),dcc = new R3(0.,0.,0.);
  private R3 p = new R3(0.,0.,0.),dp = new R3(0.,0.,0.);
  private double D0,dD0,U0,dU0,V0,dV0;
  private int j,k,k0         ;
  private int x,y,yM      ;
  private double U,V,D,dD,dU,dV ;
  void viewImageInit(){
    Rectangle R = minRect(null);
    w = R.width;
    h = R.height;
    xi = R.x;
    yi = R.y;
    // Index offset such that j0+x+y*w addresses screen (x,y) inside the w-wide buffer. For example
    // xi=10, yi=5, w=20 gives j0=-110, and (10,5) maps to 0.
    j0 = -xi - w*yi;
    buffer = new int[w*h];
//  texture axes scaled to the image size
    Un = unitNormal().ScalarProduct(20.0);
    d = Un.DotProduct(P[0]);
    v1 = P[1].Subtract(P[0]);
    v1 = v1.ScalarProduct(1.0/v1.Norm());
    // For quadrilaterals the second axis follows edge P1→P2. For other faces it runs from the
    // midpoint of P0P1 to P2.
    if(P.length == 4)
      v2 = P[2].Subtract(P[1]);
    else
      v2 = P[2].Subtract( P[0].Add( P[1]).ScalarProduct(0.5));
    v2 = v2.ScalarProduct(1.0/v2.Norm());
    // The axes are scaled so that the length of P0P1 spans imgW texels and the length of P1P2
    // spans imgH texels.
    v1 = v1.ScalarProduct(imgW/P[1].Subtract(P[0]).Norm());
    v2 = v2.ScalarProduct(imgH/P[2].Subtract(P[1]).Norm());

    // Offset that places the projection of P[0] at column imgW-1, row 0 of the image.
    k0 = (imgW-1)+(int)Math.round(v1.DotProduct(P[0]))+(-(int)Math.round(v2.DotProduct(P[0])))*imgW;

//  projection coefficients
    a = R3.D/R3.S - R3.O.x;
    b = (- R3.D * R3.O.y - a*R3.X0);
    c = (R3.D * R3.O.z
         - (a*R3.Y0) );
//  the increments:
    dD = - Un.z * R3.D;
    double dPx = - a * Un.z * R3.D;
    double dPy = Un.z * R3.D  * R3.O.y;
    double dPz = Un.x * R3.D  * a
                 - Un.y * R3.D  * R3.O.y
                 - d * R3.D;
    dU = v1.x*dPx  + v1.y*dPy + v1.z*dPz;
    dV = v2.x*dPx  + v2.y*dPy + v2.z*dPz;
  }
  /**
   * Fills the texture between two edges of a triangle, column by column from xFrom to xTo.
   * The texture coordinates U,V and the depth D are solved by determinants on the face plane
   * and then advanced incrementally.
   */
  void fillImageColumns(int xFrom,int xTo,
    double yStart,double dyStart,double yEnd,double dyEnd){
    // The two edges are swapped so that yStart is the upper one. On a tie the smaller slope goes
    // first, so the inner loop from y to yM never runs backwards.
    if( (yStart == yEnd)&&(dyEnd <dyStart) ||yEnd < yStart){
      aux = yStart;
      yStart = yEnd;
      yEnd = aux;
      aux = dyStart;
      dyStart = dyEnd;
      dyEnd = aux;
    }
    // Only the entries that depend on x change from column to column. cx, cc and their increments
    // dcx, dcc carry the column position, while cy and cz stay constant for one call.
    cx.x = Un.x; cx.y = xFrom-R3.X0; cx.z = yStart-R3.Y0;          dcx.z = dyStart;
    cy.x = Un.y;                     cy.y=R3.D;                   ;
    cz.x = Un.z;                                       cz.z=-R3.D;
    cc.x = d; cc.y = a*xFrom+b; cc.z = a*yStart+c;               dcc.y = a; dcc.z = a*dyStart;
    // Cramer's rule: p is the 3D point where the ray for screen column xFrom at height yStart
    // meets the face plane, scaled by D0. U/D and V/D undo that scaling.
    D0 = R3.Determinant(cx,cy,cz);
    p.x= R3.Determinant(cc,cy,cz);
    p.y= R3.Determinant(cx,cc,cz);
    p.z= R3.Determinant(cx,cy,cc);
    dD0 = R3.Determinant(dcx,cy,cz);
    dp.x= R3.Determinant(dcc,cy,cz);
    // Each entry of dp is the derivative of a determinant with respect to x. Only the columns that
    // move contribute, one term per moving column.
    dp.y= R3.Determinant(dcx,cc,cz)+ R3.Determinant(cx,dcc,cz);
    dp.z= R3.Determinant(dcx,cy,cc)+ R3.Determinant(cx,cy,dcc);
    U0 = v1.DotProduct(p);      V0 = v2.DotProduct(p);
    dU0 = v1.DotProduct(dp);  dV0 = v2.DotProduct(dp);
    x = xFrom;
    while(x <= xTo){
      y = (int)Math.round(yStart);
      yM = (int)Math.round(yEnd);
      // j indexes buffer for screen point (x,y); j0 already subtracts the rectangle origin xi,yi.
      j = j0+x +y*w;
      D = D0;
      U = U0; V = V0;
      while(y < yM){
        // A zero denominator would make U/D infinite. It is replaced by 1 so that rounding still
        // gives an integer index.
        if(D == 0.) D = 1.0;
        k = k0 - (int)Math.round(U/D) + imgW * (int)Math.round(V/D);
        // Texels outside the image are skipped, which leaves the pixel at buffer's default value,
        // zero.
        if(k < 0 || k >= imgBuffer.length) ;
        else{ buffer[j] = imgBuffer[k]; }
        j+=w;
        y++;
        U+=dU;V+=dV;
        D+=dD;
      }
     // Both edges and the per-column starting values advance by one column, so nothing is solved
     // again inside the loop.
     yStart +=dyStart;
     yEnd +=dyEnd;
     U0+=dU0;  V0+=dV0;  D0+=dD0;
     x++;
    }
  }
  /**
   * Finds the maximum X coordinate of the projected vertex.
   */
  int maxX(){
    int max = px[0];
    for(int i=1;i<px.length;i++){
      if(px[i] > max)max=px[i];
    }
    return max;
  }
  /**
   * Finds the minimum X coordinate of the projected vertex.
   */
  int minX(){
    int min = px[0];
    for(int i=1;i<px.length;i++){
      if(px[i] < min)min=px[i];
    }
    return min;
  }
  /**
   * Finds the maximum Y coordinate of the projected vertex.
   */
  int maxY(){
    int max = py[0];
    for(int i=1;i<py.length;i++){
      if(py[i] > max)max=py[i];
    }
    return max;
  }
  /**
   * Finds the minimum Y coordinate of the projected vertex.
   */
  int minY(){
    int min = py[0];
    for(int i=1;i<py.length;i++){
      if(py[i] < min)min=py[i];
    }
    return min;
  }
  /**
   * Builds the minimun rectangle which includes the face.
   * @param R A rectangle that should be included in the result.
   */
  public Rectangle minRect(Rectangle R){
    actualizeProjection();
    int minX = minX(), minY = minY(), maxX = maxX(), maxY = maxY();
    // Width and height are inclusive of both ends, e.g. x from 3 to 7 gives width 5.
    if(R == null) return new Rectangle(minX,minY,maxX-minX+1,maxY-minY+1);
    int xf = R.x, yf = R.y;
    int Xf = R.x+R.width-1, Yf = R.y+R.height-1;
    if(minX < xf)xf=minX;
    if(maxX > Xf)Xf=maxX;
    if(minY < yf)yf=minY;
    if(maxY > Yf)Yf=maxY;
    return new Rectangle(xf,yf,Xf-xf+1,Yf-yf+1);
  }
  int otroX(int i){
    int min = iniX(i);
    int max = finX(i);
    int otro = i;
    // Scans the three vertices i..i+2 for the one that is neither the x-minimum nor the x-maximum.
    // If the minimum and maximum coincide, i is returned.
    for(int j=i+1;j<i+3;j++){
      if(j!= min && j!= max){
        otro = j;
        break;
      }
    }
    return otro;
  }
  int iniX(int i){
    int min = px[i];
    int ini = i;
    // A strict comparison keeps the earliest index on ties, so iniX and finX differ whenever the
    // x-values differ.
    for(int j=i+1;j<i+3;j++){
      if(px[j]< min){
        min = px[j];
        ini = j;
      }
    }
    return ini;
  }
  int finX(int i){
    int max = px[i];
    int fin = i;
    for(int j=i+1;j<i+3;j++){
      if(px[j]> max){
        max = px[j];
        fin = j;
      }
    }
    return fin;
  }

}
