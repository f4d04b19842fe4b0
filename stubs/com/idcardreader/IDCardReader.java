// Stand-in for the Bluetooth ID-card reader device (a device, not to be had here): it never has a
// reader connected and reads no card.
package com.idcardreader;

public class IDCardReader {

    /**
     * What the reader reads off a resident ID card.
     */
    public static class CardData {
        public String name;
        public String cardNo;
        public String nation;
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * Reads the card on the reader; null when nothing could be read.
     */
    public CardData readCard() {
        return null;
    }
}
