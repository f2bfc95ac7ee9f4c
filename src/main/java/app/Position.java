package app;

final class Position {

    int posX;
    int posY;
    int state;

    /**
     * k is not stored, and state always starts at 0.
     */
    public Position(int i, int j, int k) {

        posX = i;
        posY = j;
        state = 0;
    }

}
