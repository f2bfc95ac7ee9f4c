/*
 * Keeps up to five scores in the "MyScore_DB" record store, each record a UTF name followed by an
 * int score. loadRecords resets the owner's list, passes each stored record to addHighScore in
 * enumeration order without sorting, then pads the list with blank entries. writeRecord appends
 * while fewer than five records exist and otherwise overwrites the record holding the lowest
 * score. Each call opens and closes the store itself, and failures are only logged.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Mymidlet's five best scores, one record each holding a UTF name and an int score.
 */
final class HighScoreStore {

    private GameCanvas owner;

    public HighScoreStore(GameCanvas owner) {
        this.owner = owner;
    }

    /**
     * Hands the owner exactly five entries; slots without a record get "" and 0.
     */
    final void loadRecords() {
        owner.resetHighScores();
        int count = 0;
        try {
            // The true flag creates the store when it is missing, so a first run reads zero
            // records.
            RecordStore rs = RecordStore.openRecordStore("MyScore_DB", true);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            while (count < 5 && re.hasNextElement()) {
                DataInputStream din = new DataInputStream(new ByteArrayInputStream(re.nextRecord()));
                owner.addHighScore(din.readUTF(), din.readInt());
                count++;
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Exception in loadRecords = " + e);
        }
        // Also runs after a failure, so the owner still gets blank slots for every record not
        // read.
        for (; count < 5; count++) {
            owner.addHighScore("", 0);
        }
    }

    /**
     * Adds the score, or with five stored overwrites the lowest one.
     */
    final void writeRecord(String name, int score) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(bout);
            dout.writeUTF(name);
            dout.writeInt(score);
            byte[] data = bout.toByteArray();
            RecordStore rs = RecordStore.openRecordStore("MyScore_DB", true);
            if (rs.getNumRecords() < 5) {
                rs.addRecord(data, 0, data.length);
            } else {
                // Record IDs start at 1, so 0 means no candidate yet and the first record read
                // always becomes one. The strict < keeps the earliest of tied scores: with 50, 20,
                // 20 the first 20 is replaced.
                int lowestId = 0;
                int lowest = 0;
                RecordEnumeration re = rs.enumerateRecords(null, null, false);
                while (re.hasNextElement()) {
                    int id = re.nextRecordId();
                    DataInputStream din = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
                    din.readUTF();
                    int value = din.readInt();
                    if (lowestId == 0 || value < lowest) {
                        lowestId = id;
                        lowest = value;
                    }
                }
                rs.setRecord(lowestId, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Exception in writeRecord = " + e);
        }
    }
}
