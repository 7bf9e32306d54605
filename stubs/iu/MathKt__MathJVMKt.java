package iu;

/** Stand-in for the Kotlin standard library's kotlin.math.MathKt__MathJVMKt, the part the math facade extends; nothing in it. */
public class MathKt__MathJVMKt {
}
