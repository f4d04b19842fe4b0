// Stand-in for the Bluetooth ID-card reader device (a device, not to be had here): a reader is connected only while
// a card lies on it, put there through putCard by whoever drives the stand-in; reading gives that card.
package com.idcardreader;

public class IDCardReader {

    private static CardData card;

    /**
     * What the reader reads off a resident ID card.
     */
    public static class CardData {
        public String name;
        public String cardNo;
        public String nation;
    }

    /**
     * Puts a card on the reader; null takes it off, and no reader is connected then.
     */
    public static void putCard(CardData data) {
        card = data;
    }

    public boolean isConnected() {
        return card != null;
    }

    /**
     * Reads the card on the reader; null when nothing could be read.
     */
    public CardData readCard() {
        return card;
    }
}
