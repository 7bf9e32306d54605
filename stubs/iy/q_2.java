package iy;

/** Stand-in for a Kotlin standard library ranges facade superclass (renamed); nothing in it. */
public class q_2 {
}
