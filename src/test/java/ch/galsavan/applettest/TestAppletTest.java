/*
 * JUnit tests that show a TestApplet in a Frame, send it synthetic key events and check its
 * drawing by scanning screen captures for exact colours. Each test gets a fresh applet and frame:
 * the Before method initialises and shows them, and the After method disposes the frame. The two
 * F-key tests also point user.home at a temporary folder and install a custom Policy and
 * SecurityManager.
 */
package ch.galsavan.applettest;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.security.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class TestAppletTest {
	@Rule public TemporaryFolder home = new TemporaryFolder();
	TestApplet applet = new TestApplet();
	Frame frame = new Frame();
	Robot robot;

	@Before
	public void show() throws Exception {
		robot = new Robot();
		applet.init();
		frame.add(applet);
		frame.setSize(600, 220);
		frame.setVisible(true);
		// Waiting for the event queue to drain and then pausing lets the frame paint before any
		// capture is taken.
		robot.waitForIdle();
		robot.delay(500);
	}

	@After
	public void close() {
		// Removing the security manager keeps one test's restrictions from reaching later tests.
		System.setSecurityManager(null);
		frame.dispose();
	}

	void key(int id, int code, char c) {
		applet.dispatchEvent(new KeyEvent(applet, id, 0, 0, code, c));
	}

	// is the colour c drawn in the applet's rows y to y + h?
	boolean drawn(Color c, int y, int h) {
		// Flushing pending drawing first keeps the capture from missing the latest paint.
		Toolkit.getDefaultToolkit().sync();
		Point p = applet.getLocationOnScreen();
		BufferedImage shot = robot.createScreenCapture(new Rectangle(p.x, p.y + y, 550, h));
		// The index walks the 550-pixel-wide capture row by row, so i = 1101 reads x 1, y 2.
		for (int i = 0; i < 550 * h; i++)
			if (shot.getRGB(i % 550, i / 550) == c.getRGB()) return true;
		return false;
	}

	@Test
	public void paint() {
		assertTrue(drawn(Color.black, 18, 14));
		assertTrue(drawn(Color.black, 85, 8));
	}

	@Test
	public void keys() {
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a');
		assertTrue(drawn(Color.blue, 108, 15));
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a');
		assertTrue(drawn(Color.green, 108, 15));
		assertFalse(drawn(Color.blue, 108, 15));
		key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a');
		assertTrue(drawn(Color.magenta, 128, 15));
		assertEquals(3, applet.keyCount);
	}

	File pressF(boolean mayWrite) {
		System.setProperty("user.home", home.getRoot().getPath());
		Policy.setPolicy(new Policy() {
			public boolean implies(ProtectionDomain d, Permission p) {
				// Every permission is granted except a FilePermission whose actions include write,
				// which is allowed only when mayWrite is true.
				return mayWrite || !(p instanceof FilePermission && p.getActions().contains("write"));
			}
		});
		System.setSecurityManager(new SecurityManager());
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F, 'f');
		return new File(home.getRoot(), "Test_1.txt");
	}

	@Test
	public void fWrites() throws Exception {
		File f = pressF(true);
		assertEquals("Ich schreibe etwas als Applet!\n", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		assertTrue(drawn(Color.green, 148, 16));
	}

	@Test
	public void fRefused() {
		assertFalse(pressF(false).exists());
		assertTrue(drawn(Color.red, 148, 16));
	}
}
