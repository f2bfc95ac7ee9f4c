/*
 * Loads saved scores from an RMS record store into the parallel arrays ids, names and scores,
 * ordered by RecordTimeComparator. Each record holds a UTF string, read as the name, followed by
 * an int score. The constructor loads only when the store already holds records, so otherwise the
 * arrays stay null.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore 
{
    String recordStoreName = "";    
    private RecordTimeComparator sorter = new RecordTimeComparator();
    private int[] ids;
    
    String[] names;
    int[] scores;
    
    public ScoreStore()
    {
        if(hasRecords())
            loadScores();
    }
    
    private static boolean hasRecords()
    {
        try
        {
            // Opening with create set to true makes an empty store if none exists, and that store
            // then counts as having no records.
            RecordStore store = RecordStore.openRecordStore("Score_DB_BrickMania_#&&22", true);
            int count = store.getNumRecords();
            store.closeRecordStore();
            if(count <= 0)
                return false;
        }
        catch(RecordStoreException rse)
        {
            System.out.println(rse);
            rse.printStackTrace(); 
            return false;
        }
       
        return true;
    }
     
    protected final void loadScores()
    {
        RecordStore store = null;
        RecordEnumeration recordEnum = null;
        try 
        {
            recordStoreName = "Score_DB_BrickMania_#&&22";            
            store = RecordStore.openRecordStore(recordStoreName, true);
            
            // The enumeration is ordered by sorter and kept updated; the arrays are sized from
            // getNumRecords beforehand.
            recordEnum = store.enumerateRecords(null, sorter, true);
            int count = store.getNumRecords();

            ids = new int[count];
            names = new String[count];
            scores = new int[count];
            
            int i = 0;            
            while(recordEnum.hasNextElement())
            {
                int id = recordEnum.nextRecordId();
                byte[] data = store.getRecord(id);           
            
                ByteArrayInputStream bin = new ByteArrayInputStream(data);
                DataInputStream din = new DataInputStream(bin);                
                ids[i] = id;
                names[i] = din.readUTF();
                scores[i] = din.readInt();

                i++;
                bin.reset();
                bin.close();
                din.close();
            }
        } 
        
        catch (Exception ex)
        {
            // Any error is printed and swallowed, so the arrays can be left partly filled, with
            // null names and zero scores after the last record read.
            System.out.println("Problen in Read Scheduled ... DB=" + ex);
        }
        finally
        {
            try
            {
                // The enumeration is destroyed and the store closed whether reading succeeded or
                // not.
                if(recordEnum != null)
                    recordEnum.destroy();
                if(store != null)
                    store.closeRecordStore();
            }
            catch (Exception ex)
            {
                System.out.println("Problen in Read Scheduled ... DB=" + ex);
            }
        }
    }    
}
