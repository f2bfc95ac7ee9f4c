package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Persists a single int, the sound setting, as record 1 of the record store "Rms54".
 */
final class SettingsStore {

    private RecordStore store;

    public SettingsStore() {

        try {
            store = RecordStore.openRecordStore("Rms54", true);
            // A new store is seeded with 1 so that a record exists before the read below. The
            // first record added to a store gets id 1.
            if (store.getNumRecords() == 0) {

                saveValue(1);
            }

        } catch (Exception e) {
            System.out.println(e);
            return;
        }

        try {
            RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
            // Return if there are no records
            if (enumeration.numRecords() <= 0) {
                return;
            }

            // Assumes the setting lives in record id 1, the first record ever added.
            byte[] data = store.getRecord(1);

            // Create input stream and read the values
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            // Writes straight into the static GameCanvas.soundEnabled. A record shorter than 4
            // bytes ends in the EOFException catch.
            GameCanvas.soundEnabled = dis.readInt();
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (EOFException e) {
            System.out.println("line no 272" + e);
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Stores value as a 4-byte big-endian int. It adds a record only when the store is empty and
     * otherwise overwrites record 1, so the store holds one record. Nothing is stored when the
     * store could not be opened.
     */
    final void saveValue(int value) {
        if (store == null) {
            return;
        }
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bas);

        try {
            dos.writeInt(value);
            byte[] byteArray = bas.toByteArray();

            if (store.getNumRecords() == 0) {
                store.addRecord(byteArray, 0, byteArray.length);
            } else {
                store.setRecord(1, byteArray, 0, byteArray.length);
            }
        } catch (IOException ex) {
            System.out.println(ex);
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            System.out.println(ex);
            ex.printStackTrace();
        }
    }
}
