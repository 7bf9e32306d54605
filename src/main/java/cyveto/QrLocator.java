/*
 * Finds a four-cornered symbol in a BitMatrix and samples its modules into a new grid.
 * WhiteRectangleDetector supplies four corner candidates, and traceLine counts black/white changes
 * along each side. The two sides with the fewest changes fix a shared corner and two outer
 * corners, which ResultPoint.orderBestPatterns puts in order. One of the estimateAlignmentCenter
 * overloads pushes the remaining corner out by one module to get the fourth point, transitions
 * toward that point set the grid size, and sampleGrid maps module centres through GridSampler. The
 * constructor must succeed before locate runs, and every trace reads the same bitMatrix field.
 */
package cyveto;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;

import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.detector.WhiteRectangleDetector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Locates a symbol's corner points in a binary image and samples its module grid.
 */
public final class QrLocator {

    /**
     * Built once in the constructor; each locate call asks it again for the four corner
     * candidates.
     */
    private final WhiteRectangleDetector detector;
    private final BitMatrix bitMatrix;

    /**
     * Propagates NotFoundException from WhiteRectangleDetector when it cannot work on the given
     * image.
     */
    public QrLocator(BitMatrix image) throws NotFoundException {
        this.bitMatrix = image;
        this.detector = new WhiteRectangleDetector(image);
    }

