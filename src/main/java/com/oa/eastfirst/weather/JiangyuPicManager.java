/*
 * Holds a list of JiangyuPicBO in one process-wide instance, created on demand by getInstance
 * around the application context.
 */
package com.oa.eastfirst.weather;

import android.content.Context;

import com.oa.eastfirst.entity.JiangyuPicBO;

import java.util.ArrayList;
import java.util.List;

public class JiangyuPicManager
{
  private static JiangyuPicManager instance;
  private Context context;
  List<JiangyuPicBO> pics = new ArrayList();

  public JiangyuPicManager(Context context)
  {
    this.context = context;
  }

  /**
   * Returns null while no instance exists and context is null. Once an instance exists, later
   * calls ignore their context.
   */
  public static JiangyuPicManager getInstance(Context context)
  {
    // The application context is kept rather than the caller's, so the static instance does not
    // hold an activity.
    if ((instance == null) && (context != null))
      instance = new JiangyuPicManager(context.getApplicationContext());
    return instance;
  }

  public void reset()
  {
  }
}
