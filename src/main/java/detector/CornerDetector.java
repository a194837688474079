/*
 * Locates a roughly rectangular symbol in a binary image and samples it into a grid of modules.
 * detect takes four points from WhiteRectangleDetector, orders them with sortCorners and
 * rotateCorners, replaces the fourth with computeMissingCorner's estimate, adjusts all four with
 * expandCorners, then derives grid sizes from transition counts and resamples with GridSampler.
 * Every measurement rests on countTransitions, which counts black/white changes along a pixel
 * line, and on interpolate, which steps a fraction of the way between two points.
 */
package detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;

import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class CornerDetector {

  private final BitMatrix image;
  /**
   * Built in the constructor, which is why the constructor declares NotFoundException; each detect
   * call asks it again for four points.
   */
  private final WhiteRectangleDetector finder;

  public CornerDetector(BitMatrix image) throws NotFoundException {
    this.image = image;
    finder = new WhiteRectangleDetector(image);
  }

  /**
   * Estimates the fourth corner from the other three. Two probes just inside the edges that meet
   * at b count transitions toward d, and each count sets how far d is shifted to form one
   * candidate.
   */
  private ResultPoint computeMissingCorner(ResultPoint[] p) {

    ResultPoint a = p[0];
    ResultPoint b = p[1];
    ResultPoint c = p[2];
    ResultPoint d = p[3];

    int a2d = countTransitions(a, d);
    ResultPoint leftProbe = interpolate(a, b, 4 * (countTransitions(b, d) + 1));
    ResultPoint rightProbe = interpolate(c, b, 4 * (a2d + 1));

    int left = countTransitions(leftProbe, d);
    int right = countTransitions(rightProbe, d);

    // Two candidates: d shifted parallel to each neighbouring edge, by a fraction that shrinks as
    // more transitions are seen. With left 9 and an edge 100 pixels long, the shift is 10 pixels.
    ResultPoint virtualL = new ResultPoint(
        d.getX() + (c.getX() - b.getX()) / (left + 1),
        d.getY() + (c.getY() - b.getY()) / (left + 1));
    ResultPoint virtualR = new ResultPoint(
        d.getX() + (a.getX() - b.getX()) / (right + 1),
        d.getY() + (a.getY() - b.getY()) / (right + 1));

    // A candidate outside the image is ruled out; with both out, null makes detect throw
    // NotFoundException.
    if (!isInside(virtualL)) {
      if (isInside(virtualR)) {
        return virtualR;
      } else {
        // No correction possible
        return null;
      }
    }
    if (!isInside(virtualR)) {
      return virtualL;
    }

    // With both candidates inside, the one crossed by more black/white changes from the two probes
    // wins; ties go to virtualR.
    int sumL = countTransitions(leftProbe, virtualL) +
      countTransitions(rightProbe, virtualL);
    int sumR = countTransitions(leftProbe, virtualR) +
      countTransitions(rightProbe, virtualR);

    return sumL > sumR ? virtualL : virtualR;
  }

  /**
   * Reads the points in the order 0, 1, 3, 2 as a, b, c, d and returns a new array rotated so the
   * side with the fewest transitions lies between sorted[1] and sorted[2]. Only a strictly smaller
   * count changes the choice, so sides 10, 4, 7, 4 give a, b, c, d.
   */
  private ResultPoint[] sortCorners(ResultPoint[] p) {

    ResultPoint a = p[0];
    ResultPoint b = p[1];
    ResultPoint c = p[3];
    ResultPoint d = p[2];

    int a2b = countTransitions(a, b);
    int b2c = countTransitions(b, c);
    int c2d = countTransitions(c, d);
    int d2a = countTransitions(d, a);

    ResultPoint[] sorted = {d, a, b, c};
    int score = a2b;

    if (a2b > b2c) {
      score = b2c;
      sorted[0] = a;
      sorted[1] = b;
      sorted[2] = c;
      sorted[3] = d;
    }
    if (score > c2d) {
      score = c2d;
      sorted[0] = b;
      sorted[1] = c;
      sorted[2] = d;
      sorted[3] = a;
    }
    if (score > d2a) {
      sorted[0] = c;
      sorted[1] = d;
      sorted[2] = a;
      sorted[3] = b;
    }

    return sorted;
  }

  /**
   * Probes a short step in from b and from c along the b-c edge, counts transitions to a and to d,
   * and keeps the order when the a side has fewer; otherwise rotates to b, c, d, a. Writes into
   * the given array and returns it.
   */
  private ResultPoint[] rotateCorners(ResultPoint[] original) {

    ResultPoint a = original[0];
    ResultPoint b = original[1];
    ResultPoint c = original[2];
    ResultPoint d = original[3];

    ResultPoint leftProbe  =
      interpolate(b, c, 4 * (countTransitions(a, d) + 1));
    ResultPoint rightProbe = interpolate(c, b, 4 * (countTransitions(a, d) + 1));

    int left = countTransitions(leftProbe, a);
    int right = countTransitions(rightProbe, d);

    // the corners are reordered in place
    ResultPoint[] orientated = original;
    if (left < right) {
      orientated[0] = a;
      orientated[1] = b;
      orientated[2] = c;
      orientated[3] = d;
    } else {
      orientated[0] = b;
      orientated[1] = c;
      orientated[2] = d;
      orientated[3] = a;
    }

    return orientated;
  }

  /**
   * X may be 0 but y must be above 0; both must stay within the last column and row.
   */
  private boolean isInside(ResultPoint p) {
    return p.getX() >= 0 && p.getX() <= image.getWidth() - 1
        && p.getY() > 0 && p.getY() <= image.getHeight() - 1;
  }

  /**
   * Moves the point one pixel away from the centre on each axis; a coordinate equal to the centre
   * moves in the positive direction.
   */
  private static ResultPoint pushOutward(ResultPoint p, float centerX, float centerY) {
    float x = p.getX();
    float y = p.getY();
    if (x < centerX) {
      x -= 1;
    } else {
      x += 1;
    }
    if (y < centerY) {
      y -= 1;
    } else {
      y += 1;
    }
    return new ResultPoint(x, y);
  }

  /**
   * Maps the output cell centres so a becomes the top-left, d top-right, c bottom-right and b
   * bottom-left; xDimension is the width and yDimension the height in modules.
   */
  private static BitMatrix sampleGrid(BitMatrix image,
                                      ResultPoint a,
                                      ResultPoint b,
                                      ResultPoint c,
                                      ResultPoint d,
                                      int xDimension,
                                      int yDimension) throws NotFoundException {
    GridSampler sampler = GridSampler.getInstance();

    return sampler.sampleGrid(image,
                          xDimension,
                          yDimension,
                          0.5f,
                          0.5f,
                          xDimension - 0.5f,
                          0.5f,
                          xDimension - 0.5f,
                          yDimension - 0.5f,
                          0.5f,
                          yDimension - 0.5f,
                          a.getX(), a.getY(),
                          d.getX(), d.getY(),
                          c.getX(), c.getY(),
                          b.getX(), b.getY());
  }

  /**
   * Returns the point 1/(steps + 1) of the way from a to b: a (0,0), b (100,0) and steps 4 give
   * (20,0).
   */
  private static ResultPoint interpolate(ResultPoint a, ResultPoint b, int steps) {
    float dx = (b.getX() - a.getX()) / (steps + 1);
    float dy = (b.getY() - a.getY()) / (steps + 1);
    return new ResultPoint(a.getX() + dx, a.getY() + dy);
  }

  /**
   * Measures both grid sizes again from probes inside the a-b and c-b edges, rounds them up to
   * even, pushes each corner one pixel out from the centroid and pulls it back by 1/(4n+1) of the
   * way toward two other corners.
   */
  private ResultPoint[] expandCorners(ResultPoint[] p) {

    ResultPoint a = p[0];
    ResultPoint b = p[1];
    ResultPoint c = p[2];
    ResultPoint d = p[3];

    int xStart = countTransitions(a, d) + 1;
    int yStart = countTransitions(c, d) + 1;

    ResultPoint leftProbe  =
      interpolate(a, b, 4 * yStart);
    ResultPoint rightProbe = interpolate(c, b, 4 * xStart);

    xStart = countTransitions(leftProbe, d) + 1;
    yStart = countTransitions(rightProbe, d) + 1;
    xStart += xStart & 0x01;
    yStart += yStart & 0x01;

    ResultPoint[] orientated = new ResultPoint[4];
    float centerX = (a.getX() + b.getX() + c.getX() + d.getX()) / 4;
    float centerY = (a.getY() + b.getY() + c.getY() + d.getY()) / 4;
    a = pushOutward(a, centerX, centerY);
    b = pushOutward(b, centerX, centerY);
    c = pushOutward(c, centerX, centerY);
    d = pushOutward(d, centerX, centerY);
    ResultPoint left = interpolate(a, b, 4 * yStart);

    orientated[0] = interpolate(left, d, 4 * xStart);
    orientated[1] = interpolate(interpolate(b, a, 4 * yStart), c, 4 * xStart);
    orientated[2] = interpolate(interpolate(c, d, 4 * yStart), b, 4 * xStart);
    orientated[3] = interpolate(interpolate(d, c, 4 * yStart), a, 4 * xStart);

    return orientated;
  }

  /**
   * Walks the pixel line from a to b with Bresenham's algorithm on truncated coordinates and
   * counts colour changes between consecutive pixels, never visiting the end pixel. Pixels black,
   * white, white, black give 2; points sharing the main-axis coordinate give 0.
   */
  private int countTransitions(ResultPoint a, ResultPoint b) {

    int x0 = (int) a.getX();
    int y0 = (int) a.getY();
    int x1 = (int) b.getX();
    int y1 = Math.min(image.getHeight() - 1, (int) b.getY());

    // Steep lines swap x and y so the loop steps one pixel per iteration along the longer axis.
    boolean steep = Math.abs(y1 - y0) > Math.abs(x1 - x0);
    if (steep) {
      int temp = x0;
      x0 = y0;
      y0 = temp;
      temp = x1;
      x1 = y1;
      y1 = temp;
    }

    int dx = Math.abs(x1 - x0);
    int dy = Math.abs(y1 - y0);
    int error = -dx / 2;
    int ystep = y0 < y1 ? 1 : -1;
    int xstep = x0 < x1 ? 1 : -1;
    int transitions = 0;
    boolean inBlack = image.get(steep ? y0 : x0, steep ? x0 : y0);

    for (int x = x0, y = y0; x != x1; x += xstep) {
      boolean isBlack = image.get(steep ? y : x, steep ? x : y);
      if (isBlack != inBlack) {
        transitions++;
        inBlack = isBlack;
      }
      error += dy;
      if (error > 0) {
        if (y == y1) {
          break;
        }
        y += ystep;
        error -= dx;
      }
    }

    return transitions;
  }

  public DetectorResult detect() throws NotFoundException {

    ResultPoint[] corners = finder.detect();
    corners = sortCorners(corners);
    corners = rotateCorners(corners);
    corners[3] = computeMissingCorner(corners);
    if (corners[3] == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    corners = expandCorners(corners);

    ResultPoint a = corners[0];
    ResultPoint b = corners[1];
    ResultPoint c = corners[2];
    ResultPoint d = corners[3];

    // Module counts are transitions plus one, rounded up to even: 13 transitions give 14.
    int dimTop = countTransitions(a, d) + 1;
    int dimRight = countTransitions(c, d) + 1;
    dimTop += dimTop & 0x01;
    dimRight += dimRight & 0x01;
    // nearly square symbols are sampled as squares
    if (dimTop * 4 < dimRight * 6 && dimRight * 4 < dimTop * 6) {
      dimTop = Math.max(dimTop, dimRight);
      dimRight = dimTop;
    }

    BitMatrix bits = sampleGrid(image,
                                a,
                                b,
                                c,
                                d,
                                dimTop,
                                dimRight);

    return new DetectorResult(bits, new ResultPoint[]{a, b, c, d});
  }
}
