package calendar.widget;

import views.AutoSizeTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public class OutlinedTextView extends AutoSizeTextView
{
  public OutlinedTextView(Context context)
  {
    super(context);
    
    // Until setOutlineColor is called, the outline matches the initial text colour.
    outlineColor = getCurrentTextColor();
    setOutlineWidth(outlineWidth);
  }
  
  private int scaledPixels(Context context, float points)
  {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // Converts scaled points to pixels, rounded to the nearest, so 0 points stay 0 and draw no
    // outline. For example, 2 points at 3.0 gives 6.
    return Math.round(points * displayMetrics.scaledDensity);
  }

  // Ignore redraw requests triggered by the color changes made while drawing the outline
  @Override
  public void invalidate()
  {
    // setTextColor inside onDraw would request another draw and loop. This guard drops those
    // requests.
    if (drawingOutline) return;
    
    super.invalidate();
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    if (outlineWidth > 0)
    {
      drawingOutline = true;
      
      // First paint outline
      int originalColor = getCurrentTextColor();
      Paint paint = getPaint();
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(outlineWidth);
      setTextColor(outlineColor);
      
      // The stroke is drawn first so the fill covers its inner half, leaving the outline only
      // around the glyph edges.
      super.onDraw(canvas);
      
      // Then paint fill
      setTextColor(originalColor);
      // The fill style is restored so the shared paint is not left in stroke mode.
      paint.setStyle(Paint.Style.FILL);
      
      super.onDraw(canvas);
      
      drawingOutline = false;
    }
    else
    {
      super.onDraw(canvas);
    }
  }
  
  public void setOutlineColor(int outlineColor)
  {
    this.outlineColor = outlineColor;
    invalidate();
  }
  
  public void setOutlineWidth(float widthPoints)
  {
    this.outlineWidth = scaledPixels(getContext(), widthPoints);
    invalidate();
  }
  
  private boolean drawingOutline;
  
  private int outlineColor;
  
  private float outlineWidth;
}
