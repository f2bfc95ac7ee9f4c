package app;

final class PowerUpType {

    int amount;
    int duration;
    int kind;

    /**
     * Indexed by kind, from 0 to 13.
     */
    public String powerUpNames[] =
        {"ball X 3", "Speed fast", "Speed Slow", "Base Size increase", "Base Size decrease", "Extra ball",
        "magnetic", "power ball", "Reduce chance", "gun", "Score x 2", "Score x 3", "Score x 5", "Score x 10"};

    /**
     * i becomes amount and j becomes duration. After the remap below, kind is never 6, 7 or 9.
     */
    public PowerUpType(int i, int j, int k) {

        amount = i;
        duration = j;
        // types 6, 9 and 7 are remapped to the score multipliers
        if (k == 6) {
            kind = 10;
        } else if (k == 9) {
            kind = 11;
        } else if (k == 7) {
            kind = 12;
        } else {
            kind = k;
        }

    }

}
