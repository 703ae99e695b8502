/*
 * tests of MercuryApplet's debug output, boolean parameter parsing and object storing. System.out
 * is swapped for an in-memory buffer before each test and put back after, so assertions can read
 * what the applet printed. hosted builds an applet behind an anonymous stub that serves name,
 * value pairs and runs init; onVm first sets the java.vendor and java.version system properties,
 * so the applet sees the VM the test chooses.
 */
package com.drarenia.mercury.export.runtime;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MercuryAppletTest
{
	/**
	 * holds everything printed during one test; JUnit 4 makes a new instance per test method, so
	 * each test starts with an empty buffer.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream realOut = System.out;

	@Before
	public void captureOut()
	{
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreOut()
	{
		// put back so later tests and the runner print to the real console.
		System.setOut(realOut);
	}

	//sets up the applet as its host does, serving the given name, value pairs as its parameters
	private static MercuryApplet hosted(final String... params)
	{
		MercuryApplet applet = new MercuryApplet();
		applet.setStub(new AppletStub()
		{
			public boolean isActive()
			{
				return true;
			}

			public URL getDocumentBase()
			{
				return null;
			}

			public URL getCodeBase()
			{
				return null;
			}

			public AppletContext getAppletContext()
			{
				return null;
			}

			public void appletResize(int width, int height)
			{
			}

			public String getParameter(String name)
			{
				// the pairs sit as name at an even index and value right after it; a name given
				// twice returns its first value, and an unknown name gives null.
				for (int i = 0; i < params.length; i += 2)
					if (params[i].equals(name))
						return params[i + 1];
				return null;
			}
		});
		// init reads its parameters through the stub, so setStub must come before it.
		applet.init();
		return applet;
	}

	@Test
	public void initReadsDebugParameter()
	{
		// "TRUE" in capitals still turns output on, and the applet with no debug parameter prints
		// nothing, so the buffer holds only "shown".
		hosted("debug", "TRUE").OutputDebugString("shown");
		hosted().OutputDebugString("hidden");
		assertEquals("shown", out.toString());
	}

	@Test
	public void booleanParamHackParsesWarnsAndFallsBack()
	{
		MercuryApplet applet = hosted("debug", "true");
		assertTrue(applet.booleanParamHack("True", false, "paint", "visible"));
		// an unreadable value gives false here even though the default is true, and it prints a
		// warning.
		assertFalse(applet.booleanParamHack("yes", true, "paint", "visible"));
		assertTrue(out.toString().contains("'yes' does not equal 'true' or 'false'"));
		assertTrue(applet.booleanParamHack(null, true, "paint", "visible"));
		assertTrue(out.toString().contains("Error in paint(): 'visible' parameter is not a boolean"));
		assertTrue(hosted().booleanParamHack(null, true, "paint", "visible"));
	}

	@Test
	public void storeAndRetrievePassObjectsThroughOnThisVm()
	{
		MercuryApplet applet = hosted();
		Object obj = new Object();
		Object key = applet.storeObject("btn", obj);
		// on the VM running the tests the key is the object itself.
		assertSame(obj, key);
		assertSame(obj, applet.retrieveObject(key));
	}

	//the first call on a fresh applet checks, and caches, the VM it is told it runs on
	private static MercuryApplet onVm(String vendor, String version)
	{
		System.setProperty("java.vendor", vendor);
		System.setProperty("java.version", version);
		return hosted();
	}

	@Test
	public void objectTableIsUsedOnlyOnVmsThatNeedIt()
	{
		String vendor = System.getProperty("java.vendor"), version = System.getProperty("java.version");
		Object first = new Object(), second = new Object();
		try
		{
			// this vendor and version get string keys made of the prefix, an underscore and a
			// count that starts at 0.
			MercuryApplet applet = onVm("Sun Microsystems Inc.", "1.3.1_03");
			assertEquals("btn_0", applet.storeObject("btn", first));
			assertEquals("btn_1", applet.storeObject("btn", second));
			assertSame(first, applet.retrieveObject("btn_0"));
			assertSame(second, applet.retrieveObject("btn_1"));
			Object key = null;
			// after the loop, key holds the key of the last of nine more stores; storing under the
			// prefix "btn1" must not replace that entry.
			for (int i = 2; i <= 10; i++)
				key = applet.storeObject("btn", second);
			applet.storeObject("btn1", first);
			assertSame(second, applet.retrieveObject(key));
			// a newer build from that vendor passes objects through again, while another vendor's
			// fresh applet uses the table and starts counting at 0.
			assertSame(first, onVm("Sun Microsystems Inc.", "1.3.1_02").storeObject("btn", first));
			assertEquals("btn_0", onVm("Other Vendor", "1.4.0").storeObject("btn", first));
		}
		finally
		{
			// restored so later tests see the real VM.
			System.setProperty("java.vendor", vendor);
			System.setProperty("java.version", version);
		}
	}
}
