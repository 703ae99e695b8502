package com.drarenia.mercury.export.runtime;

import java.applet.Applet;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class MercuryApplet extends Applet 
{
	protected boolean		debug;
	private Hashtable		objectTable;
	private Hashtable		objectTableKeys;
	private Boolean			useObjectTable;

	public void OutputDebugString(Object obj)
	{
		if(debug) System.out.print(obj);
	}

	protected boolean booleanParamHack(String param, boolean defaultVal, String strcallingfunc, String strparam)
	{
		boolean retVal = defaultVal;

		try
		{
			if (debug && !param.equals("true") && !param.equals("false"))
				OutputDebugString("booleanParamHack(): '" + param + "' does not equal 'true' or 'false'\n");
			
			// An absent parameter keeps the default; any other value than "true", in any case, parses to false.
			if (param != null) retVal = (new Boolean(param)).booleanValue();
		}
		catch (Exception e)
		{
			System.out.println("Error in " + strcallingfunc + "(): '" + strparam + "' parameter is not a boolean");
		}

		return retVal;
	}

	//internal inner class used to extract version of virtual machine
	class JavaVersion
	{
		String vendor = "";
		int version_n1 = 0;
		int version_n2 = 0;
		int version_n3 = 0;
		int version_n4 = 0;

		JavaVersion()
		{
			String str_version = "";
			StringTokenizer st = null;

			try
			{
				vendor = System.getProperty("java.vendor");
				str_version = System.getProperty("java.version");

				if (debug)
				{
					System.out.println("MercuryApplet.JavaVersion()");
					System.out.println("\tjava.version = " + str_version);
					System.out.println("\tjava.vendor = " + vendor);
				}

				//Version string has '.' and '_' separators.
				st = new StringTokenizer(str_version, "._");
				if (st.hasMoreTokens())
					version_n1 = (new Integer(st.nextToken())).intValue();

				if (st.hasMoreTokens())
					version_n2 = (new Integer(st.nextToken())).intValue();

				if (st.hasMoreTokens())
					version_n3 = (new Integer(st.nextToken())).intValue();

				if (st.hasMoreTokens())
					version_n4 = (new Integer(st.nextToken())).intValue();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	//check if we need to use object table on this virtual machine
	private void checkUseObjectTable()
	{
		// Starts as true, so an exception during the check leaves the table in use.
		useObjectTable = new Boolean(true);

		try
		{
			JavaVersion jv = new JavaVersion();

			//use the table for Sun 1.3.1 after update 2, or for any x.4.0 version string
			if ((jv.vendor.toLowerCase().startsWith("sun") 
					&& jv.version_n1 == 1 && jv.version_n2 == 3 && jv.version_n3 == 1 && jv.version_n4 > 2)
				||jv.version_n2 == 4 && jv.version_n3 == 0)
			{
				if (debug)
					System.out.println("Using Object table because Java Version: " + jv.vendor + " " + jv.version_n1 + "." + jv.version_n2 + "." + jv.version_n3 + "_" + jv.version_n4 + ".");
			}
			else
			{
				if (debug)
					System.out.println("Not using Object table because Java Version: " + jv.vendor + " " + jv.version_n1 + "." + jv.version_n2 + "." + jv.version_n3 + "_" + jv.version_n4 + ".");
				useObjectTable = new Boolean(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//init reads the debug flag from the applet parameters
	public void init()
	{                
		debug = (getParameter("debug") != null) && getParameter("debug").equalsIgnoreCase("true");
	}

	//retrieve item from table or return object if table not used
	public Object retrieveObject(Object key)
	{
		Object retObj = "";

		try
		{
			if (useObjectTable == null)
				checkUseObjectTable();

			// Before the first check, null means the VM has not been tested yet; the result is
			// cached for all later calls.
			if (!useObjectTable.booleanValue())
				retObj = key;
			else
				retObj = objectTable.get((String)key);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return retObj;
	}

	//store item in table or return object if table not used
	public Object storeObject(String objName, Object obj)
	{
		Object retVal = "";

		try
		{
			if (useObjectTable == null)
				checkUseObjectTable();

			if (!useObjectTable.booleanValue())
				retVal = obj;
			else
			{
				if (objectTableKeys == null)
					objectTableKeys = new Hashtable();

				if (objectTable == null)
					objectTable = new Hashtable();
				
				// Names are numbered from 0 after a '_', e.g. storing twice under "btn" returns
				// "btn_0" and then "btn_1", so "btn" stored eleven times and "btn1" never share a key.
				int iNum = 0;
				Object objVal = objectTableKeys.get(objName);

				if (objVal != null)
				{
					iNum = ((Integer) objVal).intValue();
					iNum++;
				}

				objectTableKeys.put(objName, new Integer(iNum));

				// The returned key, not the object, is what callers must pass to retrieveObject.
				objName = objName + "_" + iNum;
				objectTable.put(objName, obj);
				retVal = objName;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return retVal;
	}
}
