/*
 * Pairs each constant with a fixed integer weight from 1 to 7, which getValue returns; several
 * constants share a weight.
 */
package br.com.lorvitix.quizcatolico;

/**
 * Weight of questions for points
 */
public enum WeightPoints {
    MATRIMONY(1),
    FIRST_COMMUNION(1),
    SURVIVAL(1),
    CATEGORY(2),
    ESCRIVA(2),
    RANDOM(3),
    LEVEL(5),
    MARATHON(7);

    private int value;

    WeightPoints(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
