/*
 * Draws a fixed text and box, echoes each key event with a running count and key code, and on the
 * F key tries to write a small text file into the user's home directory, showing success or the
 * error message below.
 */
package ch.galsavan.applettest;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.FilePermission;
import java.io.FileWriter;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;

public class TestApplet extends Applet implements KeyListener {
    private static final long serialVersionUID = -7501325849752333210L;
    /**
     * Shared by all three key handlers, so one keystroke usually raises it by three (pressed,
     * typed, released).
     */
    int keyCount = 0;
	
	public void init() {
		super.init();
		// Without this registration the applet receives no key events.
		addKeyListener(this);
	}

	
	public void paint(Graphics g) {
		g.drawString("Dies ist ein Test.", 20, 30);
		g.draw3DRect(10, 40, 80, 50, true);
	}

	
	public void keyPressed(KeyEvent e) {
		Graphics g = this.getGraphics();
		keyCount++;
		g.setColor(Color.white);
		// Blanks the band around baseline 120 so new text does not overdraw the old; keyReleased
		// reuses this band.
		g.fillRect(9, 108, 180, 15);
		g.setColor(Color.blue);
		int taste = e.getKeyCode();
		g.drawString("Taste gedrückt: " + keyCount + " " + taste, 10, 120);
		// The F key tries to write a file into the user's home directory
		if (taste == KeyEvent.VK_F) {
		    try {
                // Runs the write with the applet's own permissions; a denied check or I/O failure
                // reaches the catch below.
                AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
                    
                    @Override
                    public Object run() throws Exception {
                        SecurityManager sm = System.getSecurityManager();
                        String datei = System.getProperty("user.home") +
                        System.getProperty("file.separator") + "Test_1.txt";
                        // Throws SecurityException before the file is opened if write access is
                        // not granted.
                        sm.checkPermission(new FilePermission(datei, "write"));
                        FileWriter fw = new FileWriter(datei);
                        fw.write("Ich schreibe etwas als Applet!\n");
                        fw.close();    
                        return null;
                    }
                });
		        g.setColor(Color.green);
		        g.drawString("Ich als Applet konnte schreiben!", 10, 160);
		    }
		    catch ( Exception ex ) {
	            g.setColor(Color.red);
	            g.drawString("Fehler:" + ex.getMessage(), 10, 160);
		    }
		}	
	}
		

 
	public void keyReleased(KeyEvent e) {
		Graphics g = this.getGraphics();
		keyCount++;
		g.setColor(Color.white);
		g.fillRect(9, 108, 180, 15);
		g.setColor(Color.green);
		g.drawString("Taste losgelassen: " + keyCount + " " + e.getKeyCode(), 10, 120);
	}
		

	public void keyTyped(KeyEvent e) {
		Graphics g = this.getGraphics();
		keyCount++;
		g.setColor(Color.white);
		// Typed events use their own row, and their key code is VK_UNDEFINED, shown as 0.
		g.fillRect(9, 128, 180, 15);
		g.setColor(Color.magenta);
		g.drawString("Taste getippt: " + keyCount + " " + e.getKeyCode(), 10, 140);
	}

}
