/*
 * Rules for card combinations, all working on byte ids where id / 4 is the rank 0-12 and id % 4
 * orders cards within a rank. sortCards puts an array in ascending order in place. getHandType
 * then classifies a sorted array as a code from -1 to 6, and beats compares two classified arrays
 * by their codes and their top ids. isStrongHand separately tests a whole hand of Card objects for
 * fixed patterns.
 */
package unnamed;

import java.util.Vector;

// Card combination rules handler
public final class HandRules
{
    /**
     * getHandType returns 0 to 6 for a valid set, so a non-negative code can index these seven
     * labels.
     */
    public static final String[] handTypeNames;
    
    static {
        handTypeNames = new String[] { "Cóc", "Sảnh", "Đôi", "Ba lá", "Ba đôi thông", "Bốn đôi thông", "Tứ quý" };
    }
    
    // Check if player's remaining cards form a strong hand
    public static boolean isStrongHand(final Vector hand, final boolean bonusRule) {
        // Every check reads positions up to 12, so the hand needs at least 13 cards; positions
        // reflect rank counts only when the ids are ascending.
        final byte[] array = new byte[hand.size()];
        for (byte b = 0; b < array.length; ++b) {
            array[b] = ((Card)hand.elementAt(b)).cardId;
        }
        // Check 1: cards 9 to 12 are all rank 12
        byte twoEnd = 9;
        // E.g. ids 48-51 at positions 9-12 are four rank-12 cards and give true at once.
        while (twoEnd < 13 && array[twoEnd] / 4 == 12) {
            ++twoEnd;
        }
        if (twoEnd == 13) {
            return true;
        }
        // Check 2: first four cards are all rank 0
        byte threeEnd = 0;
        while (threeEnd < 4 && array[threeEnd] / 4 == 0) {
            ++threeEnd;
        }
        if (threeEnd == 4 && bonusRule) {
            return true;
        }
        // Check 3: Long straight (11+ consecutive steps, not reaching rank 12)
        int steps = 0;
        for (byte i = 0; i < 12; ++i) {
            // Equal ranks are passed over without counting; any other gap, or a step onto rank 12,
            // ends the scan. Ranks 0-11 with one duplicate give 11 steps.
            if (array[i] / 4 == array[i + 1] / 4 - 1 && array[i + 1] / 4 != 12) {
                ++steps;
            }
            else if (array[i] / 4 != array[i + 1] / 4) {
                break;
            }
        }
        if (steps >= 11) {
            return true;
        }
        // Check 4: 6+ pairs
        int pairs = 0;
        for (byte i = 0; i < 12; ++i) {
            if (array[i] / 4 == array[i + 1] / 4) {
                ++pairs;
                // Skipping the second card makes four of one rank count as two pairs and three of
                // one rank as one.
                ++i;
            }
        }
        if (pairs >= 6) {
            return true;
        }
        // Check 5: 5+ consecutive pairs
        byte longest = 0;
        byte run = 0;
        // run is odd once a pair at the current rank is complete and even when only one card of
        // the next rank has been seen. E.g. ranks 3,3,4,4,5,5 end with run 5, which is (5+1)/2 = 3
        // pairs. The scan runs only for arrays shorter than 48.
        for (byte i = 0; i < array.length - 1 && array.length < 48; ++i) {
            if (run == 0 && array[i] / 4 == array[i + 1] / 4) {
                run = 1;
            }
            else if (run % 2 == 1) {
                if (array[i] / 4 == array[i + 1] / 4 - 1) {
                    ++run;
                }
                else if (array[i] / 4 != array[i + 1] / 4) {
                    if (run > longest) {
                        longest = run;
                    }
                    run = 0;
                }
            }
            else if (array[i] / 4 == array[i + 1] / 4) {
                ++run;
            }
            else {
                if (run > longest) {
                    longest = run;
                }
                run = 0;
            }
        }
        if (run > longest) {
            longest = run;
        }
        // Five consecutive pairs need a run of 9.
        if ((longest + 1) / 2 >= 5) {
            return true;
        }
        return false;
    }
    
