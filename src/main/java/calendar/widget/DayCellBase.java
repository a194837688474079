/*
 * Base for the month grid's day cells: subclasses layer their own views in this FrameLayout and
 * call buildRow to make a strip of colored markers. MonthView calls bindDay with each cell's day
 * and uses isInMonth to decide whether a clicked cell may show as selected.
 */
package calendar.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.List;

import data.CalendarDay;

public abstract class DayCellBase extends FrameLayout
{
  public DayCellBase(Context context)
  {
    super(context);
  }
  
  protected ViewGroup buildRow(Context context, List<View> container, int orientation)
  {
    LinearLayout row = new LinearLayout(context);
    
    // Configure row orientation
    row.setOrientation(orientation);
    
    // Each marker gets weight 1 at MATCH_PARENT size, so the markers share the row's length
    // equally along the given orientation, and the caller's list receives them in row order, index
    // 0 first.
    for (int i = 0; i < MARKER_COUNT; i++) 
    {
      View marker = new View(context);
      
      // Add marker to row and container
      row.addView(marker);
      container.add(marker);
      
      // Configure marker layout
      LinearLayout.LayoutParams markerParams = new LinearLayout.LayoutParams(
          LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      markerParams.weight = 1f;
      marker.setLayoutParams(markerParams);
    }
    
    return row;
  }
  
  abstract boolean isInMonth();
  
  abstract void bindDay(CalendarDay day, Calendar start, Calendar today, boolean fromDraw);
  
  protected static final int MARKER_COUNT = 5;
}
