/*
 * Keeps the level reached plus sound and vibration flags, each defaulting to 1, as shared static
 * fields backed by one record store. Constructing an instance checks whether the store already
 * holds records. If it does, the stored values are loaded into the fields; if not, the current
 * defaults are written as the first record. Errors are caught and printed, so the fields simply
 * keep their earlier values.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Static representation of the Settings shared record.
 */
public final class OptionStore {
	
    public static int reachedLevel = 1;
    public static int sound = 1;
    public static int vibration = 1;

	public OptionStore() {
		
		if(hasSavedRecord()){	
			loadOptions();
		}else{		
		saveOptions(reachedLevel, sound, vibration);	
		}
		
	}
	
	private static boolean hasSavedRecord() {
		
		boolean hasSavedRecord = false;
		
		try {
			
			RecordStore rs;
			
		
			rs = RecordStore.openRecordStore("DB_Brick_Mania_334455", true);
			
			// Any positive record count counts as saved data; an empty store leaves the result
			// false.
			if( rs.getNumRecords()<=0) {
				
			}else {
				hasSavedRecord = true;
			}
			rs.closeRecordStore();
			 
			
			
		} catch (RecordStoreException ex) {
		
			
			System.out.println(ex);
			ex.printStackTrace();
		}
		
		return hasSavedRecord;
	}
	 /**
	  * Writes twelve bytes, three ints in the order loadOptions reads them; the parameters shadow
	  * the static fields, which this method does not update.
	  */
	 protected static void saveOptions(int reachedLevel,int sound,int vibration){
			try{
				RecordStore rs = RecordStore.openRecordStore("DB_Brick_Mania_334455",true );
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream dataout = new DataOutputStream(bo);
				dataout.writeInt(reachedLevel);
				dataout.writeInt(sound);
				dataout.writeInt(vibration);
				dataout.flush();
				byte [] b = bo.toByteArray();
				if( rs.getNumRecords()>0)
				{
					// overwrite the last record
					int lastId = 1;
					RecordEnumeration re = rs.enumerateRecords(null, null, true);
					while (re.hasNextElement()) {
						// After the loop, lastId holds the last id the enumeration yields, and
						// that record is overwritten in place.
						lastId = re.nextRecordId();
						
					}
					rs.setRecord(lastId, b, 0, b.length);
					
				}
				else
				{
					rs.addRecord(b,0,b.length);					
				}
				
				bo.reset();
				bo.close();
				dataout.close();
				rs.closeRecordStore();
				
			
			}
			catch (Exception ex){
				System.out.println("Problen in writeInBuyAppOptionDB=" + ex);
			}
		}
	private static void loadOptions() {		 
		try {
			RecordStore rs = RecordStore.openRecordStore("DB_Brick_Mania_334455", true);
			byte [] romReadingArray = new byte[1000];
			ByteArrayInputStream bi = new ByteArrayInputStream(romReadingArray);
			DataInputStream in = new DataInputStream (bi);
			// Every record read overwrites the same three fields, so the values from the highest
			// id win.
			for(int i=1; i<=rs.getNumRecords(); i++) {
				rs.getRecord(i, romReadingArray, 0);
				reachedLevel = in.readInt();
				sound = in.readInt();
				vibration = in.readInt();
				// With no mark set, reset rewinds the stream to position 0, so the next record is
				// read from its start.
				bi.reset();
				
				
			}
			bi.close();
			in.close();
			rs.closeRecordStore();
		}
		catch(Exception ex) {
			System.out.println("Problen in readBuyAppOptionDB=" + ex);
		}
		
	}
}
