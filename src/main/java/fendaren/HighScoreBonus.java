package fendaren;

import java.io.Serializable;

/**
 * a named bonus that adds its value to a score
 */
public class HighScoreBonus implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int value;

    public HighScoreBonus(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
