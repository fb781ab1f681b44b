/*
 * Keeps a five-slot table of player names and scores and saves it through the inherited store, one
 * record per slot. updateScores puts a qualifying score into the table and shifts lower slots
 * down, then writes every slot back with updateData. loadData, createDefaultData and updateData
 * share one record layout: an int score followed by a UTF name. They rely on the parent's
 * getStore() being open, so callers wrap them in openStore and closeStore.
 */
package org.galvatro.part4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

class HighScores extends PersistentStore {
    private String[] names;
    private int[] scores;

    public HighScores(String storeName, String nickName,
        int[] highScores) {
        super(storeName);
        initialize(nickName, highScores);
    }

    private void initialize(String nickName, int[] highScores) {
        // Both arrays are always five long, and the loops below use names.length for both.
        names = new String[5];
        scores = new int[5];

        // Given a nickname and exactly five scores, every slot gets that same nickname. Any other
        // input leaves blank names and zero scores.
        if (nickName != null && highScores != null &&
            highScores.length == 5) {
            for (int i = 0; i < 5; i++) {
                names[i] = nickName;
                scores[i] = highScores[i];
            }
        } else {
            for (int i = 0; i < 5; i++) {
                names[i] = "";
                scores[i] = 0;
            }
        }
    }

    public void load() throws Exception {
        try {
            openStore();

            if (getStore() != null) {
                closeStore();
            }
        } catch (Exception e) {
            throw new Exception("Error loading Highscores " + e);
        }
    }

    public int[] getScores() {
        return scores;
    }

    public String[] getNames() {
        return names;
    }

    public void updateScores(int newscore, String nickname)
        throws Exception {
        try {
            // The loop stops at the first slot the new score matches or beats, so a tie ranks
            // above the existing entry.
            for (int i = 0; i < names.length; i++) {
                if (newscore >= scores[i]) {
                    openStore();

                    // Shifts the lower entries down one place, so the last entry is dropped.
                    // Example: {50,40,30,20,10} with 35 stops at i=2 and gives {50,40,35,30,20}.
                    for (int j = names.length - 1; j > i; j--) {
                        scores[j] = scores[j - 1];
                        names[j]  = names[j - 1];
                    }

                    scores[i] = newscore;
                    names[i]  = nickname;
                    updateData();
    
                    if (getStore() != null) {
                        closeStore();
                    }

                    // A score below all five never opens the store and changes nothing.
                    return;
                }
            }
        } catch (Exception e) {
            // Closes the store before rethrowing so a failed write does not leave it open.
            if (getStore() != null) {
                closeStore();
            }
            throw new Exception(getStoreName() + "::updateScores::" + e);
        }
    }

    public boolean isHighScore(int newscore) throws Exception {
        boolean retVal = false;

        try {
            // There is no early exit; the result is true if the score matches or beats any slot,
            // including the lowest. With {50,40,30,20,10}, a score of 10 returns true.
            for (int i = 0; i < names.length; i++) {
                if (newscore >= scores[i]) {
                    retVal = true;
                }
            }

        } catch (Exception e) {
            throw new Exception(getStoreName() + "::isHighScore::" + e);
        }

        return retVal;
    }

    protected void loadData() throws Exception {
        try {
            for (int i = 0; i < names.length; i++) {
                // Record IDs are one-based, so slot i is read from record i+1.
                byte[] data = getStore().getRecord(i + 1);
                DataInputStream din = new DataInputStream(
                    new ByteArrayInputStream(data, 0, data.length));
                // The int is read before the UTF name, matching the order the writers use.
                scores[i] = din.readInt();
                names[i] = din.readUTF();
            }
        } catch (Exception e) {
            throw new Exception(getStoreName() + "::loadData::" + e);
        }
    }

    protected void createDefaultData() throws Exception {
        try {
            for (int i = 0; i < names.length; i++) {
                ByteArrayOutputStream bout;
                DataOutputStream dout;

                // A capacity of 12 is only a starting size, and the buffer grows for longer names.
                bout = new ByteArrayOutputStream(12);
                dout = new DataOutputStream(bout);
                dout.writeInt(scores[i]);
                dout.writeUTF(names[i]);
                dout.flush();
                dout.close();

                byte[] data = bout.toByteArray();

                // addRecord appends, so the new records take the next IDs in slot order.
                getStore().addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            throw new Exception(
                getStoreName() + "::createDefaultData::" + e);
        }
    }

    protected void updateData() throws Exception {
        try {
            for (int i = 0; i < names.length; i++) {
                ByteArrayOutputStream bout;
                DataOutputStream dout;

                bout = new ByteArrayOutputStream(12);
                dout = new DataOutputStream(bout);
                dout.writeInt(scores[i]);
                dout.writeUTF(names[i]);
                dout.flush();
                dout.close();

                byte[] data = bout.toByteArray();

                // setRecord overwrites the existing record i+1, so the records must already exist.
                getStore().setRecord(i + 1, data, 0, data.length);
            }
        } catch (Exception e) {
            throw new Exception(getStoreName() + "::updateData::" + e);
        }
    }
}
