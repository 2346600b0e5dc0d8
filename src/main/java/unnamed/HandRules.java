package unnamed;

import java.util.Vector;

// Card combination rules handler
public final class HandRules
{
    public static final String[] handTypeNames;
    
    static {
        handTypeNames = new String[] { "Cóc", "Sảnh", "Đôi", "Ba lá", "Ba đôi thông", "Bốn đôi thông", "Tứ quý" };
        final String[] rankNames = new String[] { "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "Heo" };
    }
    
    // Check if player's remaining cards form a strong hand
    public static boolean isStrongHand(final Vector hand, final boolean bonusRule) {
        final byte[] array = new byte[hand.size()];
        for (byte b = 0; b < array.length; ++b) {
            array[b] = ((Card)hand.elementAt(b)).cardId;
        }
        // Check 1: cards 9 to 12 are all rank 12
        byte b2 = 9;
        while (b2 < 13 && array[b2] / 4 == 12) {
            ++b2;
        }
        if (b2 == 13) {
            return true;
        }
        // Check 2: first four cards are all rank 0
        byte b3 = 0;
        while (b3 < 4 && array[b3] / 4 == 0) {
            ++b3;
        }
        if (b3 == 4 && bonusRule) {
            return true;
        }
        // Check 3: Long straight (11+ consecutive steps, not reaching rank 12)
        int n = 0;
        for (byte b4 = 0; b4 < 12; ++b4) {
            if (array[b4] / 4 == array[b4 + 1] / 4 - 1 && array[b4 + 1] / 4 != 12) {
                ++n;
            }
            else if (array[b4] / 4 != array[b4 + 1] / 4) {
                break;
            }
        }
        if (n >= 11) {
            return true;
        }
        // Check 4: 6+ pairs
        int n2 = 0;
        for (byte b5 = 0; b5 < 12; ++b5) {
            if (array[b5] / 4 == array[b5 + 1] / 4) {
                ++n2;
                ++b5;
            }
        }
        if (n2 >= 6) {
            return true;
        }
        // Check 5: 5+ consecutive pairs
        final byte[] array2 = array;
        byte b6 = 0;
        byte b7 = 0;
        for (byte b8 = 0; b8 < array2.length - 1 && array2.length < 48; ++b8) {
            if (b7 == 0 && array2[b8] / 4 == array2[b8 + 1] / 4) {
                b7 = 1;
            }
            else if (b7 % 2 == 1) {
                if (array2[b8] / 4 == array2[b8 + 1] / 4 - 1) {
                    ++b7;
                }
                else if (array2[b8] / 4 != array2[b8 + 1] / 4) {
                    if (b7 > b6) {
                        b6 = b7;
                    }
                    b7 = 0;
                }
            }
            else if (array2[b8] / 4 == array2[b8 + 1] / 4) {
                ++b7;
            }
            else {
                if (b7 > b6) {
                    b6 = b7;
                }
                b7 = 0;
            }
        }
        if (b7 > b6) {
            b6 = b7;
        }
        if ((b6 + 1) / 2 >= 5) {
            return true;
        }
        return false;
    }
    
    // Sort card ids in ascending order
    public static void sortCards(final byte[] array) {
        for (int i = 0; i < array.length - 1; ++i) {
            for (int j = i + 1; j < array.length; ++j) {
                if (array[i] > array[j]) {
                    final byte b = array[i];
                    array[i] = array[j];
                    array[j] = b;
                }
            }
        }
    }
    
    // Get type of card combination from a sorted card array
    public static byte getHandType(final byte[] array) {
        if (array.length == 1) {
            return 0; // Single
        }
        if (array.length == 2 && array[0] / 4 == array[1] / 4) {
            return 2; // Pair
        }
        if (array.length == 3 && array[0] / 4 == array[1] / 4 && array[1] / 4 == array[2] / 4) {
            return 3; // Triple
        }
        // Check 3-pair straight
        boolean b = false;
        if (array.length == 6) {
            b = true;
            for (int i = 1; i < array.length; ++i) {
                if (i % 2 == 1 && array[i - 1] / 4 != array[i] / 4) {
                    b = false;
                    break;
                }
                if (i % 2 == 0 && array[i - 1] / 4 != array[i] / 4 - 1) {
                    b = false;
                    break;
                }
            }
        }
        if (b && array[array.length - 1] / 4 != 12) {
            return 4; // Triple pair straight
        }
        // Check 4-pair straight
        boolean b2 = false;
        if (array.length == 8) {
            b2 = true;
            for (int j = 1; j < array.length; ++j) {
                if (j % 2 == 1 && array[j - 1] / 4 != array[j] / 4) {
                    b2 = false;
                    break;
                }
                if (j % 2 == 0 && array[j - 1] / 4 != array[j] / 4 - 1) {
                    b2 = false;
                    break;
                }
            }
        }
        if (b2 && array[array.length - 1] / 4 != 12) {
            return 5; // Quad pair straight
        }
        if (array.length == 4 && array[0] / 4 == array[1] / 4 && array[1] / 4 == array[2] / 4 && array[2] / 4 == array[3] / 4) {
            return 6; // Four of a kind
        }
        // Check single-rank straight
        boolean b3 = false;
        if (array.length >= 3) {
            b3 = true;
            for (int k = 1; k < array.length; ++k) {
                if (array[k - 1] / 4 != array[k] / 4 - 1) {
                    b3 = false;
                    break;
                }
            }
        }
        if (b3) {
            if (array[array.length - 1] / 4 == 12) {
                return -1; // A straight may not end in rank 12
            }
            return 1; // Straight
        }
        return -1; // Invalid combination
    }
    
    // Check if first hand beats second hand
    public static boolean beats(final byte[] array, final byte b, final byte[] array2, final byte b2) {
        switch (b2) {
            case -1: { // vs invalid
                if (b != -1) {
                    return true;
                }
                // falls through
            }
            case 0: { // vs single
                if (b == 0 && array[0] > array2[0]) {
                    return true;
                }
                if (array2[0] / 4 == 12 && (b == 4 || b == 5 || b == 6)) {
                    return true;
                }
                break;
            }
            case 2: { // vs pair
                if (b == 2 && array[1] > array2[1]) {
                    return true;
                }
                if (array2[0] / 4 == 12 && (b == 6 || b == 5)) {
                    return true;
                }
                break;
            }
            case 1: { // vs straight
                if (b == 1 && array.length == array2.length && array[array.length - 1] > array2[array2.length - 1]) {
                    return true;
                }
                break;
            }
            case 3: { // vs triple
                if (b == 3 && array[2] > array2[2]) {
                    return true;
                }
                break;
            }
            case 4: {
                if ((b == 4 && array[5] > array2[5]) || b == 6 || b == 5) {
                    return true;
                }
                break;
            }
            case 5: {
                if (b == 5 && array[7] > array2[7]) {
                    return true;
                }
                break;
            }
            case 6: {
                if ((b == 6 && array[3] > array2[3]) || b == 5) {
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
