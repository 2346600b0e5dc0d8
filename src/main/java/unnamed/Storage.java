/*
 * load and save open the named store and close it in a finally block. Any exception makes load
 * return null and is dropped by save and delete.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

/** One record (id 1) per RMS record store, the store name being the key. */
public final class Storage {

   public static byte[] load(String name) {
      try {
         RecordStore store = RecordStore.openRecordStore(name, false);
         try {
            // A missing or empty store gives null; otherwise record 1 is returned.
            return store.getNumRecords() > 0 ? store.getRecord(1) : null;
         } finally {
            store.closeRecordStore();
         }
      } catch (Exception e) {
         return null;
      }
   }

   public static void save(String name, byte[] data) {
      try {
         RecordStore store = RecordStore.openRecordStore(name, true);
         try {
            // The first save adds the record, which gets id 1 in a new store; later saves
            // overwrite record 1.
            if (store.getNumRecords() > 0) {
               store.setRecord(1, data, 0, data.length);
            } else {
               store.addRecord(data, 0, data.length);
            }
         } finally {
            store.closeRecordStore();
         }
      } catch (Exception e) {
      }
   }

   public static void delete(String name) {
      try {
         RecordStore.deleteRecordStore(name);
      } catch (Exception e) {
      }
   }
}
