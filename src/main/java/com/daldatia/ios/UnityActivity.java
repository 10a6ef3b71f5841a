/*
 * Unity player activity that keeps the default start-up and adds a public Back method that
 * finishes it.
 */
package com.daldatia.ios;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class UnityActivity extends UnityPlayerActivity
{
  @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

      public void Back()
      {
          finish();

      }
}
