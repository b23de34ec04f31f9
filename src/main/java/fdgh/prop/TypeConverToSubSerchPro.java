/*
 * Loads infoTypeClass.properties from the classpath root and maps an info-type class key to a
 * table name through getInfoTypeClassTableName, which returns null for an unknown key.
 */
package fdgh.prop;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TypeConverToSubSerchPro
{
	Properties properties = new Properties();

	public static TypeConverToSubSerchPro getInstance()
	{
		// Each call builds a new instance and reloads the file, replacing the static field.
		pro = new TypeConverToSubSerchPro();
		return pro;
	}

	private Properties getProperties()
	{
		return properties;
	}

	private TypeConverToSubSerchPro()
	{
		try
		{
			InputStream in = getClass().getResourceAsStream("/infoTypeClass.properties");
			try
			{
				this.properties.load(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public String getInfoTypeClassTableName(String infoTypeClass)
	{
		return this.properties.getProperty(infoTypeClass);
	}

	private static TypeConverToSubSerchPro pro;
}
