/*
 * Draws one day as a vertical column holding the bold day number above a row of five colored
 * category stripes, plus thin right and top rules. bindDay records whether the day is in the shown
 * month and whether it is today, then colors one stripe per category. setSelected picks the stripe
 * row, column and label colors from the selection, today and the app's dark theme setting. Stripes
 * are never hidden: an unused stripe has no background, so the stripe row's own color shows
 * through it.
 */
package calendar.widget;

import config.ColorScheme;
import categories.EventMarker;
import views.AutoSizeTextView;
import app.AppEnvironment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import data.CalendarDay;

public class StripeDayCell extends DayCellBase
{
  public StripeDayCell(Context context)
  {
    super(context);
    
    // Rules are the display density floored to whole pixels, so a density of 3.5 gives 3 px.
    int dividerSize = (int) Math.floor(context.getResources().getDisplayMetrics().density * 1f);
    
    column = new LinearLayout(context);
    column.setOrientation(LinearLayout.VERTICAL);
    column.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(column);
    
    dayLabel = new AutoSizeTextView(context);
    dayLabel.setBackground(null);
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    labelParams.weight = 1f;
    dayLabel.setLayoutParams(labelParams);
    dayLabel.setGravity(Gravity.CENTER);
    dayLabel.setTypeface(null, Typeface.BOLD);
    dayLabel.setAutoSizingFor(22);
    column.addView(dayLabel);
    
    // The horizontal stripe row sits under the label in the column, and the weights 1 and 3 divide
    // the column between label and stripes.
    stripeContainer = buildRow(context, stripes, LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams stripeParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    stripeParams.weight = 3f;
    stripeContainer.setLayoutParams(stripeParams);
    column.addView(stripeContainer);
    
    View rightRule = new View(context);
    rightRule.setBackgroundColor(Color.DKGRAY);
    LayoutParams ruleParams = new LayoutParams(dividerSize, LayoutParams.MATCH_PARENT);
    ruleParams.gravity = Gravity.RIGHT;
    rightRule.setLayoutParams(ruleParams);
    addView(rightRule);
    
    View topRule = new View(context);
    topRule.setBackgroundColor(Color.DKGRAY);
    LayoutParams topRuleParams = new LayoutParams(LayoutParams.MATCH_PARENT, dividerSize);
    topRuleParams.gravity = Gravity.TOP;
    topRule.setLayoutParams(topRuleParams);
    addView(topRule);
    
    // This runs before bindDay, while inMonth and isToday are false, so the label starts gray.
    setSelected(false);
  }
  
  private final LinearLayout column;
  
  private final AutoSizeTextView dayLabel;
  
  private final ViewGroup stripeContainer;
  
  private final List<View> stripes = new ArrayList<View>();
  
  @Override
  public boolean isInMonth()
  {
    return inMonth;
  }
  
  @Override
  public void bindDay(CalendarDay day, Calendar month, Calendar today, boolean isSelected)
  {
    if (day == null) return;
    
    int dateValue = day.getDayOfMonth();
    
    // Show day number
    dayLabel.setText("" + dateValue);
    
    // Track monthness
    Calendar date = day.getDate();
    // Only months are compared, not years, and month is the grid's start date.
    inMonth = month.get(Calendar.MONTH) == date.get(Calendar.MONTH);
    isToday = today.get(Calendar.MONTH) == day.getDate().get(Calendar.MONTH) && 
        today.get(Calendar.DAY_OF_MONTH) == day.getDate().get(Calendar.DAY_OF_MONTH) &&
        today.get(Calendar.YEAR) == day.getDate().get(Calendar.YEAR);
    
    // A true last flag keeps the current selection and its colors; false resets the cell to the
    // unselected look for the new flags.
    if (!isSelected) setSelected(false);
    
    // Clear out categories
    for (int i = 0; i < stripes.size(); ++i)
    {
      View stripe = stripes.get(i);
      // Clearing every stripe first stops colors from this cell's previous day from lingering when
      // the new day has fewer categories.
      stripe.setBackground(null);
    }
    
    // Assign out categories
    List<EventMarker> categories = day.getCategories();
    // For example, three categories color stripes 0 to 2, and seven categories are cut to five.
    int limit = Math.min(categories.size(), stripes.size());
    
    for (int i = 0; i < limit; ++i)
    {
      EventMarker category = categories.get(i);
      
      View stripe = stripes.get(i);
      stripe.setBackgroundColor(category.getColor());
    }
  }
  
  @Override
  public boolean isSelected()
  {
    return selected;
  }
  
  @Override
  public void setSelected(boolean isSelected)
  {
    AppEnvironment env = AppEnvironment.get(getContext());
    ColorScheme scheme = AppEnvironment.getColorScheme(env);
    boolean darkMode = env.isDarkTheme();
    // This light gray backs the stripe row of unselected cells, so empty stripes show it.
    int lightGray = Color.parseColor("#CBCBCB");
    
    this.selected = isSelected;
    
    if (isSelected)
    {
      stripeContainer.setBackgroundColor(Color.WHITE);
      // Selected label text is inverted against the theme: black in dark mode and white in light
      // mode, gray outside the month either way, over a fixed gray column.
      if (darkMode)
      {
        int tint = inMonth ? Color.BLACK : Color.GRAY;
        dayLabel.setTextColor(tint);
      }
      else
      {
        int tint = inMonth ? Color.WHITE : Color.GRAY;
        dayLabel.setTextColor(tint);
      }
      
      int tint = Color.parseColor("#A9A9A9");
      column.setBackgroundColor(tint);
    }
    else
    {
      stripeContainer.setBackgroundColor(lightGray);
      
      // Today's unselected look ignores month membership, using the scheme's accent color for the
      // column and its text color for the label.
      if (isToday)
      {
        int tint = scheme.getAccentColor(darkMode);
        column.setBackgroundColor(tint);
        
        tint = scheme.getTextColor(darkMode);
        dayLabel.setTextColor(tint);
      }
      else if (darkMode)
      {
        int tint = inMonth ? Color.WHITE : Color.GRAY;
        dayLabel.setTextColor(tint);
        
        column.setBackgroundColor(Color.BLACK);
      }
      else
      {
        int tint = inMonth ? Color.BLACK : Color.GRAY;
        dayLabel.setTextColor(tint);
        
        column.setBackgroundColor(Color.WHITE);
      }
    }
  }
  
  private boolean inMonth, isToday, selected;
}
