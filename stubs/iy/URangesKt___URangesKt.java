package iy;

/** Stand-in for the Kotlin standard library's kotlin.ranges.URangesKt___URangesKt, the part the unsigned ranges facade extends; nothing in it. */
public class URangesKt___URangesKt {
}
