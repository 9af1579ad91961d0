/*
 * Loads key/value text pairs from a UTF-16 little-endian resource into two parallel vectors and
 * looks up values by key. get and getInt search only what load has stored, so load must run first.
 */
import java.io.DataInputStream;
import java.util.Vector;

/**
 * The language class. Reads from language.txt, which is opened as stream.
 */
public class LanguageText {

	public static Vector keys=new Vector();
	public static Vector values=new Vector();


	public static void load() {
		DataInputStream data = null;
		try {
			String sourceFile = "/res/language.txt";
			data=new DataInputStream(sourceFile.getClass().getResourceAsStream(sourceFile));
			// readUnsignedShort reads big-endian, so the little-endian byte order mark FF FE
			// arrives here as 0xFFFE.
			int b = data.readUnsignedShort();

			String tmp="";
			// The file must start with a UTF-16 little-endian byte order mark
			if (b==0xFFFE) {
				boolean donereading = false;

				while (!donereading) {
					String s = "";
					Character c1 = null;
					boolean linedone = false;
					while (!linedone) {
						try {
							Character c0 =
									new Character((char) ( data.readUnsignedByte() + (data.readUnsignedByte()<<8) ) );

							// c1 holds the previous character, so a line ends only on a carriage
							// return followed by a line feed; a lone \r or \n is simply left out
							// of the line.
							if (c1 == null) c1 = c0;

							if ((c0.charValue() != '\n') && (c0.charValue() != '\r')) {
								// A written "\n" becomes a line break
								if ((c0.charValue() == 'n') && s.length() > 0 && s.charAt(s.length()-1) == '\\') {
									s = s.substring(0, s.length()-1);
									s += "\n";
								}
								else
									s += c0;
							}

							if ((c0.charValue() == '\n') && c1.charValue() == '\r')
								linedone = true;
							c1 = c0;
						}
						catch (Exception e) {
							// The end of the stream throws, which ends both loops; the line read
							// so far is still parsed below.
							linedone =  true;
							donereading =  true;
						}
					}
					if (s!=null) {
						tmp = s;
						tmp = tmp.trim();
						if (!tmp.equals("")) {
							String key = tmp.substring(0, tmp.indexOf("=")).trim();
							String value = tmp.substring(tmp.indexOf("=")+1, tmp.length()).trim();
							// Removes the first and last character of the value, so a line key =
							// "text" stores text.
							value = value.substring(1, value.length()-1);
 
							keys.addElement(key);
							values.addElement(value);
						}
            tmp=null;
					}
				}
			}
			else {
				System.out.println("Not a valid UNICODE file.");
			}
		}
		catch (Exception e) {
		System.out.println(e);
	    }
		finally {
			try { data.close(); } catch (Exception e) {}
		}
	}

	public static String get(String key) {
		int i;
		int length=keys.size();

		for (i=0; i<length; i++) {
			if (((String) keys.elementAt(i)).equals(key)) {
				if (values.elementAt(i)==null) {
					System.out.println("Could not find '"+key+"'");
				}
		return (String) values.elementAt(i);
			}
		}
		System.out.println("Could not find '"+key+"'");
    		// An unknown key is returned as it is, so missing text shows the key itself rather
    		// than null.
    		return key;
	}

	public static int getInt(String key) {
    		
		String value =get(key);
		try {
			return Integer.parseInt(value);
		}
		catch (Exception e) {
		    return 0;
		}
	}
}
