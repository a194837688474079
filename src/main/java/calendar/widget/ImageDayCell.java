/*
 * Draws one day as stacked layers: colored category stripes at the back, then a category overlay
 * image, a selection overlay image, the outlined day number, and thin right and top rules. bindDay
 * records whether the day is in the shown month and whether it is today, then recolors the stripes
 * and the overlay from the day's categories. setSelected picks the label, outline and overlay
 * colors from the selection, today and month flags, so those flags are only current after bindDay
 * has run.
 */
package calendar.widget;

import config.ColorScheme;
import categories.EventMarker;
import resources.IconResources;
import app.AppEnvironment;
import data.CalendarDay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ImageDayCell extends DayCellBase
{
  public ImageDayCell(Context context)
  {
    super(context);
    
    // The rule thickness is the display density floored to whole pixels, so 2.75 gives 2 px; a
    // density below 1.0 floors to 0 and the rules disappear.
    int dividerSize = (int) Math.floor(context.getResources().getDisplayMetrics().density * 1f);
    
    // The vertical stripes fill the whole cell and are added first, so they sit behind every later
    // view.
    stripeContainer = buildRow(context, stripes, LinearLayout.VERTICAL);
    stripeContainer.setLayoutParams(new LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(stripeContainer);
    
    topImage = new ImageView(context);
    topImage.setScaleType(ImageView.ScaleType.FIT_XY);
    topImage.setImageResource(IconResources.categoryOverlay);
    topImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(topImage);
    
    bottomImage = new ImageView(context);
    bottomImage.setScaleType(ImageView.ScaleType.FIT_XY);
    bottomImage.setImageResource(IconResources.selectionOverlay);
    bottomImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(bottomImage);
    
    labelLayout = new LinearLayout(context);
    labelLayout.setOrientation(LinearLayout.VERTICAL);
    labelLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(labelLayout);
    
    dayLabel = new OutlinedTextView(context);
    dayLabel.setOutlineWidth(2);
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    labelParams.weight = 1f;
    dayLabel.setLayoutParams(labelParams);
    dayLabel.setGravity(Gravity.CENTER);
    dayLabel.setTypeface(null, Typeface.BOLD);
    dayLabel.setAutoSizingFor(22);
    labelLayout.addView(dayLabel);
    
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
    
    // This runs before any bindDay, while inMonth and isToday are still false, so the label starts
    // gray and the selection overlay starts hidden.
    setSelected(false);
  }
  
  private final LinearLayout labelLayout;
  
  private final OutlinedTextView dayLabel;
  
  private final ViewGroup stripeContainer;
  
  private final ImageView topImage, bottomImage;
  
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
    dayLabel.setText(""+dateValue);
    
    // Track monthness
    Calendar date = day.getDate();
    // Only the month field is compared, not the year, and month is the grid's start date, so
    // leading and trailing days from neighbouring months count as outside.
    inMonth = month.get(Calendar.MONTH) == date.get(Calendar.MONTH);
    isToday = today.get(Calendar.MONTH) == day.getDate().get(Calendar.MONTH) && 
        today.get(Calendar.DAY_OF_MONTH) == day.getDate().get(Calendar.DAY_OF_MONTH) &&
        today.get(Calendar.YEAR) == day.getDate().get(Calendar.YEAR);
    
    // When the last flag is true, the current selection is kept and its colors are not recomputed
    // for the new flags.
    if (!isSelected) setSelected(false);
    
    // Clear out categories
    for (int i = 0; i < stripes.size(); ++i)
    {
      View stripe = stripes.get(i);
      stripe.setBackground(null);
      stripe.setVisibility(View.GONE);
    }
    
    // Assign out categories
    List<EventMarker> categories = day.getCategories();
    // At most five categories show; for example, seven categories fill the five stripes and the
    // remaining two are dropped.
    int limit = Math.min(categories.size(), stripes.size());
    
    // If 2 categories, then first is top image and second is markers
    int skipIndex;
    // With exactly two categories, the first tints the overlay image and the loop starts at index
    // 1. Stripe 0 then stays hidden, and the second category's stripe 1 is the only visible
    // stripe, filling the cell's height. Any other count uses stripes from index 0 and hides the
    // overlay.
    if (categories.size() == 2)
    {
      topImage.setVisibility(View.VISIBLE);
      skipIndex = 1;
      
      EventMarker imgMarker = categories.get(0);
      topImage.setColorFilter(imgMarker.getColor());
    }
    else
    {
      topImage.setVisibility(View.GONE);
      skipIndex = 0;
    }
    
    for (int i = skipIndex; i < limit; ++i)
    {
      EventMarker category = categories.get(i);
      
      View stripe = stripes.get(i);
      stripe.setBackgroundColor(category.getColor());
      stripe.setVisibility(View.VISIBLE);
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
    Context context = getContext();
    this.selected = isSelected;
    
    if (isSelected)
    {
      // A selected cell keeps a gray label outside the month and uses a fixed gray for both the
      // outline and the visible selection overlay.
      int tint = inMonth ? Color.WHITE : Color.GRAY;
      dayLabel.setTextColor(tint);
      
      tint = Color.parseColor("#A9A9A9");
      dayLabel.setOutlineColor(tint);
      bottomImage.setColorFilter(tint);
      bottomImage.setVisibility(View.VISIBLE);
    }
    else if (isToday)
    {
      // When today is not selected, its label color and its outline and overlay tint come from the
      // app color scheme for the current light or dark theme; month membership is ignored.
      AppEnvironment env = AppEnvironment.get(context);
      ColorScheme scheme = AppEnvironment.getColorScheme(env);
      boolean darkMode = env.isDarkTheme();
      
      int tint = scheme.getTextColor(darkMode);
      dayLabel.setTextColor(tint);
      
      tint = scheme.getAccentColor(darkMode);
      dayLabel.setOutlineColor(tint);
      bottomImage.setColorFilter(tint);
      bottomImage.setVisibility(View.VISIBLE);
    }
    else
    {
      int tint = inMonth ? Color.BLACK : Color.GRAY;
      dayLabel.setTextColor(tint);
      
      tint = Color.WHITE;
      dayLabel.setOutlineColor(tint);
      bottomImage.setColorFilter(tint);
      bottomImage.setVisibility(View.GONE);
    }
  }
  
  private boolean inMonth, isToday, selected;
}
