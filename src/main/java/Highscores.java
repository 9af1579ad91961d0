/*
 * Keeps a ten-entry table of names and scores in memory and saves it per slot in a record store
 * named recordPrefix plus the slot number. load fills the names and scores arrays from a store,
 * save writes them back as ten 13-byte records, and qualifies and add both reload the slot before
 * they compare or insert. All slots share the same arrays, so the last load decides what the table
 * holds; add changes only memory until save runs.
 */
import javax.microedition.rms.RecordStore;

/**
 * Class that controls and stores the highscores. Contains methods to load and save the highscores.
 */
public class Highscores {

	public String recordPrefix = "Highscore_K";
	public static String recordName = "Highscore_MS";

	/**
	 * Contains names and scores
	 */
	public String[] names = new String[]{"Alpina", "Rick", "Joe", "Bill", "John", "Luke", "Bruce", "Eddie", "George", "Will"};
	public String[] scores = new String[]{"1000", "900", "800", "700", "600", "500", "500", "400", "300", "200"};

	/** 
	 * template default highscore strings
	 */

	public static String[] defaultNames = new String[]{"Alpina", "Rick", "Joe", "Bill", "John", "Luke", "Bruce", "Eddie", "George", "Will"};
	public static String[] defaultScores = new String[]{"1000", "900", "800", "700", "600", "500", "500", "400", "300", "200"};

	/**
	 * Each load writes into the same arrays, so after construction they hold what the load of slot
	 * 8 left there.
	 */
	public Highscores() {
		load(0);
		load(1);
		load(2);
		load(3);
		load(4);
		load(5);
		load(6);
		load(7);
		load(8);
	}

	// Load Highscore from RMS
	public boolean load( int store ) {

		int i;
   		byte[] record;
		recordName = recordPrefix + store;

		RecordStore currScoreStore = null;
		try {
        		currScoreStore = RecordStore.openRecordStore(recordName, false);
    		} catch(Exception e) {
			// If the store cannot be opened, for example because it was never saved, the table is
			// reset to the default entries.
			for (int x = 0; x < names.length; ++x) {
				names[x] = defaultNames[x];
				scores[x] = defaultScores[x];
	   		}
			return false;
	    	}

	    	int num = 0;
		try
		{
	        num = currScoreStore.getNumRecords();
		}
		catch(Exception e)
		{
			return false;
		}


   		record = new byte[13];

        	// Only a store with exactly ten records is read; any other count leaves the arrays
        	// unchanged but still returns true.
        	if(num == 10) {
			try {
	            		for(i=0; i<num; i++) {
	               			currScoreStore.getRecord(i+1, record, 0); // fetch from RecordStore
		               	names[i] = "";
		                    for(int j=0; j<8; j++) {
				// Bytes below 31, such as the zero padding after a short name, are skipped, so the
				// name keeps only its real characters.
				if( record[j] >= 31){
		                		names[i] += (char)record[j];
				}
		                    }
	                		// Each byte holds one decimal digit, so joining them as text rebuilds
	                		// the number: bytes 0,1,2,3,4 give "01234", which parses as 1234.
	                		scores[i] = "" + (Integer.parseInt("" +
	                		             record[8]   +
	                		             record[9]   +
	                		             record[10]  +
	                		             record[11]  +
	                		             record[12])) ;
	
	   			}
			} catch(Exception e2) {
				return false;
			}
		}
		try {
			currScoreStore.closeRecordStore();
		} catch(Exception e3) {
			return false;
		}

		return true;

	}

	// Save Highscore to RMS
	public boolean save( int store ) {

		int i, j;
		int s;

		recordName = recordPrefix + store;

		try {
			// After a successful delete, the store opened below is new and empty, so the addRecord
			// branch writes ids 1 to 10 in table order.
			RecordStore.deleteRecordStore(recordName);
		} catch(Exception e) {
		}

		RecordStore currScoreStore = null;
		byte[][] scoreData = new byte[scores.length][13];


		try{
	            currScoreStore = RecordStore.openRecordStore(recordName, true);
		} catch(Exception e) {
			return false;
		}

		// Name bytes first, then the score as five decimal digits
		for (i=0; i<scores.length; i++) {
			s = Integer.parseInt(scores[i]);
			for (j=0; j<names[i].length(); j++) {
				scoreData[i][j] =  (byte)names[i].charAt(j);
			}

			// Digits are taken from the ten-thousands place down, so 1234 is stored as 0,1,2,3,4
			// in bytes 8 to 12, the layout load reads back.
			scoreData[i][8] = (byte) (s/10000);
			s = s%10000;
			scoreData[i][9] = (byte) (s/1000);
			s = s%1000;
			scoreData[i][10] = (byte) (s/100);
			s = s%100;
			scoreData[i][11] = (byte) (s/10);
			s = s%10;
			scoreData[i][12] = (byte) (s);
		}

		int num = 0;
		try
		{
				num = currScoreStore.getNumRecords();
		}
		catch(Exception e)
		{
			return false;
		}

	        if(num != 0)
	        {
			try
			{
				for(i=0; i<scoreData.length; i++ )
				{
					currScoreStore.setRecord(i+1, scoreData[i], 0, scoreData[i].length);
				}
			}
			catch(Exception e)
			{
				return false;
			}
	        }
	        else
	        {
			try
			{
				for(i=0; i<scoreData.length; i++ )
				{
					currScoreStore.addRecord(scoreData[i], 0, scoreData[i].length);
				}
			}
			catch(Exception e)
			{
				return false;
			}
	        }

		try
		{
	        	currScoreStore.closeRecordStore();
		}
		catch(Exception e)
		{
			return false;
		}

		return true;
	}

	public boolean qualifies(int newscore, int slot) {

		// The table is sorted highest first, so comparing with the last entry decides membership;
		// a score equal to the lowest one also qualifies.
		load(slot);

		// Determine if score is in the top 10
		if (newscore >= Integer.parseInt(scores[scores.length-1])) {
			return true;
		} else return false;
	}

	public void add(String newname, int newscore, int slot) {

		load(slot);
		// Add new score to list and resort
		scores[scores.length-1] = "" + newscore;
		names[scores.length-1] = "" + newname;

		for (int i=0; i<scores.length; i++) {
			for (int j=i+1; j<scores.length; j++) {
				if (Integer.parseInt(scores[i]) < Integer.parseInt(scores[j])) {
					// Switch
			String tm = scores[i];
			scores[i] = scores[j];
					scores[j] = tm;

			tm = names[i];
					names[i] = names[j];
		    	names[j] = tm;
				}
			}
		}
	}
}
