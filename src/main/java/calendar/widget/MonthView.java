/*
 * Lays out a month grid of six rows of seven day cells, with a thin divider leading each row and a
 * bottom divider closing the grid. setStartDate works out how many cells precede the start date in
 * its week and binds every cell. Cell index i shows the day at startDate plus (i minus that
 * offset) days, taken from the DayProvider or created when the provider has none. A click goes to
 * the SelectionListener and then marks at most one in-month cell selected. Once a provider is set,
 * bindCells and the click handler both read startDate.
 */
package calendar.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import data.CalendarDay;
import data.DayProvider;

public class MonthView extends LinearLayout
{
  public interface SelectionListener
  {
    void onSelection(CalendarDay value, boolean isCurrentMonth, boolean setView);
  }
  
  public MonthView(Context context, boolean useImages)
  {
    super(context);
    usesFullButtonMarkers = useImages;
    
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    setOrientation(VERTICAL);
    
    dividerPx = (int) Math.floor(context.getResources().getDisplayMetrics().density * 1f);
    buildCells(context, useImages);
  }
  
  public Calendar getStartDate()
  {
    return startDate;
  }
  
  private CalendarDay dayAt(int index)
  {
    // Without a provider every cell gets null, and the cells' bindDay then leaves them unchanged.
    if (dataSource == null) return null;
    
    long time = timeAt(index);
    CalendarDay day = dataSource.getDay(time);
    
    // Days the provider does not return are created from the time, so cells with no stored data
    // still show a date.
    if (day == null) day = DayProvider.createDay(time);
    
    return day;
  }
  
  private Calendar dateAt(int index)
  {
    // Copy the start date
    Calendar copy = Calendar.getInstance();
    copy.setTime(startDate.getTime());
    
    // Add day offset
    copy.add(Calendar.DAY_OF_YEAR, index);
    
    return copy;
  }
  
  private void bindCells(boolean fromDraw)
  {
    Calendar today = Calendar.getInstance();
    
    for (DayCellBase dayCell : dayViews)
    {
      // Each cell's position in dayViews, counted row by row, is its grid index.
      int index = dayViews.indexOf(dayCell);
      
      // Look up the day for this cell and bind it
      CalendarDay day = dayAt(index);
      dayCell.bindDay(day, startDate, today, fromDraw);
    }
  }
  
  private void buildCells(Context context, boolean useImages)
  {
    // Removes the rows and bottom divider of any earlier build, so the grid can be rebuilt when
    // the cell style changes.
    for (View child : rowViews)
    {
      removeView(child);
    }
    rowViews.clear();
    
    dayViews.clear();
    
    OnClickListener dayClicked = new OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        DayCellBase dayCell = (DayCellBase) clicked;
        int index = dayViews.indexOf(dayCell);
        
        CalendarDay dayEntity = dayAt(index);
        // setView is true for cells dated before the start date, which are the days shown ahead of
        // it in the first row.
        boolean setView = dayEntity.getTimeInMillis() < startDate.getTimeInMillis();
        
        if (selectionListener != null) 
          selectionListener.onSelection(dayEntity, dayCell.isInMonth(), setView);
        
        // A cell outside the month is replaced by null, so the loop below clears every cell's
        // selection instead of selecting it.
        if (!dayCell.isInMonth()) dayCell = null;
        
        for (DayCellBase outDayCell : dayViews)
          outDayCell.setSelected(outDayCell == dayCell);
      }
    };
    
    for (int r = 0; r < TOTAL_ROWS; r++)
    {
      LinearLayout row = new LinearLayout(context);
      row.setOrientation(HORIZONTAL);
      LinearLayout.LayoutParams rowLp = 
          new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      rowLp.weight = 1f;
      row.setLayoutParams(rowLp);
      
      LinearLayout.LayoutParams dividerParams;
      
      View divider = new View(context);
      dividerParams = new LinearLayout.LayoutParams(
          LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      dividerParams.width = dividerPx;
      divider.setLayoutParams(dividerParams);
      divider.setBackgroundColor(Color.DKGRAY);
      row.addView(divider);
      
      for (int c = 0; c < DAYS_PER_WEEK; c++)
      {
        final DayCellBase cell;
        if (useImages)
        {
          cell = new ImageDayCell(context);
        }
        else
        {
          cell = new StripeDayCell(context);
        }
        
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cellParams.weight = 1f;
        cell.setLayoutParams(cellParams);
        
        cell.setOnClickListener(dayClicked);
        row.addView(cell);
        dayViews.add(cell);
      }
      
      addView(row);
      rowViews.add(row);
    }
    
    View bottomDivider = new View(context);
    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    dividerParams.height = dividerPx;
    bottomDivider.setLayoutParams(dividerParams);
    bottomDivider.setBackgroundColor(Color.DKGRAY);
    addView(bottomDivider);
    rowViews.add(bottomDivider);
  }
  
  public void refresh()
  {
    bindCells(true);
  }
  
  public void setDataSource(DayProvider provider)
  {
    this.dataSource = provider;
  }
  
  public void setOnSelectionListener(SelectionListener listener)
  {
    this.selectionListener = listener;
  }
  
  public void setSelectedDate(Calendar date)
  {
    for (DayCellBase dayCell : dayViews)
    {
      int index = dayViews.indexOf(dayCell);
      CalendarDay day = dayAt(index);
      // Calendar.equals needs the same instant and calendar settings, so a date with a different
      // time of day selects no cell; unlike a click, this may select a day outside the month.
      boolean selected = day != null && day.getDate().equals(date);
      
      dayCell.setSelected(selected);
    }
  }
  
  public void setStartDate(Calendar startDate)
  {
    // Figure out weekday indent
    int dayOfWeek = startDate.get(Calendar.DAY_OF_WEEK);
    int firstDayOfWeek = startDate.getFirstDayOfWeek();
    // The offset is how many cells precede the start date in its week row. For example, a start
    // date on a Wednesday with Sunday as first day gives 4 - 1 = 3; a Sunday with Monday as first
    // day gives (1 - 2 + 7) % 7 = 6.
    firstDayOffset = (dayOfWeek - firstDayOfWeek + 7) % 7;
    
    // Populate calendars
    this.startDate = startDate;
    // The caller's Calendar is stored, not copied, so later changes to it shift the grid; binding
    // with false also clears every cell's selection.
    bindCells(false);
  }
  
  private long timeAt(int index)
  {
    // With an offset of 3, index 0 is three days before startDate and index 3 is startDate itself.
    return dateAt(index - firstDayOffset).getTimeInMillis();
  }
  
  public void setUsesFullButtonCategoryMarkers(boolean useImages)
  {
    // Asking for the current style does nothing; otherwise the cells are rebuilt and rebound,
    // which drops the current selection.
    if (usesFullButtonMarkers == useImages) return;
    
    usesFullButtonMarkers = useImages;
    buildCells(getContext(), useImages);
    bindCells(false);
  }
  
  private static final int TOTAL_ROWS = 6;
  
  private static final int DAYS_PER_WEEK = 7;
  
  private boolean usesFullButtonMarkers;
  
  private int dividerPx, firstDayOffset;
  
  private Calendar startDate;
  
  private DayProvider dataSource;
  
  private List<DayCellBase> dayViews = new ArrayList<DayCellBase>();
  
  private List<View> rowViews = new ArrayList<View>();
  
  private SelectionListener selectionListener;
}
