/*
 * Tests Face and Surface against a fixed view set before each test, because R3 keeps origin, view
 * and scale in static state shared by all tests. The tests cover the mapping between model names
 * and codes, which winding of a triangle faces the eye, what draw() fills for front and back
 * windings with one or two colours, and how setImages spreads fewer pictures over more faces.
 */
package mja.poly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PolyTest
{
    // A triangle in the plane x=0.5, facing the eye on the +x axis when given as a, b, c.
    private final R3 a = new R3(0.5,0,0), b = new R3(0.5,1,0), c = new R3(0.5,0,1);

    @BeforeEach
    void view()
    {
        // The view is reset each time, so no test depends on settings left by another.
        R3.setOrigin(0,0,0);
        R3.setView(50,50,200);
        R3.setScale(40);
    }

    @Test
    void modelNamesAndCodes()
    {
        // Every code from COLOR to IMAGE must survive a round trip through its name.
        for(int m = Face.COLOR; m <= Face.IMAGE; m++) assertEquals(m, Face.model(Face.modelName(m)));
        // The wire model's name starts with a space. Without that space, as with an unknown name,
        // model() falls back to COLOR.
        assertEquals(" wire model", Face.modelName(Face.WIRE));
        assertEquals(Face.COLOR, Face.model("wire model"));
        assertEquals(Face.COLOR, Face.model("no such model"));
        // nextModel steps from COLOR to WHITE and wraps from IMAGE back to COLOR.
        assertEquals(Face.WHITE, Face.nextModel(Face.COLOR));
        assertEquals(Face.COLOR, Face.nextModel(Face.IMAGE));
    }

    @Test
    void aFacePointsOutOnlyWhenTurnedTowardTheEye()
    {
        assertTrue(new Face(a,b,c,Color.red).pointsOut());
        // Swapping b and c reverses the winding, which turns the face away from the eye.
        assertFalse(new Face(a,c,b,Color.red).pointsOut());
    }

    /** Colour drawn inside the triangle. */
    private static int drawn(Face face, int model)
    {
        BufferedImage image = new BufferedImage(100,100,BufferedImage.TYPE_INT_RGB);
        face.setModel(model);
        face.draw(image.getGraphics(), null);
        // The pixel at (60,40) is taken as inside the projected triangle. It stays 0 (black) if
        // nothing is drawn.
        return image.getRGB(60,40) & 0xFFFFFF;
    }

    @Test
    void drawFillsFrontFacesAndTheBackOfTwoSidedFacesOnly()
    {
        int red = Color.red.getRGB() & 0xFFFFFF, green = Color.green.getRGB() & 0xFFFFFF;
        assertEquals(red, drawn(new Face(a,b,c,Color.red,Color.green), Face.COLOR));
        // The reversed winding shows the back, which is drawn in the second colour.
        assertEquals(green, drawn(new Face(a,c,b,Color.red,Color.green), Face.COLOR));
        assertEquals(red, drawn(new Face(a,b,c,Color.red), Face.COLOR));
        // With one colour and the back toward the eye, nothing is drawn, so the pixel stays black.
        assertEquals(0, drawn(new Face(a,c,b,Color.red), Face.COLOR));
    }

    @Test
    void setImagesSharesThePicturesWhenFewerThanFaces()
    {
        Face[] faces = new Face[5];
        for(int i = 0; i < faces.length; i++) faces[i] = new Face(a,b,c,Color.red);
        // Two pictures are given for five faces.
        new Surface(new R3[]{a,b,c}, faces).setImages(new Image[]{
            new BufferedImage(2,2,BufferedImage.TYPE_INT_RGB), new BufferedImage(3,3,BufferedImage.TYPE_INT_RGB)});
        assertEquals(2, faces[0].imgW);
        assertEquals(3, faces[1].imgW);
        // Face i gets picture i % 2, so faces 2 and 4 share face 0's buffer and face 3 shares face
        // 1's.
        for(int i = 2; i < faces.length; i++) assertSame(faces[i % 2].imgBuffer, faces[i].imgBuffer);
    }
}