    /**
     * Locate the symbol in the image
     * @return DetectorResult containing the sampled symbol and its corner points
     * @throws NotFoundException if no symbol is found
     */
    public DetectorResult locate() throws NotFoundException {

        // Candidate corner points
        ResultPoint[] patterns = detector.detect();
        // Only the index order of detect's result fixes which pairs below are treated as sides;
        // the names need not match where the points sit in the image.
        ResultPoint topLeft = patterns[0];
        ResultPoint topRight = patterns[1];
        ResultPoint bottomLeft = patterns[2];
        ResultPoint bottomRight = patterns[3];

        // Count transitions along each side
        List<Segment> transitions = new ArrayList<>(4);
        // The four pairings are 0-1, 0-2, 1-3 and 2-3, so each point ends two traced sides and the
        // diagonals 0-3 and 1-2 are never traced.
        transitions.add(traceLine(topLeft, topRight));
        transitions.add(traceLine(topLeft, bottomLeft));
        transitions.add(traceLine(topRight, bottomRight));
        transitions.add(traceLine(bottomLeft, bottomRight));
        
        // Sorts ascending by transition count; Collections.sort is stable, so equal counts keep
        // the order the sides were added in.
        Collections.sort(transitions, new TransitionComparator());
        
        Segment t0 = transitions.get(0);
        Segment t1 = transitions.get(1);
        // Keys are matched through ResultPoint equals, so a point reached from two sides gets a
        // count of 2.
        Map<ResultPoint, Integer> pointCount = new HashMap<>();
        
        incrementCount(pointCount, t0.getStart());
        incrementCount(pointCount, t0.getEnd());
        incrementCount(pointCount, t1.getStart());
        incrementCount(pointCount, t1.getEnd());

        // The corner shared by the two sides with fewest transitions appears twice
        ResultPoint otherCorner1 = null;
        ResultPoint sharedCorner = null;
        ResultPoint otherCorner2 = null;
        
        // With two adjacent sides this sees three keys: one with count 2 and two with count 1. If
        // the two lowest sides are opposite, all four keys have count 1, sharedCorner stays null
        // and the check below throws.
        for (Map.Entry<ResultPoint, Integer> entry : pointCount.entrySet()) {
            ResultPoint pt = entry.getKey();
            if (entry.getValue() == 2) {
                sharedCorner = pt;
            } else if (otherCorner1 == null) {
                otherCorner1 = pt;
            } else {
                otherCorner2 = pt;
            }
        }

        if (otherCorner1 == null || sharedCorner == null || otherCorner2 == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Order finder points
        ResultPoint[] orderedPoints = new ResultPoint[] { otherCorner1, sharedCorner, otherCorner2 };
        // orderBestPatterns moves the point opposite the longest of the three pairwise distances
        // to the middle slot and orders the outer two by the sign of a cross product, so the
        // middle slot holds the corner of the L.
        ResultPoint.orderBestPatterns(orderedPoints);
        
        ResultPoint orderedTopRight = orderedPoints[0];
        ResultPoint orderedTopLeft = orderedPoints[1];
        ResultPoint orderedBottomLeft = orderedPoints[2];

        // Find 4th corner
        if (pointCount.containsKey(topLeft)) {
            if (!pointCount.containsKey(topRight)) {
                topLeft = topRight;
            } else if (!pointCount.containsKey(bottomLeft)) {
                topLeft = bottomLeft;
            } else {
                topLeft = bottomRight;
            }
        }

        // Transitions from the two outer corners to the 4th corner
        int transitions1 = traceLine(orderedBottomLeft, topLeft).getTransitions();
        int transitions2 = traceLine(orderedTopRight, topLeft).getTransitions();

        // Ensure even number of transitions
        if ((transitions1 & 1) == 1) transitions1++;
        transitions1 += 2;
        
        if ((transitions2 & 1) == 1) transitions2++;
        transitions2 += 2;

        BitMatrix bits;
        ResultPoint alignmentPattern;

        // Check if the symbol is roughly square
        if (transitions1 * 4 < transitions2 * 7 && transitions2 * 4 < transitions1 * 7) {
            // Square symbol
            alignmentPattern = estimateAlignmentCenter(orderedTopLeft, orderedTopRight, orderedBottomLeft, topLeft, Math.min(transitions2, transitions1));
            if (alignmentPattern == null) {
                alignmentPattern = topLeft;
            }

            // Side length in modules is the larger trace count plus one, then rounded up to even:
            // a maximum of 17 gives 18, and 18 gives 20.
            int dimension = Math.max(
                    traceLine(orderedBottomLeft, alignmentPattern).getTransitions(),
                    traceLine(orderedTopRight, alignmentPattern).getTransitions()) + 1;

            if ((dimension & 1) == 1) {
                dimension++;
            }

            // Passes the first outer corner, the L's corner, the other outer corner and the fourth
            // point, in the order sampleGrid maps them to grid corners.
            bits = sampleGrid(bitMatrix, 
                    orderedBottomLeft, orderedTopLeft, orderedTopRight, alignmentPattern, 
                    dimension, dimension);
        } else {
            // Rectangular symbol
            alignmentPattern = estimateAlignmentCenter(orderedTopLeft, orderedTopRight, orderedBottomLeft, topLeft, transitions1, transitions2);
            if (alignmentPattern == null) {
                alignmentPattern = topLeft;
            }

            // Grid width comes from the side starting at the first sampled corner, and height from
            // the side through the other outer corner. Unlike the square case there is no plus
            // one, only rounding up to even.
            int dimX = traceLine(orderedBottomLeft, alignmentPattern).getTransitions();
            int dimY = traceLine(orderedTopRight, alignmentPattern).getTransitions();

            if ((dimX & 1) == 1) dimX++;
            if ((dimY & 1) == 1) dimY++;

            bits = sampleGrid(bitMatrix, 
                    orderedBottomLeft, orderedTopLeft, orderedTopRight, alignmentPattern, 
                    dimX, dimY);
        }

        // Points are returned in sampling order, with the estimated fourth point last.
        return new DetectorResult(bits, new ResultPoint[]{ orderedBottomLeft, orderedTopLeft, orderedTopRight, alignmentPattern });
    }

    /**
     * Steps p4 one module further along the direction from each neighbouring corner to p4, once
     * per side, and keeps the candidate whose traced sides best match the expected counts. The
     * first module size is distance(topLeft, topRight) / xDimension. For example, 90 / 18 = 5;
     * with bottomRight at (100, 10) and p4 at (100, 100) the unit direction is (0, 1), so the
     * estimate is (100, 105).
     */
    private ResultPoint estimateAlignmentCenter(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomRight, ResultPoint p4,
            int xDimension, int yDimension) {
        // Estimate using first side
        float xModuleSize = (float) distance(topLeft, topRight) / xDimension;
        int xDelta1 = distance(bottomRight, p4);
        float dx1 = p4.getX() - bottomRight.getX();
        float dy1 = p4.getY() - bottomRight.getY();
        float xDiff1 = dx1 / xDelta1;
        float yDiff1 = dy1 / xDelta1;
        float x1 = p4.getX() + xDiff1 * xModuleSize;
        float y1 = p4.getY() + yDiff1 * xModuleSize;
        ResultPoint estimate1 = new ResultPoint(x1, y1);

        // Estimate using second side
        float yModuleSize = (float) distance(topLeft, bottomRight) / yDimension;
        int yDelta2 = distance(topRight, p4);
        float dx2 = p4.getX() - topRight.getX();
        float dy2 = p4.getY() - topRight.getY();
        float xDiff2 = dx2 / yDelta2;
        float yDiff2 = dy2 / yDelta2;
        float x2 = p4.getX() + xDiff2 * yModuleSize;
        float y2 = p4.getY() + yDiff2 * yModuleSize;
        ResultPoint estimate2 = new ResultPoint(x2, y2);

        // When only one estimate is inside the image it wins without tracing; when neither is,
        // null tells the caller to fall back to p4.
        if (!isInImage(estimate1)) {
            if (isInImage(estimate2)) {
                return estimate2;
            }
            return null;
        } else if (!isInImage(estimate2)) {
            return estimate1;
        }

        // Pick the one whose side transitions are closest to the expected dimensions
        int transitions1 = Math.abs(xDimension - traceLine(bottomRight, estimate1).getTransitions())
                + Math.abs(yDimension - traceLine(topRight, estimate1).getTransitions());
        int transitions2 = Math.abs(xDimension - traceLine(bottomRight, estimate2).getTransitions())
                + Math.abs(yDimension - traceLine(topRight, estimate2).getTransitions());

        if (transitions1 <= transitions2) {
            return estimate1;
        }
        return estimate2;
    }

    /**
     * Makes the same two-step estimate as the overload above, but both module sizes divide by one
     * dimension. The score is how far apart the two traced counts are, which favours a square
     * result; a tie goes to estimate1.
     */
    private ResultPoint estimateAlignmentCenter(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomRight, ResultPoint p4,
            int dimension) {
        float moduleSize = distance(topLeft, topRight) / (float) dimension;
        int xDelta1 = distance(bottomRight, p4);
        float dx1 = p4.getX() - bottomRight.getX();
        float dy1 = p4.getY() - bottomRight.getY();
        float xDiff1 = dx1 / xDelta1;
        float yDiff1 = dy1 / xDelta1;
        float x1 = p4.getX() + xDiff1 * moduleSize;
        float y1 = p4.getY() + yDiff1 * moduleSize;
        ResultPoint estimate1 = new ResultPoint(x1, y1);

        moduleSize = distance(topLeft, bottomRight) / (float) dimension;
        int yDelta2 = distance(topRight, p4);
        float dx2 = p4.getX() - topRight.getX();
        float dy2 = p4.getY() - topRight.getY();
        float xDiff2 = dx2 / yDelta2;
        float yDiff2 = dy2 / yDelta2;
        float x2 = p4.getX() + xDiff2 * moduleSize;
        float y2 = p4.getY() + yDiff2 * moduleSize;
        ResultPoint estimate2 = new ResultPoint(x2, y2);

        if (!isInImage(estimate1)) {
            if (isInImage(estimate2)) {
                return estimate2;
            }
            return null;
        } else if (!isInImage(estimate2)) {
            return estimate1;
        }

        // Pick the one whose two sides have the most similar transition counts
        int transitions1 = Math.abs(traceLine(bottomRight, estimate1).getTransitions() - traceLine(topRight, estimate1).getTransitions());
        int transitions2 = Math.abs(traceLine(bottomRight, estimate2).getTransitions() - traceLine(topRight, estimate2).getTransitions());
        
        if (transitions1 <= transitions2) {
            return estimate1;
        }
        return estimate2;
    }

    /**
     * x must lie in [0, width) and y in (0, height), so a point on row 0 is rejected.
     */
    private boolean isInImage(ResultPoint point) {
        return point.getX() >= 0 && point.getX() < bitMatrix.getWidth()
                && point.getY() > 0 && point.getY() < bitMatrix.getHeight();
    }

    /**
     * Euclidean distance rounded to the nearest int by MathUtils.round; callers divide by it to
     * get a unit step.
     */
    private static int distance(ResultPoint a, ResultPoint b) {
        return MathUtils.round(ResultPoint.distance(a, b));
    }

    /**
     * Absent keys start at 1, and present ones go up by one.
     */
    private static void incrementCount(Map<ResultPoint, Integer> pointCount, ResultPoint p) {
        Integer count = pointCount.get(p);
        pointCount.put(p, count == null ? 1 : 1 + count);
    }

    /**
     * Maps the module centres (0.5 offsets) of a dimensionX by dimensionY grid onto the image,
     * whatever the parameter names say. Grid (0.5, 0.5) maps to the first point argument,
     * (dimensionX - 0.5, 0.5) to the fourth, (dimensionX - 0.5, dimensionY - 0.5) to the third and
     * (0.5, dimensionY - 0.5) to the second. GridSampler throws NotFoundException when a sampled
     * point falls outside the image.
     */
    private static BitMatrix sampleGrid(BitMatrix image, ResultPoint topRight, ResultPoint topLeft, ResultPoint bottomLeft, ResultPoint bottomRight, 
            int dimensionX, int dimensionY) throws NotFoundException {
        
        GridSampler sampler = GridSampler.getInstance();
        return sampler.sampleGrid(image,
                dimensionX,
                dimensionY,
                0.5f,
                0.5f,
                dimensionX - 0.5f,
                0.5f,
                dimensionX - 0.5f,
                dimensionY - 0.5f,
                0.5f,
                dimensionY - 0.5f,
                topRight.getX(),
                topRight.getY(),
                bottomRight.getX(),
                bottomRight.getY(),
                bottomLeft.getX(),
                bottomLeft.getY(),
                topLeft.getX(),
                topLeft.getY());
    }

    /**
     * A Bresenham walk over truncated integer coordinates that counts colour changes between
     * successive pixels, starting from pointA's pixel.
     */
    private Segment traceLine(ResultPoint pointA, ResultPoint pointB) {
        int x1 = (int) pointA.getX();
        int y1 = (int) pointA.getY();
        int x2 = (int) pointB.getX();
        int y2 = (int) pointB.getY();
        
        // For steep lines the axes are swapped so x advances one pixel per step; each read swaps
        // them back.
        boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);
        int temp;
        
        if (steep) {
            temp = x1; x1 = y1; y1 = temp;
            temp = x2; x2 = y2; y2 = temp;
        }

        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        // Starting the error at minus half the major span makes the minor coordinate step at the
        // midpoint, as in standard Bresenham.
        int error = -dx / 2;
        int yStep = y1 < y2 ? 1 : -1;
        int xStep = x1 < x2 ? 1 : -1;

        int transitions = 0;
        // Seeding with the first pixel means the first iteration never counts a change.
        boolean inBlack = bitMatrix.get(steep ? y1 : x1, steep ? x1 : y1);
        
        // Stops before x reaches x2, so the end pixel is not read; pixels black, black, white,
        // white, black count 2 changes. It also stops early if the minor axis would pass y2.
        for (int x = x1, y = y1; x != x2; x += xStep) {
            boolean pixelInBlack = bitMatrix.get(steep ? y : x, steep ? x : y);
            if (pixelInBlack != inBlack) {
                transitions++;
                inBlack = pixelInBlack;
            }
            error += dy;
            if (error > 0) {
                if (y == y2) break;
                y += yStep;
                error -= dx;
            }
        }

        return new Segment(pointA, pointB, transitions);
    }

    /**
     * Comparator for sorting transitions
     */
    private static final class TransitionComparator implements Serializable, Comparator {
        @Override
        public int compare(Object o, Object o2) {
            return compareTransitions((Segment) o, (Segment) o2);
        }
        
        public int compareTransitions(Segment a, Segment b) {
            return a.getTransitions() - b.getTransitions();
        }
    }

    /**
     * Line segment between two points with transition count
     */
    private static final class Segment {
        private final ResultPoint start;
        private final ResultPoint end;
        private final int transitions;

        private Segment(ResultPoint start, ResultPoint end, int transitions) {
            this.start = start;
            this.end = end;
            this.transitions = transitions;
        }

        ResultPoint getStart() {
            return start;
        }

        ResultPoint getEnd() {
            return end;
        }

        int getTransitions() {
            return transitions;
        }

        @Override
        public String toString() {
            return start + "/" + end + '/' + transitions;
        }
    }
}
