package app;

final class PowerUpType {

    int x;
    int y;
    int kind;

    /**
     * Indexed by kind, from 0 to 13.
     */
    public String powerUpNames[] =
        {"ball X 3", "Speed fast", "Speed Slow", "Base Size increase", "Base Size decrease", "Extra ball",
        "magnetic", "power ball", "Reduce chance", "gun", "Score x 2", "Score x 3", "Score x 5", "Score x 10"};

    /**
     * After the remap below, kind is never 6, 7 or 9.
     */
    public PowerUpType(int x, int y, int kind) {

        this.x = x;
        this.y = y;
        // types 6, 9 and 7 are remapped to the score multipliers
        if (kind == 6) {
            this.kind = 10;
        } else if (kind == 9) {
            this.kind = 11;
        } else if (kind == 7) {
            this.kind = 12;
        } else {
            this.kind = kind;
        }

    }

}
