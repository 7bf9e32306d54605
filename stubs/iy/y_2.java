package iy;

/** Stand-in for a Kotlin standard library ranges facade superclass (renamed); nothing in it. */
public class y_2 {
}
