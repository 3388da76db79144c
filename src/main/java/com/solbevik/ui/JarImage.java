package com.solbevik.ui;

import com.solbevik.io.file.JarFile;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class is a component that shows a PNG image of the jar, found by its
 * name without the extension.
 */
public class JarImage extends Component {
	private Image img;

	public JarImage(String name) throws IOException {
		InputStream in = new JarFile(name + ".png").getAsInputStream();
		if (in == null) {
			throw new IOException("Image not found: " + name);
		}
		img = Image.createImage(in);
		in.close();
	}

	public int getWidth() {
		return img.getWidth();
	}

	public int getHeight() {
		return img.getHeight();
	}

	public void paint(Graphics g) {
		if (isVisible) {
			g.drawImage(img, getX(), getY(), Graphics.TOP | Graphics.LEFT);
		}
	}
}
