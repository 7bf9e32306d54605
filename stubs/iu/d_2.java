package iu;

/** Stand-in for the Kotlin standard library's math facade superclass (renamed); nothing in it. */
public class d_2 {
}
