/*
 * Minimal data contract for a wheel: clearing, checking an index, and counting items.
 */
package com.oa.eastfirst.ui.widget;

public abstract interface WheelDataSet
{
  public abstract void clear();
  
  public abstract boolean hasItem(int paramInt);
  
  public abstract int getItemCount();
}
