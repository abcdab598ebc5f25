/*
 * Mutable 2D float vector. The static helpers (subtract, normalize, distance, angle) return fresh
 * vectors, while add and the setters change the receiver and return it for chaining. The helpers
 * build on each other: distance is the length of the difference, and the signed angle compares
 * normalized directions.
 */
package com.evnonex.postercollage;

public class Vector2D {
    private float x;
    private float y;

    public Vector2D() {

    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2D(Vector2D vector) {
        this.x = vector.x;
        this.y = vector.y;
    }

    public static float getDistance(Vector2D vectorA, Vector2D vectorB) {
        return subtract(vectorA, vectorB).getLength();
    }

    public static Vector2D getNormalized(Vector2D vector) {
        float magnitude = vector.getLength();
        // A zero-length vector normalizes to (0, 0) rather than dividing by zero.
        if (magnitude == 0) {
            return new Vector2D();
        } else {
            return new Vector2D(vector.x / magnitude, vector.y / magnitude);
        }
    }

    public static float getSignedAngleBetween(Vector2D vectorA, Vector2D vectorB) {
        Vector2D a = getNormalized(vectorA);
        Vector2D b = getNormalized(vectorB);
        // Plain difference of the two headings, not wrapped: from (1, 0) to (0, 1) gives π/2, and
        // results range over (-2π, 2π).
        return (float) (Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
    }

    public static Vector2D subtract(Vector2D vectorA, Vector2D vectorB) {
        return new Vector2D(vectorA.x - vectorB.x, vectorA.y - vectorB.y);
    }

    public Vector2D add(Vector2D vector) {
        this.x += vector.getX();
        this.y += vector.getY();
        return this;
    }

    public float getLength() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Vector2D set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2D set(Vector2D vector) {
        this.x = vector.getX();
        this.y = vector.getY();
        return this;
    }

    @Override
    public String toString() {
        return String.format("(%.4f, %.4f)", x, y);
    }
}
