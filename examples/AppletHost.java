// A stand-in for the applet host (a browser's Java plug-in or appletviewer) and the page's script.
// Arguments name=value are the applet's parameters, as <param> tags give them; the others are the
// objects that the script hands to storeObject and gets back with retrieveObject.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.drarenia.mercury.export.runtime.MercuryApplet;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub
{
	private final Map<String, String> params = new HashMap<String, String>();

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

	public String getParameter(String name)
	{
		return params.get(name);
	}

	public AppletContext getAppletContext()
	{
		return null;
	}

	public void appletResize(int width, int height)
	{
	}

	public static void main(String[] args)
	{
		AppletHost host = new AppletHost();
		List<String> objects = new ArrayList<String>();

		for (String arg : args)
		{
			int eq = arg.indexOf('=');
			if (eq > 0)
				host.params.put(arg.substring(0, eq), arg.substring(eq + 1));
			else
				objects.add(arg);
		}

		MercuryApplet applet = new MercuryApplet();
		applet.setStub(host);
		applet.init();
		applet.start();

		for (String obj : objects)
		{
			Object key = applet.storeObject("obj", obj);
			System.out.println("object " + obj + ", key " + key + ", retrieved " + applet.retrieveObject(key));
		}
	}
}
