package iy;

/** Stand-in for the Kotlin standard library's kotlin.ranges.RangesKt___RangesKt, the part the ranges facade extends; nothing in it. */
public class RangesKt___RangesKt {
}
