package mja.poly;

/**
 * This class represents points in the three dimensional space R&#179.
 * Operations between points are defined and there are methods to rotate points and
 * data stored in <code>x</code>,<code>y</code>,
 * and <code>z</code> to easy the projection to the screen.
 */
public class R3
{ /**
   * point coordinates
   */
  public double x, y, z;
  public R3(double a, double b, double c ){
    x = a;
    y = b;
    z = c;
  }
  /**
   * Adds vertex to actual point.
   */
  public void add(R3 v){
	x += v.x;
	y += v.y;
	z += v.z;
  }
  /**
   * Substract vertex to actual point.
   */
  public void subtract(R3 v){
	x -= v.x;
	y -= v.y;
	z -= v.z;
  }/**
   * Rotate point around the X axis
   * @param w angle for the rotation expresed in radians as a <code>double</code>.
   */
  public void rotX(double w){
	  double sen,cos,a;
	  cos = Math.cos(w);
	  sen = Math.sin(w);
	  // The old y is saved in a before z is overwritten, since z needs the unrotated y.
	  a = y * cos - z * sen;
	  z = y * sen + z * cos;
	  y = a;
  }
 /**
   * Rotate point around the Y axis
   * @param w angle for the rotation expresed in radians as a <code>double</code>.
   */
  public void rotY(double w){
	double sen,cos,a;
    cos = Math.cos(w);
    sen = Math.sin(w);
    // Same rotation sense as RotY, which returns a copy instead of changing this point.
    a = z * cos - x * sen;
    x = z * sen + x * cos;
    z = a;
  }
 /**
   * Rotate point around the Z axis
   * @param w angle for the rotation expresed in radians as a <code>double</code>.
   */
  public void rotZ(double w){
	 double sen,cos,a;
     cos = Math.cos(w);
     sen = Math.sin(w);
     a = x * cos - y * sen;
     y = x * sen + y * cos;
     x = a;
  }
 /**
   * Returns the Norm of a Point
   * <dl>
   * <dt> Norm(<code>point</code>)
   * <dd> =  <code>Math.sqrt(x*x+y*y+z*z)</code>
   * </dl>
   */
  public double Norm(){
	  return Math.sqrt(x*x + y*y + z*z);
  }
 /**
   * Returns the Neagtive of a Point.
   * <dl>
   * <dt> Negative(<code>point a</code>)
   * <dd> =  <dl>
   *                      <dt> <code>-a.x</code> , <code>-a.y</code> ,<code>-a.z</code>           </dl>
   * </dl>
   */
  public R3 Negative(){
    // Returns a new point; this one is not modified, unlike add and subtract.
    return new R3(-x,-y,-z);
  }
  /**
   * Returns the Adition of two Points.
   * <dl>
   * <dt> Add(<code>point a, point b</code>)
   * <dd> =  <dl>
   *                      <dt> <code>a.x+b.x</code> , <code>a.y+b.y</code> ,<code>a.z+b.z</code>           </dl>
   * </dl>
   */
  public R3 Add(R3 b){
    return new R3(x + b.x, y + b.y, z + b.z);
  }
 /**
   * Returns the Substraction of two Points.
   * <dl>
   * <dt> Subtract(<code>point a, point b</code>)
   * <dd> =  <dl>
   *                      <dt> <code>a.x-b.x</code> , <code>a.y-b.y</code> ,<code>a.z-b.z</code>           </dl>
   * </dl>
   */
  public R3 Subtract(R3 b){
    return new R3(x - b.x, y - b.y, z - b.z);
  }
 /**
   * Returns the scalar product of a Point and a <code>double</code>.
   * <dl>
   * <dt> ScalarProduct(<code>point a, double b</code>)
   * <dd> =  <dl>
   *                      <dt> <code>a.x*b</code> , <code>a.y*b</code> ,<code>a.z*b</code>           </dl>
   * </dl>
   */
  public R3 ScalarProduct(double b){
    return new R3(b * x, b * y, b * z);
  }
  /**
   * Returns the cross product of two Points.
   * <p>
   * <code>CrossProduct = a x b</code>
   * <p>
   * <dl>
   *           <dt> <code>a.y*b.z-a.z*b.y</code>
   *           <dt> <code>a.z*b.x-a.x*b.z</code>
   *           <dt> <code>a.x*b.y-a.y*b.x</code>
   * </dl>
   */
  public R3 CrossProduct(R3 b){
    return new R3(   y*b.z - z*b.y
	               , z*b.x - x*b.z
	               , x*b.y - y*b.x);
  }
  /**
   * Returns the dot product of this Point and another one.
   * <p>
   * <code>DotProduct = x*point.x + y*point.y + z*point.z</code>
   */
  public double DotProduct(R3 point){
    return  x*point.x + y*point.y + z*point.z;
  }
  /**
   * Returns the dot product of two Points.
   * <p>
   * <code>DotProduct = A.x*B.x + A.y*B.y + A.z*B.z</code>
   */
  static public double DotProduct(R3 A,R3 B){
    return  A.x * B.x + A.y * B.y + A.z * B.z;
  }
  /**
   * To calculate a  three by three determinant
   * using vector methods
   *
   *            A.x B.x C.x
   *        d = A.y B.y C.y
   *  Where     A.z B.z C.z
   *
   * d = A.(B x C)
   *
   * A is a R3
   * B is a R3
   * C is a R3
   */
  static public double Determinant(R3 A, R3 B, R3 C){
   // The determinant of the matrix with columns A, B, C equals A·(B×C).
   return A.DotProduct(B.CrossProduct(C));
  }
 /**
   * Create a copy of the Point, after rotate in the X axis.
   * @param w angle for the rotation expresed in radians as a <code>double</code>.
   */
  public R3 RotX(double w){
	R3 V =  new R3(x,y,z);
	double sen,cos;
    cos = Math.cos(w);
    sen = Math.sin(w);
    V.y = y * cos - z * sen;
    V.z = y * sen + z * cos;
    return V;
  }
 /**
   * Create a copy of the Point, after rotate in the Y axis.
   * @param w angle for the rotation expresed in radians as a <code>double</code>.
   */
  public R3 RotY(double w){
	R3 V =  new R3(x,y,z);
		double sen,cos;
	    cos = Math.cos(w);
	    sen = Math.sin(w);
	    V.z = z * cos - x * sen;
	    V.x = z * sen + x * cos;
	    return V;
  }
 /**
   * Create a copy of the Point, after rotate in the Z axis.
   * @param w angle for the rotation expresed in radians as a <code>double</code>.
   */
  public R3 RotZ(double w){
	R3 V =  new R3(x,y,z);
	double sen,cos;
    cos = Math.cos(w);
	sen = Math.sin(w);
	V.x = x * cos - y * sen;
	V.y = x * sen + y * cos;
	return V;
  }
/**
 * returns the X coordinate projected into the screen
 */
  public int xS(){ return (int)(X0 + DS*(y+O.y)/(D - S*(x+O.x))); }
/**
 * returns the Y coordinate projected into the screen
 */
  public int yS(){ return (int)(Y0 - DS*(z+O.z)/(D - S*(x+O.x))); }

//*********************************************
//***            Static Variables
//*********************************************
/**
 * screen coordinates where the origin of the 3D world is projected.
 */
  static int X0=160, Y0;
/**
 * distance in front of the screen where the eye is placed, and scale of the projection.
 */
  static double D=400, S=32, DS      = D*S;
/**
 * offset added to every point before projecting it to the screen.
 */
  static R3 O    = new R3(0,0,-1);
/**
 * the eye in the from of a vector:
 * <p>
 * <code>(D/S,0,0)-O   </code>
 */
  static R3 Eye        = new R3(D/S,0,0).Subtract(O);

//*********************************************
//***            Methods
//*********************************************

/**
 * Change the origin of the 3D world according to the new user eye position.
 */
 public static void setOrigin(double x,double y,double z){
   O = new R3(x,y,z);
   // Depth sorting with LTHOE uses Eye, so it is refreshed together with the origin.
   Eye= new R3(R3.D/R3.S,0,0).Subtract(O);
 }
/**
 * Change the projection view of the 3D world on the screen.
 * @param ux x position projected for the origin of the 3D world expresed as a <code>int</code>.
 * @param uy y position projected for the origin of the 3D world expresed as a <code>int</code>.
 * @param d  distance in front of the screen where the eye user is placed expresed as a <code>int</code>.
 */
 public static void setView(int ux,int uy,int d){
  X0 = ux;
  Y0 = uy;
  D = d;
  DS = D*S;
  Eye= new R3(D/S,0,0).Subtract(O);
 }
/**
 * Change the 3D scale of the projection view of the 3D world on the screen.
 * @param scale expresed as a <code>double</code>.
 */
 public static void setScale(double scale){
  S = scale;
  DS = D*S;
  Eye= new R3(D/S,0,0).Subtract(O);
 }

 public static R3 getOrigin(){
  return O;
 }
 public static R3 getView(){
  // The distance D is returned in z; X0 and Y0 are ints widened to double.
  return new R3(X0,Y0,D);
 }
 public static double getScale(){
  return S;
 }



} // R3
