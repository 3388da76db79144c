package com.daltelor.mobile.ui.core;
import org.junit.Test;
import com.daltelor.mobile.Phone;
import javax.microedition.lcdui.*;
import java.awt.image.BufferedImage;
public class ScratchPaintTest {
	@Test public void paint() throws Exception {
		Phone.start();
		Image bg = Image.createImage("/images/1.png"), hi = Image.createImage("/images/14.png"), arrow = Image.createImage("/images/7.png"), alertImg = Image.createImage("/images/4.png");
		System.out.println("tb " + bg.getWidth() + "x" + bg.getHeight()+" alert "+alertImg.getWidth()+"x"+alertImg.getHeight());
		Image out = Image.createImage(240, 320);
		Graphics g = out.getGraphics();
		g.setColor(0x3187cd); g.fillRect(0,0,240,320);
		CustomTextField f = new CustomTextField("username",(byte)5,null,35,255,10,10,bg.getWidth(),bg.getHeight(),bg,true,true,hi,-1,(byte)0);
		f.requestFocus();
		for (int i = 0; i < 12; i++) { f.keyPressed('4'); f.keyPressed('0'); f.keyPressed('2'); f.keyPressed(-4);} 
		f.keyPressed('#');
		f.paint(g);
		CustomTextField p = new CustomTextField("password",(byte)5,null,35,255,10,50,bg.getWidth(),bg.getHeight(),bg,true,true,hi,-1,(byte)1);
		p.keyPressed('2'); p.keyPressed('3'); 
		p.paint(g);
		CustomTextBox b = new CustomTextBox("comment_text",(byte)6,null,1024,0,10,90,bg.getWidth(),60,null,true,true,null,0x0000ff,(byte)0,arrow,true,0xfba836);
		b.requestFocus();
		for (int i = 0; i < 60; i++) { b.keyPressed('5'); b.keyPressed(-4); b.keyPressed('6'); b.keyPressed('0');} 
		System.out.println("typed up "+b.canBeScrolledMoreUp()+" down "+b.canBeScrolledMoreDown()+" len "+b.getText().length());
		b.keyPressed(-1); b.keyPressed('#');
		b.paint(g);
		CustomTextBox a = new CustomTextBox("ALERT",(byte)6,"Please enter a value in the textbox. This is a long alert message that goes on and on to wrap over lines.",1024,128,(240-alertImg.getWidth())/2,170,alertImg.getWidth(),alertImg.getHeight(),alertImg,false,true,alertImg,255,(byte)1,"Ok",null,arrow,true);
		a.requestFocus(); a.paint(g);
		int[] rgb = new int[240*320]; out.getRGB(rgb,0,240,0,0,240,320);
		BufferedImage bi = new BufferedImage(240,320,BufferedImage.TYPE_INT_RGB); bi.setRGB(0,0,240,320,rgb,0,240);
		javax.imageio.ImageIO.write(bi,"png",new java.io.File("/tmp/scratch/paint.png"));
		BufferedImage z = new BufferedImage(360,300,BufferedImage.TYPE_INT_RGB); java.awt.Graphics2D zg=z.createGraphics(); zg.drawImage(bi.getSubimage(150,85,90,75),0,0,360,300,null);
		javax.imageio.ImageIO.write(z,"png",new java.io.File("/tmp/scratch/crop.png"));
		System.out.println("up " + b.canBeScrolledMoreUp()+" down "+b.canBeScrolledMoreDown()+" arrow "+arrow.getWidth()+"x"+arrow.getHeight());
	}
}
