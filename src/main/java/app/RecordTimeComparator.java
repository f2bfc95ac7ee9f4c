/*
 * Orders RecordStore records by the int score stored after the UTF name, lowest first: a lower
 * score PRECEDES. A record that fails to parse logs its stack trace and counts as score 0. Scores
 * 3 and 8 return PRECEDES.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

final class RecordTimeComparator implements RecordComparator {
	public int compare(byte[] rec1, byte[] rec2) {
		int scoreOne = 0, scoreTwo = 0;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(rec1);
			DataInputStream datainputstream = new DataInputStream(bais);
			// Skips the name; this order matches GameCanvas2.saveScore's writeUTF then writeInt.
			datainputstream.readUTF();
			scoreOne = datainputstream.readInt();
			bais.close();
			datainputstream.close();
			bais = new ByteArrayInputStream(rec2);
			datainputstream = new DataInputStream(bais);
			datainputstream.readUTF();
			scoreTwo = datainputstream.readInt();
			bais.close();
			datainputstream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (scoreOne == scoreTwo)
			return RecordComparator.EQUIVALENT;
		else if (scoreOne < scoreTwo)
			return RecordComparator.PRECEDES;
		else
			return RecordComparator.FOLLOWS;
	}
}
