/*
 * Holds one moving object's position, direction, speed and hit state, with its own random source.
 * The constructor picks random directions and weightY and stores fixed-point position copies.
 */
package app;

import java.util.Random;

final class Particle {

    public int x;
    public int y;
    public static int frameWidth;
    public static int frameHeight;
    public int speed;
    public boolean parked;
    public int dirX;
    public int dirY;
    public int weightY;
    public int weightX;
    public int hitCooldown;
    public int kind;
    public int batOffset;
    public int lastBlockHit;
    public int fixedX;
    public int fixedY;
    int pattern;
    private Random random;

    public Particle(int startX, int startY, int startFrame, boolean parked, int frameWidth, int frameHeight, int kind, int seedOffset, int weightX, int pattern) {
        // Adding seedOffset gives objects made in the same millisecond different sequences when
        // their offsets differ.
        this.random = new Random(System.currentTimeMillis() + seedOffset);
        this.x = startX;
        this.y = startY;
        this.speed = 2;
        this.parked = parked;
        // dirX and dirY are each 0 or 1; parked forces dirY to 1. weightY is 1 to 8.
        this.dirX = randomBelow(2);
        this.dirY = randomBelow(2);

        if (parked) {
            this.dirY = 1;
        }

        this.weightY = randomBelow(8) + 1;
        // 24.8 fixed-point copies of the position
        this.fixedX = this.x << 8;
        this.weightX = weightX;
        this.fixedY = this.y << 8;
        
        // These fields are static, so each new Particle resets the frame size for all of them.
        Particle.frameWidth = frameWidth;
        Particle.frameHeight = frameHeight;
        this.hitCooldown = 0;
        this.kind = kind;
        this.batOffset = 0;
        this.lastBlockHit = 100;
        this.pattern = pattern;
    }

    /**
     * nextInt() may be negative and % keeps the sign, so negatives are shifted up by max. For max
     * 2, -7 % 2 is -1, which becomes 1, and results lie in 0 to max − 1.
     */
    private int randomBelow(int max) {
        int result = random.nextInt() % max;
        if (result < 0) {
            result += max;
        }
        return result;
    }
}
