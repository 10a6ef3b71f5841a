/*
 * Carries one soft-input update to the player: it clears or sets the input string, then reports
 * that input closed when the state calls for it.
 */
package com.unity3d.player;

final class UnityPlayer$11 extends UnityPlayer.d
{
  final UnityPlayer unityPlayer;
  final boolean clearInput;
  final String inputString;
  final int state;

  UnityPlayer$11(UnityPlayer player, boolean clearInput, String inputString, int state)
  {
    player.super((byte)0);
    this.unityPlayer = player;
    this.clearInput = clearInput;
    this.inputString = inputString;
    this.state = state;
  }

  @Override
  public final void a()
  {
    // Clearing wins, so a non-null string is ignored when clearInput is true; if neither applies,
    // the input string stays unchanged.
    if (this.clearInput)
      UnityPlayer.access$11500(this.unityPlayer);
    else if (this.inputString != null)
      this.unityPlayer.nativeSetInputString(this.inputString);
    // A state of 1 means the soft input was closed.
    if (this.state == 1)
      this.unityPlayer.nativeSoftInputClosed();
  }
}
