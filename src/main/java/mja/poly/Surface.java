package mja.poly;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Class<code>Surface</code>
 * This class represents polyhedral surfaces or any 3D figure
 * formed by planar faces (see <code>mja.poly.Face</code>).
 * <p>
Faces are listed in drawing order which may have nothing to do with the position in space.
The <code>LTHOE</code> comparison method of the faces can be used to reorder the faces when
the eye point changes but in most cases flat convex solids or just big flat faces are enough.
 * <p>
 * A surface is built out of an array of 3D points as its vertex and an array of faces
 * using those points:
<pre>
  Surface s = new Surface(P,F);
</pre>
 */
public class Surface
{
	/**
	 * The vertex which build the 3D surface.
	 * @see mja.poly.R3
	 */
  public R3[] poly;
  /**
   * The original vector of polygonal faces which build the surface.
   * This polygons should be part of the 3D figure as is and they are supposed to be convex and coplanar, and the figure should be "well" inscripted
   * in the 3D space.
   * Presently this conditions are not checked.
   * @see mja.poly.Face
   * @see mja.poly.R3
   */
  public Face[] face;
  /**
   * The vector of polygonal faces in the order they are drawn.
   * It starts as a copy of <code>face</code>.
   * @see mja.poly.Face
   * @see mja.poly.R3
   */
  public Face[] ordface;
  /**
   * This attribute stores the painting method last set for all the faces of the surface.
   * @see mja.poly.Face
   */
  private int model=Face.LIGHT;
  /**
   * Constructor of a general polygonal surface.
   */
  public Surface(R3[] P,Face[] F){
   poly = P;
   face = F;
   // ordface is a separate array holding the same Face objects, so reordering it never changes
   // face, but changes to a face show in both.
   ordface = new Face[face.length];
   for(int i=0;i<face.length;i++) ordface[i] = face[i];
  }
  /**
   * The way to paint this surface on the screen.
   * The faces are painted in the order of <code>ordface</code>.
   */
  public void draw(Graphics g,Component c){
    // Faces are painted back-to-front only as far as ordface's order allows; later faces overwrite
    // earlier ones.
    for(int i=0;i<ordface.length;i++){
        ordface[i].draw(g,c);
     }
  }
  /**
   * Rotates the surface around the X axis.
   * We rotate the vertex. The faces paoint accordingly when the surface is drawn again.
   * @see mja.poly.R3
   * @param r rotation angle expresed as a <code>double</code>.
   */
  public void rotX(double r){
    // Faces share these R3 objects, so rotating the vertices moves every face that uses them.
    for(int i=0;i< poly.length;i++){
      poly[i].rotX(r);
    }
  }
  /**
   * Rotates the surface around the Y axis.
   * We rotate the vertex. The faces paoint accordingly when the surface is drawn again.
   * @see mja.poly.R3
   * @param r rotation angle expresed as a <code>double</code>.
   */
  public void rotY(double r){
    for(int i=0;i< poly.length;i++){
      poly[i].rotY(r);
    }
  }
  /**
   * Rotates the surface around the Z axis.
   * We rotate the vertex. The faces paoint accordingly when the surface is drawn again.
   * @see mja.poly.R3
   * @param r rotation angle expresed as a <code>double</code>.
   */
  public void rotZ(double r){
    for(int i=0;i< poly.length;i++){
      poly[i].rotZ(r);
    }
  }
  /**
   * Translates the surface in the space.
   * We move the vertex. The faces paoint accordingly when the surface is drawn again.
   * @see mja.poly.R3
   * @param A translation vector expresed as an element of R^3 from our euclides space.
   */
  public void translate(R3 A){
    for(int i=0;i< poly.length;i++){
      poly[i].add(A);
    }
  }
  /**
   * Changes the painting method of all faces and the surface itself to <code>model</code>.
   * @param model int code for the painting method.
   * @see mja.poly.Face
   */
  public void setModel(int model){
    this.model = model;
    // Only faces in face are updated. Faces in ordface are the same objects, so they change too.
    for(int i=0;i<face.length;i++) face[i].model = this.model;
  }
  /**
   * Changes the painting method of all faces and the surface itself to the next one in the list
   * @see mja.poly.Face
   */
  public void nextModel(){
    setModel(Face.nextModel(model));
  }
  /**
   * Returns the painting method last set for the surface.
   */
  public int getModel(){
    return model;
  }
  /**
   * Stores images passed as arguments as texture maps for the faces.
   */
  public void setImages(Image[] imgs){
    int nImgs = imgs.length;
    // Only the first min(imgs.length, face.length) faces load their own image.
    if(nImgs > face.length)nImgs = face.length;
    for(int i=0;i<nImgs;i++){ face[i].setImage(imgs[i%imgs.length]);}
    for(int i=nImgs;i<face.length;i++){
      // The remaining faces reuse the buffer of an earlier face chosen cyclically, e.g. with 2
      // images face 4 shares face 0's pixels. An empty imgs array makes i%imgs.length divide by
      // zero.
      Face c = face[i%imgs.length];
      face[i].setImageBuffer(c.imgBuffer,c.imgW,c.imgH);
    }
  }
}
