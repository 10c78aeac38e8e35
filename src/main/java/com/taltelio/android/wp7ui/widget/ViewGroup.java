/*
 * Adds overscroll handling to a plain view group. overScrollBy clamps a proposed scroll to the
 * allowed range and passes the result to onOverScrolled, which stores the position, scrolls and
 * wakes the scroll bars. The static initializer looks up View's temporary-detach dispatch methods
 * by reflection once per class load. onLayout is empty, so subclasses position their own children.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Method;

public class ViewGroup extends android.view.ViewGroup
{
  private static final Class viewClass = View.class;
  private static Method dispatchStartDetachMethod;
  private static Method dispatchFinishDetachMethod;
  protected int overScrollMode;
  protected int scrollX;
  protected int scrollY;
  
  static
  {
    try
    {
      // getMethod finds only public methods; a NoSuchMethodException on the first lookup leaves
      // both references null.
      dispatchStartDetachMethod = viewClass.getMethod("dispatchStartTemporaryDetach", new Class[0]);
      dispatchFinishDetachMethod = viewClass.getMethod("dispatchFinishTemporaryDetach", new Class[0]);
    }
    catch (NoSuchMethodException e) {}
  }
  
  public ViewGroup(Context context)
  {
    super(context);
  }
  
  public ViewGroup(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public ViewGroup(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public int getOverScrollMode()
  {
    return this.overScrollMode;
  }
  
  protected void onLayout(boolean changed, int l, int t, int r, int b) {}
  
  protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
  {
    this.scrollX = scrollX;
    this.scrollY = scrollY;
    super.scrollTo(scrollX, scrollY);
    awakenScrollBars();
  }
  
  protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean fling)
  {
	int actualMaxOverScrollX = maxOverScrollX;
	
	// Vertical overscroll distance is derived from the height, not taken from the argument.
	int actualMaxOverScrollY = (int)(getHeight() * 0.0F);
	if (actualMaxOverScrollY <= 0) {
		actualMaxOverScrollY = 0;
	}
	
    int actualOverScrollMode = this.overScrollMode;
    boolean canScrollX = computeHorizontalScrollRange() > computeHorizontalScrollExtent();
    boolean canScrollY = computeVerticalScrollRange() > computeVerticalScrollExtent();
    
    // Mode 0 always allows overscroll and mode 1 allows it only when content exceeds its extent on
    // that axis. Mode 2 never allows it.
    boolean overScrollVertical = (actualOverScrollMode == 0) || ((actualOverScrollMode == 1) && (canScrollY));
    boolean overScrollHorizontal = (actualOverScrollMode == 0) || ((actualOverScrollMode == 1) && (canScrollX));
    
    int newScrollX = scrollX + deltaX;
    if (!overScrollHorizontal) {
      actualMaxOverScrollX = 0;
    }
    
    int newScrollY = scrollY + deltaY;
    if (!overScrollVertical)
    {
      actualMaxOverScrollY = 0;
    }
    
    // The bounds widen the scroll range by the maximum overscroll on each side. For example,
    // scrollRangeX 100 with maxOverScrollX 20 allows X from -20 to 120, so a proposed 130 clamps
    // to 120 and sets clampedX.
    int left = -actualMaxOverScrollX;
    int right = actualMaxOverScrollX + scrollRangeX;
    int top = -actualMaxOverScrollY;
    int bottom = actualMaxOverScrollY + scrollRangeY;
    
    boolean clampedX = false;
    if (newScrollX > right)
    {
      newScrollX = right;
      clampedX = true;
    }
    else if (newScrollX < left)
    {
      newScrollX = left;
      clampedX = true;
    }
    
    boolean clampedY = false;
    if (newScrollY > bottom)
    {
      newScrollY = bottom;
      clampedY = true;
    }
    else if (newScrollY < top)
    {
      newScrollY = top;
      clampedY = true;
    }
    
    onOverScrolled(newScrollX, newScrollY, clampedX, clampedY);
    // True when either axis hit its bound.
    return (clampedX) || (clampedY);
  }
  
  public void setOverScrollMode(int mode) {
	  // Only modes 0, 1 and 2 are accepted; any other value throws before the field changes.
	  if ((mode != 0) && (mode != 1) && (mode != 2)) {
		  throw new IllegalArgumentException("Invalid overscroll mode: " + mode);
	  }
	  this.overScrollMode = mode;
  }
}
