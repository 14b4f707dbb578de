/*
 * When run, this takes the lock on the owning lk's c field. If both d and e are set, it calls
 * access$1000 with false and passes false to every listener in f; otherwise it only logs that the
 * app is still in the foreground.
 */
package com.google.android.gms.internal;

final class ll implements Runnable
{
  private lk a;
  
  ll(lk owner)
  {
    a = owner;
  }
  
  @Override
  public final void run()
  {
    synchronized (a.c)
    {
      if ((a.d) && (a.e))
      {
        lk.access$1000(a, false);
        zzahd.zzaC("App went background");
        for (zzgy listener : a.f)
        {
          try
          {
            listener.zzf(false);
          }
          catch (Exception e)
          {
            zzahd.zzb("OnForegroundStateChangedListener threw exception.", e);
          }
        }
      }
      else
      {
        zzahd.zzaC("App is still foreground");
      }
    }
  }
}
