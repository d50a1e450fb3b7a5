/*
 * Wraps a rectangle of a tile map as a fixed polygon that other collidables are tested against,
 * can be drawn for inspection, and answers whether a point lies near it.
 */
package fendaren;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.geom.Shape;

/**
 * Class representing a collision block of a tile map
 * 
 * 
 */
public class CollisionBlock implements ICollidableObject
{

  private Polygon poly;

  public CollisionBlock(int x, int y, int width, int higth)
  {
    // Corners run clockwise from the top-left: (x,y), (x+width,y), (x+width,y+higth), (x,y+higth).
    poly = new Polygon(new float[]
        {
            x, y,
            x + width, y,
            x + width, y + higth,
            x, y + higth,
        });

  }

  @Override
  public Shape getCollisionShape()
  {
    return poly;
  }

  @Override
  public Shape getNormalCollisionShape()
  {
    return poly;
  }

  @Override
  public boolean isCollidingWith(ICollidableObject collidable)
  {
    // The containment check also catches a shape lying wholly inside the block, where no edges
    // cross.
    return getCollisionShape().intersects(collidable.getCollisionShape()) || getCollisionShape().contains(collidable.getCollisionShape());
  }

  /**
   * Renders a polygon
   * 
   * @param g
   *          graphics
   */
  public void drawCollisionShape(Graphics g)
  {
    g.draw(poly);
  }

  public boolean isCloseTo(float x, float y)
  {
    // The bounding box is widened by this margin on every side: a block spanning x 100 to 132
    // counts x 60 but not x 50.
    int approcimation = 50;
    return x > poly.getMinX() - approcimation && x < poly.getMaxX() + approcimation && y > poly.getMinY() - approcimation && y < poly.getMaxY() + approcimation;

  }
}
