/*
 * Reduces a width and height by their greatest common divisor, so that equal ratios compare, hash
 * and print the same.
 */
package cn.obnotra.iov.app.cameraview;

/**
 * Immutable width:height ratio, kept in lowest terms (of(8, 6) equals of(4, 3)).
 */
public class AspectRatio {

    private final int mX;
    private final int mY;

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    public static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        // gcd is 0 only when both inputs are 0, where dividing would throw, so 0:0 is kept as
        // given.
        if (gcd == 0) {
            return new AspectRatio(x, y);
        }
        return new AspectRatio(x / gcd, y / gcd);
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public float toFloat() {
        // A y of 0 gives infinity or NaN under float division rather than an exception.
        return (float) mX / mY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio ratio = (AspectRatio) o;
        return mX == ratio.mX && mY == ratio.mY;
    }

    @Override
    public int hashCode() {
        // Swaps the 16-bit halves of mX and XORs in mY, so 4:3 and 3:4 hash differently.
        return mY ^ ((mX << (Integer.SIZE / 2)) | (mX >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return mX + ":" + mY;
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }
}
