import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The local score table and the highest level reached, kept in the record store (RMS). Each is
 * one record in a store of its own.
 */
final class ScoreStore {
    /** Six slots: five are shown, slot 5 takes a new entry until storeScores ranks it. */
    static String[] names = {"", "", "", "", "", ""};
    static int[] scores = new int[6];
    /** Read back on first use, so raising it only when beaten holds across runs. */
    static int savedLevel = loadLevel();

    static void loadScores(String[] names, int[] scores) {
        try {
            byte[] data = read("scores");
            // with nothing stored yet the table keeps its empty names and 0
            if (data != null) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                for (int index = 0; index < names.length; index++) {
                    names[index] = in.readUTF();
                    scores[index] = in.readInt();
                }
            }
        } catch (Exception exception) {
            System.out.println("Exception caught " + exception);
        }
    }

    /**
     * Sorts the slots by score, highest first, so the entry in slot 5 takes its rank and the
     * lowest falls to slot 5, then writes them.
     */
    static void storeScores(String[] names, int[] scores) {
        for (int index = 1; index < scores.length; index++) {
            for (int slot = index; slot > 0 && scores[slot] > scores[slot - 1]; slot--) {
                int score = scores[slot];
                scores[slot] = scores[slot - 1];
                scores[slot - 1] = score;
                String name = names[slot];
                names[slot] = names[slot - 1];
                names[slot - 1] = name;
            }
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int index = 0; index < names.length; index++) {
                out.writeUTF(names[index]);
                out.writeInt(scores[index]);
            }
            write("scores", bytes.toByteArray());
        } catch (Exception exception) {
            System.out.println("Exception caught " + exception);
        }
    }

    static void saveLevel() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeInt(savedLevel);
            write("level", bytes.toByteArray());
        } catch (Exception exception) {
            System.out.println("Exception caught " + exception);
        }
    }

    private static int loadLevel() {
        try {
            byte[] data = read("level");
            if (data != null) {
                return new DataInputStream(new ByteArrayInputStream(data)).readInt();
            }
        } catch (Exception exception) {
            System.out.println("Exception caught " + exception);
        }
        return 0;
    }

    /** The store's only record, or null while the store is empty. */
    private static byte[] read(String storeName) throws Exception {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        try {
            return store.getNumRecords() == 0 ? null : store.getRecord(1);
        } finally {
            store.closeRecordStore();
        }
    }

    private static void write(String storeName, byte[] data) throws Exception {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        try {
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
