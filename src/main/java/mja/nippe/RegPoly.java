/*
 * Shows one of five regular polyhedra spinning in an applet, with buttons to pick the solid and
 * control the spin, a Choice for the face model, and mouse dragging to steer. init builds the
 * panels and an icosahedron. start sizes an off-screen image, sets the R3 view and scale, and
 * launches a thread whose run loop rotates the Surface every 25 ms, redraws it into the image and
 * paints it. Event handlers and that thread share Poly, moving, ax, ay, az and speed; only
 * pleaseStop is volatile. stop sets pleaseStop and joins the thread.
 */
package mja.nippe;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import mja.poly.Face;
import mja.poly.R3;
import mja.poly.Surface;

public class RegPoly extends Applet
implements Runnable, ActionListener, MouseListener, MouseMotionListener, ItemListener{

	/**
	 * Text written by RegularPoly for the current solid and copied to the fields by setTextFields.
	 */
	private String Name,Vertices,Edges,Faces;
	private Panel buttons;
	private Panel buttons1;
	private Panel buttons2;
	private Button b_tetra;
	private Button b_cube;
	private Button b_octa;
	private Button b_dodeca;
	private Button b_icosa;
	private Button b_stop;
	private Button b_move;
	private Button b_faster;
	private Button b_slower;
	private Choice ch_cm;
    
	private double da=4.0*Math.PI/2880.0;//quarter of a degree
	/**
	 * Default spin per 25 ms frame, before speed scaling: 1 degree about x, 1.75 about y and 2.25
	 * about z; the Move button restores these same values.
	 */
	private double ax=4.0*da;
	private double ay=7.0*da;
	private double az=9.0*da;
	/**
	 * Multiplies every angle in run; Faster and Slower scale it by 1.5, while Move and dragging
	 * reset it to 1.
	 */
	private double speed=1.0;

	private Panel data;
	private Panel data1;
	private Panel data2;
	private TextField tf_name;
	private TextField tf_Nf;
	private TextField tf_edges;
   	private TextField tf_vertices;
	private Thread thr;
	private Image ima;
	private Graphics gima;
	private int w,h;
	private Color backColor=new Color(30,8,40);
	private Surface Poly;
	/**
	 * Pauses drawing in run without ending the thread; only pleaseStop ends it.
	 */
	private boolean moving;
	private volatile boolean pleaseStop;
	/**
	 * Last mouse position, so each drag event turns only the distance moved since the previous
	 * event.
	 */
	private int x0,y0;
	
	public void init(){
	
		setBackground(Color.lightGray);
		setFont(new Font("TimesRoman",Font.PLAIN,12));

		setLayout(new BorderLayout());
	
		buttons=new Panel();
		add("South",buttons);
		buttons.setLayout(new GridLayout(2,1));
		buttons1=new Panel();
		buttons.add(buttons1);	
		buttons1.setLayout(new GridLayout(1,5));
		b_tetra=new Button("F=4");
		buttons1.add(b_tetra);
		b_tetra.addActionListener(this);
		b_cube=new Button("F=6");
		buttons1.add(b_cube);
		b_cube.addActionListener(this);
		b_octa=new Button("F=8");
		buttons1.add(b_octa);
		b_octa.addActionListener(this);
		b_dodeca=new Button("F=12");
		buttons1.add(b_dodeca);
		b_dodeca.addActionListener(this);
		b_icosa=new Button("F=20");
		buttons1.add(b_icosa);
		b_icosa.addActionListener(this);

		buttons2=new Panel();
		buttons.add(buttons2);
		buttons2.setLayout(new GridLayout(1,4));	
		b_move=new Button("Move");
		buttons2.add(b_move);
		b_move.addActionListener(this);
		b_faster=new Button("Faster");
		buttons2.add(b_faster);
		b_faster.addActionListener(this);
		b_slower=new Button("Slower");
		buttons2.add(b_slower);
		b_slower.addActionListener(this);
		b_stop=new Button("Stop");
		buttons2.add(b_stop);
		b_stop.addActionListener(this);

		data = new Panel();
		add("North",data);
		data.setLayout(new GridLayout(2,1));
		data1 = new Panel();
		data.add(data1);
		data1.setLayout(new GridLayout(1,2));
		data2 = new Panel();
		data.add(data2);
		data2.setLayout(new GridLayout(1,3));

		tf_name = new TextField(" ",16);
		data1.add(tf_name);
		tf_name.setEditable(false);

		ch_cm=new Choice();
		data1.add(ch_cm);
		ch_cm.addItem(Face.modelName(Face.COLOR));
		ch_cm.addItem(Face.modelName(Face.LIGHT));
		ch_cm.addItem(Face.modelName(Face.METAL));
		ch_cm.addItem(Face.modelName(Face.WIRE));
		ch_cm.addItemListener(this);

		tf_Nf = new TextField("",16);
		data2.add(tf_Nf);
		tf_Nf.setEditable(false);

		tf_edges = new TextField("",16);
		data2.add(tf_edges);
		tf_edges.setEditable(false);

		tf_vertices = new TextField("",16);
		data2.add(tf_vertices);
		tf_vertices.setEditable(false);
		
	
		
		Face.Rojo=1.2;
		Face.Verde=0.3;
		Face.Azul=1.2;

		// Starts with the icosahedron and the COLOR model, which is also the first Choice item, so
		// the shown model matches the Choice.
		Poly=RegularPoly(20);
		
		Poly.setModel(Face.COLOR);
		setTextFields();
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Also labels b_stop with what pressing it will do: "Stop" while moving, "Go" while paused.
	 */
	void setTextFields(){
		tf_name.setText(Name);
		tf_Nf.setText(Faces+"  Faces");
		tf_edges.setText(Edges+"  Edges");
		tf_vertices.setText(Vertices+"  Vertices");
		if(moving){
			b_stop.setLabel("Stop");	
		}else{
			b_stop.setLabel("Go");	
		}
	}

	/**
	 * The image and gima must exist before draw, and the view must be set before anything is
	 * projected. For a 600x400 applet, setView gets (300, 80, 1000) and setScale gets 200.
	 */
	public void start(){
		w=getSize().width;
		h=getSize().height;
		ima=createImage(w,h);
		gima=ima.getGraphics();

		R3.setView(w/2,h/5,(w+h));
		R3.setScale(w/3);
		

		// One frame is drawn now so the first paint has a picture before the thread runs.
		draw();
		repaint();

		pleaseStop=false;
		moving=true;
		setTextFields();
		thr=new Thread(this);
		thr.	start();
	}

	public void stop(){
		// run checks this flag once per pass, so join waits at most about one 25 ms sleep plus one
		// frame.
		pleaseStop=true;
	// to destroy the thread body
		// Waits for the thread to end, so that a quick start() runs only one.
		if(thr!=null){
			try{
				thr.join();
			}catch (InterruptedException e){
			}
		}
	}

	/**
	 * Only copies the buffer; all drawing happens in draw.
	 */
	public void paint(Graphics g){
		g.drawImage(ima,0,0,this);
	}


	public void update(Graphics g){//Avoid flicker (to use when creating the Image ima)
		paint(g);
	}

	/**
	 * Clears the whole buffer with backColor, then lets the Surface draw into it; nothing reaches
	 * the screen until paint or repaint runs.
	 */
	public void draw(){
		gima.setColor(backColor);
		gima.fillRect(0, 0, w, h);	
		Poly.draw(gima,this);
	}

	public void actionPerformed(ActionEvent e) {
		boolean drawit=true;
		// The model is read before a new solid is built and set again afterwards, because
		// RegularPoly returns a fresh Surface.
		int model=Face.model(ch_cm.getSelectedItem());
	
		if (e.getSource()==b_tetra) {
			Poly=RegularPoly(4);
		}else{
			if (e.getSource()==b_cube) {
				Poly=RegularPoly(6);
			}else{
				if (e.getSource()==b_octa) {
					Poly=RegularPoly(8);
				}else{
					if (e.getSource()==b_dodeca) {
						Poly=RegularPoly(12);
					}else{
						if (e.getSource()==b_icosa) {
							Poly=RegularPoly(20);
						}else{
							if (e.getSource()==b_stop) {
								// Only toggles the pause; the angles are kept, so Go resumes the
								// same spin.
								moving=!moving;
								drawit=false;
							}else{
								if (e.getSource()==b_move) {
									drawit=false;
									moving=true;
									speed=1.0;
									ax=4.0*da;
									ay=7.0*da;
									az=9.0*da;
								}else{
									if (e.getSource()==b_faster) {
										drawit=false;
										// Three presses give 1.5^3 = 3.375 times the base rate.
										speed*=1.5;
										moving=true;									
									}else{
										if (e.getSource()==b_slower) {
											drawit=false;
											speed/=1.5;
											moving=true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		Poly.setModel(model);
		setTextFields();
		// Redraws here only when run will not: while paused, or when every angle is zero after a
		// mouse press. For example, pressing Stop and then F=6 shows the cube at once.
		if(drawit){
			if (moving==false
				||ax==0.0&&ay==0.0&&az==0.0) {
				draw();
				repaint();
			}
		}
	}
	
	public void itemStateChanged(ItemEvent e){
		if ((e.getStateChange() == ItemEvent.SELECTED)
			&&(e.getSource()==ch_cm)) {
			int model=Face.model(ch_cm.getSelectedItem());
			Poly.setModel(model);
			setTextFields();
			// As in actionPerformed, the run loop draws the new model while it is moving.
			if (moving==false
				||ax==0.0&&ay==0.0&&az==0.0) {
				draw();         
		      	repaint();
			}
	    }
	}

	/**
	 * Zeroing every angle halts the solid under the pointer while moving stays true; run then
	 * skips drawing until a drag sets new angles.
	 */
	public void mousePressed(MouseEvent e) {
		if(e.getSource()==this){
			x0=e.getX();
			y0=e.getY();
			ax=0.0;
			ay=0.0;
			az=0.0;
		}
	}

	public void mouseReleased(MouseEvent e){
	}

	public void mouseClicked(MouseEvent e){
	}

	public void mouseEntered(MouseEvent e){
	}

	public void mouseExited(MouseEvent e){
	}

	public void mouseMoved(MouseEvent e){
	}	
	
	/**
	 * Vertical motion spins about y and horizontal motion about z, each adding a third of the
	 * previous rate. For example, a 10-pixel move right gives az = 10*da, 2.5 degrees per frame; a
	 * following event with no x change leaves az = 10*da/3.
	 */
	public void mouseDragged(MouseEvent e){
		if(e.getSource()==this){
			moving=true;
			speed=1.0;
			setTextFields();
			ax=0.0;
			ay=da*(e.getY()-y0)+ay/3.0;
			az=da*(e.getX()-x0)+az/3.0;
			x0=e.getX();
			y0=e.getY();
		}
	}

	/**
	 * Only non-zero axes are rotated. Each frame is painted straight through getGraphics rather
	 * than repaint, so it shows at once. The 25 ms sleep runs on every pass, moving or not, which
	 * caps the loop at about 40 frames per second; an interrupt ends the thread.
	 */
	public void run(){
		while(!pleaseStop){
			try{
				if(moving){
					if (ax!=0.0||ay!=0.0||az!=0.0) {
						if(ax!=0.0){
							Poly.rotX(ax*speed);
						}			
						if(ay!=0.0){
							Poly.rotY(ay*speed);
						}			
						if(az!=0.0){
							Poly.rotZ(az*speed);
						}			
						draw();
						Graphics g=getGraphics();
						paint(g);
						g.dispose();
					}
				}
				Thread.sleep(25);
			}catch (InterruptedException e){ 
				return;
			}
		}
	}
	
	/**
	 * Builds the vertex array and the faces, which reference those shared R3 objects, and sets the
	 * four text strings. A q other than 4, 6, 8, 12 or 20 leaves both arrays null and the strings
	 * unchanged.
	 */
	Surface RegularPoly(int q){
		R3[] Q = null;
		Face[] CaraQ=null;
	
		switch(q){
			case 4://Tetrahedron
				Name="Tetrahedron";
				Faces="4";
				Edges="6";
				Vertices="4";
				Q=new R3[q];
				Q[0]=new R3(0.0,0.0,1.0);
				Q[1]=new R3(2.0*Math.sqrt(2.0)/3.0,0.0,
					(-1.0/3.0));
				// Turning Q[1] twice by 120 degrees about z gives the other two base corners, all
				// at z = -1/3. Q[0] and Q[1] both have length 1, since 8/9 + 1/9 = 1.
				Q[2]=Q[1].RotZ(2.0*Math.PI/3.0);
				Q[3]=Q[2].RotZ(2.0*Math.PI/3.0);
				
				CaraQ=new Face[q];
				CaraQ[0]=new Face(Q[0],Q[1],Q[2],Color.red);
				CaraQ[1]=new Face(Q[1],Q[3],Q[2],Color.lightGray);
				CaraQ[2]=new Face(Q[0],Q[2],Q[3],Color.yellow);
				CaraQ[3]=new Face(Q[0],Q[3],Q[1],Color.blue);
			break;
			case 6://Cube
				Name="Cube";
				Faces="6";
				Edges="12";
				Vertices="8";
				// With a = 1/sqrt(3), about 0.577, every corner (±a, ±a, ±a) has length sqrt(3a²)
				// = 1.
				double a=1.0/Math.sqrt(3.0);
				Q=new R3[8];
				Q[0]=new R3(a,a,a);
				Q[1]=new R3(a,-a,a);
				Q[2]=new R3(-a,-a,a);
				Q[3]=new R3(-a,a,a);
				Q[4]=new R3(a,a,-a);
				Q[5]=new R3(a,-a,-a);
				Q[6]=new R3(-a,-a,-a);
				Q[7]=new R3(-a,a,-a);
				CaraQ=new Face[q];
				CaraQ[0]=new Face(Q[0],Q[3],Q[2],Q[1],Color.red);
				CaraQ[1]=new Face(Q[0],Q[1],Q[5],Q[4],Color.yellow);
				CaraQ[2]=new Face(Q[1],Q[2],Q[6],Q[5],Color.blue);
				CaraQ[3]=new Face(Q[2],Q[3],Q[7],Q[6],Color.yellow);
				CaraQ[4]=new Face(Q[3],Q[0],Q[4],Q[7],Color.blue);
				CaraQ[5]=new Face(Q[7],Q[4],Q[5],Q[6],Color.red);
			break;
			case 8://Octahedron
				Name="Octahedron";
				Faces="8";
				Edges="12";
				Vertices="6";
				Q=new R3[6];
				Q[0]=new R3(0.0,0.0,1.0);
				Q[1]=new R3(1.0,0.0,0.0);
				Q[2]=new R3(0.0,1.0,0.0);
				Q[3]=new R3(-1.0,0.0,0.0);
				Q[4]=new R3(0.0,-1.0,0.0);
				Q[5]=new R3(0.0,0.0,-1.0);
				CaraQ=new Face[q];
				CaraQ[0]=new Face(Q[0],Q[1],Q[2],Color.red);
				CaraQ[1]=new Face(Q[0],Q[2],Q[3],Color.lightGray);
				CaraQ[2]=new Face(Q[0],Q[3],Q[4],Color.yellow);
				CaraQ[3]=new Face(Q[0],Q[4],Q[1],Color.blue);
				CaraQ[4]=new Face(Q[5],Q[2],Q[1],Color.yellow);
				CaraQ[5]=new Face(Q[5],Q[3],Q[2],Color.blue);
				CaraQ[6]=new Face(Q[5],Q[4],Q[3],Color.red);
				CaraQ[7]=new Face(Q[5],Q[1],Q[4],Color.lightGray);
			break;
			case 12://Dodecahedron
				Name="Dodecahedron";
				Faces="12";
				Edges="30";
				Vertices="20";
				Q=new R3[20];
				R3 n=new R3(0.0,0.0,1.0);//Direccion Norma
				// a is the edge length of a dodecahedron of circumradius 1, about 0.714.
				// sqrt(c²+sin²b) equals 2 sin 36 degrees, the chord between two points one 72
				// degree turn apart at unit distance from the z axis. Dividing a by it and taking
				// asin gives the tilt gg that puts adjacent vertices of the top ring one edge
				// apart.
				a=4.0/(Math.sqrt(3.0)*(Math.sqrt(5.0)+1.0));
				double b=2.0*Math.PI/5;
				double c=1.0-Math.cos(b);
				double gg=Math.asin(a/Math.sqrt(c*c+Math.sin(b)*Math.sin(b)));
				double ty=2.0*Math.asin(Math.sin(Math.PI/5)*Math.sin(gg));
				
				Q[0]=n.RotY(gg);
				
				// Q[0] to Q[4] form the top ring by 72 degree turns about z. Q[5] to Q[9] form a
				// second ring by tilting Q[0] a further ty and turning it the same way.
				Q[1]=Q[0].RotZ(b);
				Q[2]=Q[1].RotZ(b);
				Q[3]=Q[2].RotZ(b);
				Q[4]=Q[3].RotZ(b);
				Q[5]=Q[0].RotY(ty);
				Q[6]=Q[5].RotZ(b);
				Q[7]=Q[6].RotZ(b);
				Q[8]=Q[7].RotZ(b);
				Q[9]=Q[8].RotZ(b);	
				
				// The solid is centrally symmetric, so each lower vertex Q[10+i] is the opposite
				// of Q[i]; the faces from index 6 on use these mirrored points.
				Q[10]=Q[0].Negative();
				Q[11]=Q[1].Negative();
				Q[12]=Q[2].Negative();
				Q[13]=Q[3].Negative();
				Q[14]=Q[4].Negative();
				Q[15]=Q[5].Negative();
				Q[16]=Q[6].Negative();
				Q[17]=Q[7].Negative();
				Q[18]=Q[8].Negative();
				Q[19]=Q[9].Negative();
				
				CaraQ=new Face[q];
				CaraQ[0]=new Face(Q[0],Q[1],Q[2],Q[3],Q[4],Color.lightGray);
				CaraQ[1]=new Face(Q[0],Q[5],Q[18],Q[6],Q[1],Color.red);
				CaraQ[2]=new Face(Q[1],Q[6],Q[19],Q[7],Q[2],Color.green);
				CaraQ[3]=new Face(Q[2],Q[7],Q[15],Q[8],Q[3],Color.blue);
				CaraQ[4]=new Face(Q[3],Q[8],Q[16],Q[9],Q[4],Color.yellow);
				CaraQ[5]=new Face(Q[4],Q[9],Q[17],Q[5],Q[0],Color.magenta);
				
				CaraQ[6]=new Face(Q[14],Q[13],Q[12],Q[11],Q[10],Color.lightGray);
				CaraQ[7]=new Face(Q[11],Q[16],Q[8],Q[15],Q[10],Color.red);
				CaraQ[8]=new Face(Q[12],Q[17],Q[9],Q[16],Q[11],Color.green);
				CaraQ[9]=new Face(Q[13],Q[18],Q[5],Q[17],Q[12],Color.blue);
				CaraQ[10]=new Face(Q[14],Q[19],Q[6],Q[18],Q[13],Color.yellow);
				CaraQ[11]=new Face(Q[10],Q[15],Q[7],Q[19],Q[14],Color.magenta);
			break;
			case 20://Icosahedron
				
				Name="Icosahedron";
				Faces="20";
				Edges="30";
				Vertices="12";
				Q=new R3[12];
				Q[0]=new R3(0.0,0.0,1.0);
				
				// The asin argument is half the edge length of an icosahedron of circumradius 1,
				// so a is the central angle between adjacent vertices, about 63.4 degrees. Tilting
				// the pole by a and turning by 72 degrees gives the upper ring Q[1] to Q[5].
				a=2.0*Math.asin(2.0*Math.sqrt(2.0)/Math.sqrt(5.0+Math.sqrt(5.0))/2.0);
				b=2.0*Math.PI/5;
				Q[1]=Q[0].RotY(a);
				Q[2]=Q[1].RotZ(b);
				Q[3]=Q[2].RotZ(b);
				Q[4]=Q[3].RotZ(b);
				Q[5]=Q[4].RotZ(b);

				// Q[6] to Q[10] mirror the upper ring through the origin, and Q[11] is the bottom
				// pole.
				Q[6]=Q[1].Negative();
				Q[7]=Q[2].Negative();
				Q[8]=Q[3].Negative();
				Q[9]=Q[4].Negative();
				Q[10]=Q[5].Negative();
				Q[11]=Q[0].Negative();
				CaraQ=new Face[q];
				CaraQ[0]=new Face(Q[0],Q[1],Q[2],Color.red);
				CaraQ[1]=new Face(Q[0],Q[2],Q[3],Color.lightGray);
				CaraQ[2]=new Face(Q[0],Q[3],Q[4],Color.yellow);
				CaraQ[3]=new Face(Q[0],Q[4],Q[5],Color.blue);
				CaraQ[4]=new Face(Q[0],Q[5],Q[1],Color.magenta);//Arriba
				CaraQ[5]=new Face(Q[1],Q[9],Q[2],Color.blue);
				CaraQ[6]=new Face(Q[2],Q[10],Q[3],Color.magenta);
				CaraQ[7]=new Face(Q[3],Q[6],Q[4],Color.red);
				CaraQ[8]=new Face(Q[4],Q[7],Q[5],Color.lightGray);
				CaraQ[9]=new Face(Q[5],Q[8],Q[1],Color.yellow);//Faces superiores
				CaraQ[10]=new Face(Q[6],Q[7],Q[4],Color.magenta);
				CaraQ[11]=new Face(Q[7],Q[8],Q[5],Color.red);
				CaraQ[12]=new Face(Q[8],Q[9],Q[1],Color.lightGray);
				CaraQ[13]=new Face(Q[9],Q[10],Q[2],Color.yellow);
				CaraQ[14]=new Face(Q[10],Q[6],Q[3],Color.blue);
				CaraQ[15]=new Face(Q[11],Q[10],Q[9],Color.red);
				CaraQ[16]=new Face(Q[11],Q[9],Q[8],Color.magenta);
				CaraQ[17]=new Face(Q[11],Q[8],Q[7],Color.blue);
				CaraQ[18]=new Face(Q[11],Q[7],Q[6],Color.yellow);
				CaraQ[19]=new Face(Q[11],Q[6],Q[10],Color.lightGray);
			break;
		}
		return new Surface(Q, CaraQ);
	}
}
