package app;

final class TimedPosition {

    int posX;
    int posY;
    long time;

    /**
     * k is ignored. time holds l.
     */
    public TimedPosition(int i, int j, int k, long l) {

        posX = i;
        posY = j;
        time = l;
    }

}
