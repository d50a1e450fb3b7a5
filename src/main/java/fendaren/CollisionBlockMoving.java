/*
 * Moves a collision block back and forth along a list of points, one point per move() call, by
 * relocating the collision shape it inherits from CollisionBlock. The path is either passed in
 * directly or built by sampling the straight line from start to end in steps of speed along x.
 */
package fendaren;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Class representing a collision block of a tile map that moves along a path
 * 
 * 
 */
public class CollisionBlockMoving extends CollisionBlock
{

  private List<Point> points;
  private int currentPosition = 0;
  private boolean movingForwards = true;

  public CollisionBlockMoving(int width, int higth, List<Point> points)
  {
    super(points.get(0).x, points.get(0).y, width, higth);
    this.points = points;
  }

  public CollisionBlockMoving(int width, int higth, int startX, int startY, int endX, int endY, int speed)
  {
    super(startX, startY, width, higth);
    // Slope m and intercept c of the line through both endpoints; each point's y is computed from
    // its x with them.
    float m = (float) (endY - startY) / (endX - startX);
    float c = endY - m * endX;
    points = new ArrayList<>();
    points.add(new Point(startX, startY));
    int yOnLine = startY;
    // The loop stops once x reaches endX or y passes endY, so the end point itself is not always
    // on the path.
    for (int xOnLine = startX; xOnLine < endX && yOnLine <= endY; xOnLine += speed, yOnLine = (int) (m * xOnLine + c))
    {
      points.add(new Point(xOnLine, yOnLine));
    }
  }

  /**
   * moves the block one step along its path, turning around at either end
   */
  public void move()
  {
    // On reaching either end, a call only flips the direction and keeps the same index, so the
    // block stays in place for one step before turning back.
    if (movingForwards)
    {
      if (currentPosition + 1 < points.size())
      {
        currentPosition++;
      }
      else
        movingForwards = false;
    }
    else if (currentPosition > 0)
    {
      currentPosition--;
    }
    else
      movingForwards = true;

    setPosition(points.get(currentPosition).x, points.get(currentPosition).y);

  }

  private void setPosition(int x, int y)
  {
    super.getCollisionShape().setLocation(x, y);

  }
}
