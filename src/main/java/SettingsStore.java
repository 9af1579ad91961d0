/*
 * Keeps settings as lowercase string keys mapped to byte arrays in two parallel vectors, and
 * stores them in one record store as alternating key and value records. load fills the vectors
 * from the store, the put methods change only memory, and save writes everything back. Integers
 * carry a fifth checksum byte that getInt checks.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Class that stores and retrieves the configuration from MIDlet RecordStore.
 *
 */

public class SettingsStore {

	public static String storeName="RMS.V500";
	public static Vector keys = new Vector();
	public static Vector values = new Vector();

	public static void setStoreName(String newStoreName) {
		storeName = newStoreName;
	}

	public static boolean exists() {
		String[] names = RecordStore.listRecordStores();
		if (names == null) return false;
		for ( int i = 0; i < names.length; i++ ) {
			if (storeName.equals(names[i] ) ) return true;
		}
		return false;
	}

	public static boolean load() {
		if (!exists()) return false;
		try {

			RecordStore store = RecordStore.openRecordStore( storeName, true );
			int n = store.getNumRecords();
			// Records come in pairs: pair i has its key at id 2i+1 and its value at id 2i+2, so 6
			// records give 3 settings, the first at ids 1 and 2. putBytes lowercases each key
			// again.
			for ( int i = 0; i < n>>1; ++i ) {
				SettingsStore.putBytes(new String(store.getRecord( (i<<1) + 0 + 1)), store.getRecord( (i<<1) +1 + 1));
			}
			store.closeRecordStore();
			return true;

		} catch (Exception e) {
			return false;
		}
	}

	public static void save() {
		RecordStore store = null;
		try {

			store = RecordStore.openRecordStore( storeName, true );
			byte[] b;
			int n = store.getNumRecords();
			// Pairs already in the store are overwritten in place, then the remaining keys are
			// appended: with 6 records and 5 keys, pairs 0 to 2 are set and keys 3 and 4 are added
			// as ids 7 to 10.
			for ( int i = 0; i < n/2; ++i ) {
				b = ((String)keys.elementAt(i)).getBytes();
				store.setRecord((i*2)+0+1,b,0,b.length);
			b = (byte[])(values.elementAt(i));
			store.setRecord( (i*2)+1+1,b,0,b.length);
			}
			for ( int i = 0; i < keys.size()-n/2; ++i ) {
				b = ((String)keys.elementAt(i+n/2)).getBytes();
				store.addRecord(b,0,b.length);
			b = (byte[])(values.elementAt(i+n/2));
			store.addRecord(b,0,b.length);
			}
			store.closeRecordStore();

		} catch (Exception e) {
			System.out.println(e);
			try { store.closeRecordStore(); } catch (Exception ex) {}
		}
	}

	public static byte[] getBytes(String key) {
		int i;
		key=key.toLowerCase();
		for (i=0; i<keys.size(); i++) {
			if (((String) keys.elementAt(i)).equals(key)) {
				return (byte[]) values.elementAt(i);
			}
		}
		return null;
	}


	public static String getString(String key) {
		byte[] b = getBytes(key);
		if (b != null) return new String(b);
		return null;
	}

	public static int getInt(String key) {
                int value = 0;
		byte[] b = getBytes(key);
 		if (b!=null) {
               	    value = ((b[0]<0 ? b[0]+256 : b[0])<<24)
                            + ((b[1]<0 ? b[1]+256 : b[1])<<16)
                            + ((b[2]<0 ? b[2]+256 : b[2])<<8)
                            + ((b[3]<0 ? b[3]+256 : b[3])<<0);
                    // The checksum is rebuilt from the low nibble of each byte of the value; if it
                    // differs from the stored fifth byte, 0 is returned.
                    if ((15-(value>>24&15) 
                        + 64-(value>>16&15) 
                        + 32-(value>>8&15) 
                        + 15-(value>>0&15)) 
                        !=    (b[4]<0 ? b[4]+256 : b[4])) {
                        System.out.println("CRC-fail in variable '" + key + "'");
                        return 0;
                    } else return value;
                }
                else return 0;
	}


	public static void putString(String key, String value) {
		SettingsStore.putBytes(key,value.getBytes());
	}

	public static void putInt(String key, int value) {
		byte[] b = new byte[5];

		// Bytes are stored big-endian. Each checksum term lies between its constant minus 15 and
		// the constant, so the sum stays between 66 and 126 and fits in one byte; value 0 gives
		// 126.
		b[0] = (byte)(value>>24&0xFF);
		b[1] = (byte)(value>>16&0xFF);
		b[2] = (byte)(value>>8&0xFF);
		b[3] = (byte)(value>>0&0xFF);
		// Checksum byte over the low nibbles
            	b[4] = (byte)(((15-(b[0]&15)
                            + 64-(b[1]&15)
                            + 32-(b[2]&15) 
                            + 15-(b[3]&15))&255));

		SettingsStore.putBytes(key,b);
	}

	public static void putBytes(String key, byte[] value) {
		int i;
		key=key.toLowerCase();
		// An existing key is replaced where it is, so it keeps its position and therefore its
		// record pair in save.
		for (i=0; i<keys.size(); i++) {
			if (((String) keys.elementAt(i)).equals(key)) {
				values.setElementAt(value,i);
			return;
			}
		}
		keys.addElement(key);
		values.addElement(value);
	}

}