    // Sort card ids in ascending order
    public static void sortCards(final byte[] array) {
        // Sorting by id also groups each rank, with suits ascending inside it; arrays of zero or
        // one element are left unchanged.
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
        // Expects ascending ids; the tests run in a fixed order, so three cards of one rank return
        // 3 before the straight test.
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
        boolean pairRun3 = false;
        if (array.length == 6) {
            pairRun3 = true;
            // Odd positions must repeat the previous rank and even ones raise it by one; e.g.
            // ranks 4,4,5,5,6,6 pass.
            for (int i = 1; i < array.length; ++i) {
                if (i % 2 == 1 && array[i - 1] / 4 != array[i] / 4) {
                    pairRun3 = false;
                    break;
                }
                if (i % 2 == 0 && array[i - 1] / 4 != array[i] / 4 - 1) {
                    pairRun3 = false;
                    break;
                }
            }
        }
        if (pairRun3 && array[array.length - 1] / 4 != 12) {
            return 4; // Triple pair straight
        }
        // Check 4-pair straight
        boolean pairRun4 = false;
        if (array.length == 8) {
            pairRun4 = true;
            for (int j = 1; j < array.length; ++j) {
                if (j % 2 == 1 && array[j - 1] / 4 != array[j] / 4) {
                    pairRun4 = false;
                    break;
                }
                if (j % 2 == 0 && array[j - 1] / 4 != array[j] / 4 - 1) {
                    pairRun4 = false;
                    break;
                }
            }
        }
        if (pairRun4 && array[array.length - 1] / 4 != 12) {
            return 5; // Quad pair straight
        }
        if (array.length == 4 && array[0] / 4 == array[1] / 4 && array[1] / 4 == array[2] / 4 && array[2] / 4 == array[3] / 4) {
            return 6; // Four of a kind
        }
        // Check single-rank straight
        boolean straight = false;
        // Three or more cards whose ranks each rise by exactly one; e.g. ids 12, 17, 22 (ranks 3,
        // 4, 5) give 1, and a repeated rank fails.
        if (array.length >= 3) {
            straight = true;
            for (int k = 1; k < array.length; ++k) {
                if (array[k - 1] / 4 != array[k] / 4 - 1) {
                    straight = false;
                    break;
                }
            }
        }
        if (straight) {
            if (array[array.length - 1] / 4 == 12) {
                return -1; // A straight may not end in rank 12
            }
            return 1; // Straight
        }
        return -1; // Invalid combination
    }
    
    // Check if first hand beats second hand
    public static boolean beats(final byte[] cards, final byte type, final byte[] other, final byte otherType) {
        // Both arrays must be ascending so the last index holds the top card; comparing ids rather
        // than ranks lets the suit decide within a rank.
        switch (otherType) {
            case -1: { // vs invalid
                if (type != -1) {
                    return true;
                }
                // falls through
            }
            // E.g. single id 21 (rank 5, suit 1) beats id 20 (rank 5, suit 0). When both codes are
            // -1, the fall-through reaches these tests, which need type 0, 4, 5 or 6, so it
            // returns false.
            case 0: { // vs single
                if (type == 0 && cards[0] > other[0]) {
                    return true;
                }
                if (other[0] / 4 == 12 && (type == 4 || type == 5 || type == 6)) {
                    return true;
                }
                break;
            }
            case 2: { // vs pair
                // Index 1 is the higher id of a sorted pair.
                if (type == 2 && cards[1] > other[1]) {
                    return true;
                }
                if (other[0] / 4 == 12 && (type == 6 || type == 5)) {
                    return true;
                }
                break;
            }
            case 1: { // vs straight
                // Straights meet only straights of equal length, and their top ids decide.
                if (type == 1 && cards.length == other.length && cards[cards.length - 1] > other[other.length - 1]) {
                    return true;
                }
                break;
            }
            case 3: { // vs triple
                if (type == 3 && cards[2] > other[2]) {
                    return true;
                }
                break;
            }
            case 4: {
                // Code 4 loses to a higher code 4 or to any code 5 or 6; code 5 only to a higher
                // 5; code 6 to a higher 6 or any 5.
                if ((type == 4 && cards[5] > other[5]) || type == 6 || type == 5) {
                    return true;
                }
                break;
            }
            case 5: {
                if (type == 5 && cards[7] > other[7]) {
                    return true;
                }
                break;
            }
            case 6: {
                if ((type == 6 && cards[3] > other[3]) || type == 5) {
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
